/*
 * Lets the user pick a job title from three fixed options or type a custom one, and returns it to
 * the caller with RESULT_OK as the "job" string extra. Tapping the other option swaps the fixed
 * list for an input panel with a save action. The back key swaps that panel back to the list
 * before it can close the screen. Leaving by the back control, or by the back key from the list,
 * sets no result.
 */
package com.sytero.teacher.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.yg.utils.android.ToastUtils;

/**
 * 修改职业
 *
 */

public class JobPositionActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_noncustom;
	private LinearLayout ll_customize;
	private LinearLayout ll_back;
	private TextView tv_mainTeacher;//主班老师按钮
	private TextView tv_viceTeacher;//副班老师按钮
	private TextView tv_lifeTeacher;//生活老师按钮
	private TextView tv_other;//其他按钮
	private EditText et_otherJob;
	private TextView tv_save;
	private TextView tv_titleCenter;

	public static void launch(Activity activity) {
		// Request code 200 is the value the calling activity's onActivityResult must match to read
		// the "job" extra.
		activity.startActivityForResult(new Intent(activity, JobPositionActivity.class), 200);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobposition);
		initView();
	}

	private void initView() {
		ll_noncustom = (LinearLayout) findViewById(R.id.noncustom);
		ll_customize = (LinearLayout) findViewById(R.id.customize);
		ll_back = (LinearLayout) findViewById(R.id.left_back_layout);
		tv_mainTeacher = (TextView) findViewById(R.id.mainteacher);
		tv_viceTeacher = (TextView) findViewById(R.id.viceteacher);
		tv_lifeTeacher = (TextView) findViewById(R.id.lifeteacher);
		tv_other = (TextView) findViewById(R.id.other);
		tv_save = (TextView) findViewById(R.id.right_next_text_layout);
		tv_titleCenter = (TextView) findViewById(R.id.title_center);
		et_otherJob = (EditText) findViewById(R.id.otherjob);
		ll_back.setOnClickListener(this);
		tv_mainTeacher.setOnClickListener(this);
		tv_viceTeacher.setOnClickListener(this);
		tv_lifeTeacher.setOnClickListener(this);
		tv_other.setOnClickListener(this);
		tv_save.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.other:
				ll_customize.setVisibility(View.VISIBLE);
				ll_noncustom.setVisibility(View.GONE);
				tv_save.setVisibility(View.VISIBLE);
				tv_titleCenter.setText("自定义职位名");
				break;
			case R.id.left_back_layout:
				finish();
				break;
			case R.id.lifeteacher:
				// The extra is put on the launching intent itself, and that same intent is sent
				// back as the result data.
				setResult(RESULT_OK, getIntent().putExtra("job", "生活老师"));
				finish();
				break;
			case R.id.mainteacher:
				setResult(RESULT_OK, getIntent().putExtra("job", "主班老师"));
				finish();
				break;
			case R.id.right_next_text_layout:
				// Input is trimmed before the check, so text made only of spaces counts as empty
				// and shows a prompt instead of finishing.
				if (et_otherJob.getText().toString().trim().length() != 0) {
					setResult(RESULT_OK, getIntent().putExtra("job", et_otherJob.getText().toString().trim()));
					finish();
				} else {
					ToastUtils.show(this, "请输入职位名");
				}
				break;
			case R.id.viceteacher:
				setResult(RESULT_OK, getIntent().putExtra("job", "副班老师"));
				finish();
				break;
		}
	}

	//点击键盘返回键的操作
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					// Back while the custom panel shows restores the list, hides save, resets the
					// title and consumes the event; otherwise super handles it and the activity
					// closes with no result.
					if (ll_customize.getVisibility() == View.VISIBLE) {
						ll_customize.setVisibility(View.GONE);
						ll_noncustom.setVisibility(View.VISIBLE);
						tv_save.setVisibility(View.GONE);
						tv_titleCenter.setText("你的职务是?");
						return true;
					}
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
