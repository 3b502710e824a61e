/*
 * Runs phone-number and SMS-code login. onCreate applies the stored server environment, can clear
 * a saved session, restores the last phone number and asks once about notifications. Two text
 * watchers enable the code and submit buttons only for plausible input. The code button starts a
 * 60-second countdown and requests a code; submit sends phone and code. On success it stores
 * token, user and status, opens a screen chosen by status and finishes; a special failure status
 * from either request shows an upgrade-in-progress dialog.
 */
package com.sytero.teacher.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.sdk.android.man.MANServiceProvider;
import com.google.gson.Gson;
import com.caldedex.controller.EnvironmentUtils;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.MainActivity;
import com.sytero.teacher.ui.classmanage.JoinClassAuditStateActivity;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.classmanage.JoinSelectClassActivity;
import com.sytero.teacher.ui.common.view.CheckNotificationDialog;
import com.sytero.teacher.ui.common.view.CommonWarningDialog;
import com.sytero.teacher.ui.login.api.LoginApi;
import com.yg.utils.RxUtil;
import com.yg.utils.android.ActivitiesHelper;
import com.yg.utils.android.AndroidUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;
import com.yg.utils.android.utils.ClickUtils;
import com.yg.utils.java.VerifyUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Preference key marking that the notification check has already run, so it happens only once
	 * per install.
	 */
	private static final String CHECK_NOTIFICATION = "check_notification";
	@BindView(R.id.phone_number)
	EditText et_phoneNumber;//手机号码
	@BindView(R.id.code)
	EditText et_codeNumber;
	@BindView(R.id.getcode_btn)
	TextView getCodeBtn;
	@BindView(R.id.count_down)
	TextView count_down;
	@BindView(R.id.agreement)
	TextView agreement;
	@BindView(R.id.agree)
	CheckBox agree;
	@BindView(R.id.changeenvironment)
	TextView tv_change;
	@BindView(R.id.img_cancel)
	ImageView img_cancel;
	@BindView(R.id.submit)
	TextView btn_submit;                             //提交登录
	private Unbinder unbinder;
	private CountDownTimer timer;
	private LocalPreferencesHelper localPreferencesHelper;
	/**
	 * Set from the trimmed input each time a code is requested, and passed to that request.
	 */
	private String phomeNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		unbinder = ButterKnife.bind(this);
		localPreferencesHelper = new LocalPreferencesHelper(this,LocalPreferencesHelper.DB_NAME);
		// Re-applies the saved environment index at start; any index other than 0 is announced by
		// name in a toast.
		int index=EnvironmentUtils.getCurrentEnvironmentIndex();
		EnvironmentUtils.switchEnvironment(index);
		if (index!=0)
			ToastUtils.show(getContext(), "当前是" + EnvironmentUtils.ENVIRONMENTS_NAME[index] + "环境");
		// The "isReturn" extra, set by launch(activity, true), blanks token, user id, user JSON,
		// current class and school name, sets MainActivity.isFirst and closes every other
		// activity, so the next login starts without the old session.
		boolean isReset=getIntent().getBooleanExtra("isReturn",false);
		if (isReset) {
			localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.ACCESS_TOKEN, "");
			localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_ID, "");
			localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, "");
			localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.CURRENT_CLASS_INFO, "");
			localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.SCHOOL_NAME,"");
			MainActivity.isFirst=true;
			ActivitiesHelper.getInstance().closeExcept(LoginActivity.class);
		}
		initViews();
		// Runs after initViews so that setText here fires the phone watcher, which shows the clear
		// icon and can enable the code button.
		String phomeNum = localPreferencesHelper.getString(LocalPreferencesHelper.USER_PHONE);
		if (!TextUtils.isEmpty(phomeNum)){
			et_phoneNumber.setText(phomeNum);
		}
		ActivitiesHelper.getInstance().closeExcept(LoginActivity.class);
		boolean isCheck = localPreferencesHelper.getBooleanDefaultFalse(CHECK_NOTIFICATION);
		if (!isCheck){ //只检测一次通知是否开启
			// The flag is stored before checking, so the prompt is offered at most once even if
			// notifications stay off.
			localPreferencesHelper.saveOrUpdate(CHECK_NOTIFICATION,true);
			checkNotificationSetting();
		}

	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer before unbinding stops its ticks from writing to count_down after
		// the views are released.
		if (timer!=null){
			timer.cancel();
			timer=null;
		}
		unbinder.unbind();
		super.onDestroy();
	}

	public void initViews() {
		btn_submit.setOnClickListener(this);
		getCodeBtn.setOnClickListener(this);
		// Indices into this 16-character text: span 2 to 11 covers the licence and service
		// agreement wording, span 12 to 16 the privacy policy wording, and the separator at index
		// 11 stays plain.
		SpannableString s = new SpannableString("同意软件许可及服务协议、隐私政策");
		s.setSpan(new ClickableSpan() {

			@Override
			public void onClick(@NonNull View widget) {
				//点击事件
				ServerTipsActivity.launch(LoginActivity.this,"https://m.teacher-app.example/#/static/app/service","服务协议");
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				// Not calling super skips the default link drawing, so only the color changes and
				// no underline is set.
				ds.setColor(Color.parseColor("#318BF3"));
			}
		}, 2, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		s.setSpan(new ClickableSpan() {

			@Override
			public void onClick(@NonNull View widget) {
				//点击事件
				ServerTipsActivity.launch(LoginActivity.this,"https://m.teacher-app.example/#/static/app/privacy","隐私政策");
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				ds.setColor(Color.parseColor("#318BF3"));
			}
		}, 12, 16, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		agreement.setText(s);
		agreement.setMovementMethod(LinkMovementMethod.getInstance());//设置TextView只响应点击事件可以响应超链接
		img_cancel.setOnClickListener(this);
		tv_change.setOnClickListener(this);
		tv_change.setVisibility(View.GONE);
		//　提交按钮一开始不可点击
		btn_submit.setEnabled(false);
		// Both buttons start disabled; the watchers below are the only code that enables them.
		getCodeBtn.setEnabled(false);
		count_down.setVisibility(View.GONE);
		//输入验证码动态获取长度
		et_codeNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Submit needs exactly 4 code characters and a phone accepted by VerifyUtils; the
				// rule is checked in both watchers since either field may change last.
				if (s.length() == 4 && VerifyUtils.isPhoneNum(et_phoneNumber.getText().toString().trim())) {
					// 按钮可以点击
					btn_submit.setEnabled(true);
				} else {
					// 按钮无法点击
					btn_submit.setEnabled(false);
				}
			}
		});
		et_phoneNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				//更改删除输入框内容的图标
				if (s.length() > 0) {
					img_cancel.setVisibility(View.VISIBLE);
				} else {
					img_cancel.setVisibility(View.GONE);
				}
				// Example: 11 characters that pass isPhoneNum plus a 4-character code enable
				// submit; deleting one phone digit disables it again.
				if (s.length() == 11 && VerifyUtils.isPhoneNum(s.toString().trim())) {
					if (et_codeNumber.getText().length() == 4) {
						// 按钮可以点击
						btn_submit.setEnabled(true);
					} else {
						// 按钮无法点击
						btn_submit.setEnabled(false);
					}
				} else {
					// 按钮无法点击
					btn_submit.setEnabled(false);
				}
				// The code button depends only on length, so 11 or more characters enable it even
				// before isPhoneNum is applied; onClick checks the number again.
				if (s.length() >= 11) {
					if (!getCodeBtn.isEnabled()) {
						getCodeBtn.setEnabled(true);
					}
				} else {
					if (getCodeBtn.isEnabled()) {
						getCodeBtn.setEnabled(false);
					}
				}
			}
		});

	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.getcode_btn:
				//点击发送验证码
				if (!ClickUtils.isFastDoubleClick(getCodeBtn)) {
					if (!VerifyUtils.isPhoneNum(et_phoneNumber.getText().toString().trim())) {
						ToastUtils.show(this, "手机号输入有误");
						return;
					}
					// The countdown starts before the request; fail() stops it so the button
					// reappears, while success leaves it running.
					startCountDown();
					phomeNumber = et_phoneNumber.getText().toString().trim();
					HttpStore.getInstance().createApi(LoginApi.class).verifyCode(phomeNumber)
							.compose(RxUtil.rxSchedulerHelper()).subscribe(new RxCallBack<Object>(compositeDisposable) {
						@Override
						public void success(Object data) {
						}

						@Override
						public void fail(int status, String msg) {
							stopCountDown();
							// A failure whose status equals the value parsed from this hexadecimal
							// string shows the upgrade-in-progress dialog; other failures only
							// stop the countdown.
							if (status==Integer.parseInt("f00242",16))
								UpgradeOnDialog();
						}
					});
				}
				break;
			case R.id.img_cancel:
				//点击清除输入框手机号
				et_phoneNumber.setText("");
				AndroidUtils.showSoftKeyboard(et_phoneNumber);
				// Clearing the phone also cancels any countdown, so a code can be requested for
				// the next number at once.
				stopCountDown();
				break;
			case R.id.changeenvironment:
				StringBuffer environment=new StringBuffer();
				environment.append("当前是").append(EnvironmentUtils.ENVIRONMENTS_NAME[EnvironmentUtils.getCurrentEnvironmentIndex()]).append("环境,点击可切换环境");
				new AlertDialog.Builder(getContext())
						.setTitle(environment.toString())
						.setItems(EnvironmentUtils.ENVIRONMENTS_NAME, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Switches by list position, so the order of ENVIRONMENTS_NAME
								// defines the index passed.
								EnvironmentUtils.switchEnvironment(which);
								ToastUtils.show(getContext(), "已经切换到" + EnvironmentUtils.ENVIRONMENTS_NAME[which] + "环境");
							}
						}).show();
				break;
			case R.id.submit:
				//点击登录
				hideSoftInput();
				// The keyboard is hidden before the double-click guard, so even a rejected tap
				// closes it.
				if (ClickUtils.isFastDoubleClick(btn_submit)) return;
				String phone = et_phoneNumber.getText().toString().trim();
				// 判断信息是否有效
				if (!VerifyUtils.isPhoneNum(phone)) {
					ToastUtils.show(this, "手机号输入有误");
					return;
				}
				// The agreement box is checked only here, not in the watchers, so submit can be
				// enabled while it is unchecked and this toast explains the refusal.
				if (!agree.isChecked()) {
					ToastUtils.show(this, "请先阅读并同意相关协议");
					return;
				}
				showProgressDialog("正在登录中，请稍后...");
				HttpStore.getInstance().createApi(LoginApi.class).login(phone, et_codeNumber.getText().toString().trim(), "android")
						.compose(RxUtil.rxSchedulerHelper()).subscribe(new RxCallBack<AccountBean.Data>(compositeDisposable) {
					@Override
					public void success(AccountBean.Data data) {
						// The progress dialog is dismissed in both success and fail.
						dismissProgressDialog(false);
						localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.ACCESS_TOKEN, data.access.token);
						localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_ID, data.user.user_id);
						localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_NAME, data.user.nickname);
						localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.IM_TOKEN, data.user.im_token);
						// Saves the phone that was used, which onCreate puts back in the field on
						// the next launch.
						localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_PHONE, et_phoneNumber.getText().toString().trim());
						((IShuidiApplication) IShuidiApplication.context).connect(data.user.im_token);
						Gson gson = new Gson();
						// The data is wrapped in a new AccountBean before serialising, so
						// USER_INFO_JSON holds the whole bean shape with the data under its data
						// field.
						AccountBean dataBean = new AccountBean();
						dataBean.data = data;
						String json=gson.toJson(dataBean);
						localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON,json);
						// Resets AccountManager's accountBean to null once the new account JSON is
						// stored.
						AccountManager.getInitialize().accountBean = null;
						//　0没有班级  1未认证（没审核通过） 2认证通过
						localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_STATUS,data.status+"");

						// Status is compared as a string: 0 opens class selection with -1, 1 the
						// audit state screen, 2 the main screen plus an analytics account update;
						// any other value opens nothing and only finishes.
						switch (data.status+""){
							case "0":
								JoinSelectClassActivity.launch(LoginActivity.this,-1);
								break;
							case "1":
								JoinClassAuditStateActivity.launch(LoginActivity.this);
								break;
							case "2":
								MainActivity.launch(LoginActivity.this);
								MANServiceProvider.getService().getMANAnalytics().updateUserAccount(data.user.name, data.user.user_id);
								break;
						}
						// Runs for every status, so this screen is always removed once a login
						// succeeds.
						finish();
					}
					@Override
					public void fail(int statusCode, String content) {
						dismissProgressDialog(false);
						if (statusCode==Integer.parseInt("f00242",16))
							UpgradeOnDialog();
					}
				});
				break;
		}
	}

	//创建一分钟的倒计时
	private void startCountDown() {
		// The timer is built once and reused; calling start() on the same instance restarts the
		// full 60 seconds.
		if (timer==null)
			timer=new CountDownTimer(1000*60,1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// Shows whole seconds left, truncated: 59500 ms becomes 59.
					count_down.setText((int)(millisUntilFinished/1000)+"秒");
				}
				@Override
				public void onFinish() {
					// When time runs out the countdown label hides and the code button returns.
					count_down.setVisibility(View.GONE);
					getCodeBtn.setVisibility(View.VISIBLE);
				}
			};
		count_down.setVisibility(View.VISIBLE);
		getCodeBtn.setVisibility(View.GONE);
		timer.start();
	}

	//取消一分钟的倒计时
	private void stopCountDown() {
		getCodeBtn.setVisibility(View.VISIBLE);
		count_down.setVisibility(View.GONE);
		// cancel() keeps the instance, so the next startCountDown reuses it.
		if (timer!=null)
			timer.cancel();
	}

	private void checkNotificationSetting(){
		//先判断是否打开了通知
		boolean isOpenNotification=NotificationManagerCompat.from(this).areNotificationsEnabled();
		// CheckNotificationDialog is shown only when notifications for the app are turned off.
		if (!isOpenNotification){ //若是未开启通知，直接弹窗
			CheckNotificationDialog dialog=new CheckNotificationDialog();
			dialog.show(getSupportFragmentManager(), "open_notification_dialog");
		}
	}

	private void UpgradeOnDialog(){
		// Single-button dialog that cannot be dismissed by touching outside; both handlers just
		// dismiss it.
		new CommonWarningDialog.Builder(this)
				.oneButton(true)
				.setCanTouchDismiss(false)
				.title("园所正在升班中…需等待一段时间，请稍后再试！")
				.rightBtnText("知道了")
				.rightBtnTextColor(Color.parseColor("#318BF3"))
				.setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
					@Override
					public void leftButtonClick(Dialog dialog, View v) {
						dialog.dismiss();
					}

					@Override
					public void rightButtonClick(Dialog dialog, View v) {
						dialog.dismiss();
					}
				}).build().show();
	}

	public static void launch(Activity activity,boolean isReset) {
		// A null activity is ignored instead of failing.
		if (activity == null)
			return;
		Intent intent = new Intent(activity, LoginActivity.class);
		// The key "isReturn" is what onCreate reads to decide whether to wipe the stored session.
		intent.putExtra("isReturn",isReset);
		activity.startActivity(intent);
	}

}
