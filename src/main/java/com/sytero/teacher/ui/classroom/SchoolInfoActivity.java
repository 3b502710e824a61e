/*
 * Shows a school's details for the id passed in the launch intent. It draws a QR code of a
 * download page URL that carries the id, fetches the school name through UserBusinessController,
 * and on the add button asks to join the school, closing the screen when that succeeds. Both
 * requests send the access token read from this activity's own preferences helper. A failure shows
 * the reason as a toast, and the invalid-user reason also opens the login screen.
 */
package com.sytero.teacher.ui.classroom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.SchoolInfoBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.common.android.TitleBarView;
import com.sytero.teacher.ui.login.LoginActivity;
import com.sytero.teacher.ui.zxing.utils.ZxingUtil;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

/**
 * @Description: 学校信息
 */

@Deprecated
public class SchoolInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_schoolQr;
    private TextView tv_schoolName;
    private Button btn_addSchool;

    private TitleBarView tbv_titleBar;
    private LocalPreferencesHelper localPreferencesHelper;
    private String school_id;
    private String school_name;

    /**
     * Stores the id under "school_id", the same key onCreate reads back.
     */
    public static void launch(Activity activity, String school_id) {
        Intent intent = new Intent(activity, SchoolInfoActivity.class);
        intent.putExtra("school_id", school_id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_info);
        // Both requests read ACCESS_TOKEN through this helper.
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        // Must be read before initView and initData, since the QR code and both requests use
        // school_id.
        school_id = getIntent().getStringExtra("school_id");
        initTitleBarView();
        initView();
        initData();
    }

    public void initTitleBarView(){
        tbv_titleBar = (TitleBarView)findViewById(R.id.title_bar_view);
        tbv_titleBar.setCenterTitle("学校信息");
        tbv_titleBar.setLeftBackButtonIsVisibler(true);
        tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_leftBackImageLayout, this);
    }

    public void initView() {
        iv_schoolQr = (ImageView) findViewById(R.id.qr_image);
        tv_schoolName = (TextView) findViewById(R.id.school_name);
        btn_addSchool = (Button) findViewById(R.id.add_school);
        // Encodes a 450 by 450 pixel QR code of the download URL, with the school id as the type
        // parameter and from=school.
        Bitmap qr = ZxingUtil.createQRCode("https://m.app.example/app/download.html?type=" + school_id + "&from=school", 450, 450);
        iv_schoolQr.setImageBitmap(qr);
        btn_addSchool.setOnClickListener(this);
    }

    public void initData(){
        // Runs asynchronously. onStart shows a progress dialog and onComplete dismisses it, then
        // shows the school name from the nested data.school record.
        UserBusinessController.getInstance().getSchoolInfo(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), school_id, new Listener<SchoolInfoBean>() {
            @Override
            public void onStart(Object... params) {
                showProgressDialog("正在获取数据中,请稍候...");
            }

            @Override
            public void onComplete(SchoolInfoBean schoolInfoBean, Object... others) {
                dismissProgressDialog(true);
                tv_schoolName.setText(schoolInfoBean.data.school.school_name);


            }

            @Override
            public void onFail(String reason, Object... others) {
                dismissProgressDialog(false);
                ToastUtils.show(getActivity(), reason);
                // Only the invalid-user reason sends the user to login; any other failure just
                // shows the toast and leaves the screen open.
                if (reason.equals(ErrorUtil.userInvalid))
                    LoginActivity.launch(getActivity(), true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the title bar's back layout (registered in initTitleBarView) and the add button.
        switch (v.getId()){
            case R.id.left_back_layout:
                finish();
                break;
            case R.id.add_school:
                // On success shows a toast and finishes the activity; on failure the screen stays
                // so the user can try again.
                UserBusinessController.getInstance().addSchool(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), school_id, new Listener<BaseBean>() {
                    @Override
                    public void onStart(Object... params) {
                        showProgressDialog("正在加入学校中,请稍候...");
                    }

                    @Override
                    public void onComplete(BaseBean baseBean, Object... others) {
                        dismissProgressDialog(false);
                        ToastUtils.show(SchoolInfoActivity.this, "加入学校成功");
                        finish();
                    }

                    @Override
                    public void onFail(String reason, Object... others) {
                        dismissProgressDialog(false);
                        ToastUtils.show(getActivity(), reason);
                        if (reason.equals(ErrorUtil.userInvalid))
                            LoginActivity.launch(getActivity(), true);
                    }
                });
                break;
        }
    }
}
