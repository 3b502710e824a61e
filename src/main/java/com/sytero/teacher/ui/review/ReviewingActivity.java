/*
 * Shows the waiting screen for a pending join request. On create it asks UserBusinessController
 * for the user's status using the stored access token. Status 2 merges the server's classes,
 * school and user name into the cached USER_INFO_JSON and moves on to WelcomeActivity. Any other
 * status builds the view through initView and then fetches the reviewer's contact details to fill
 * the prompt. A ReviewMessageAgreenEvent on the common EventBus can change the state while the
 * screen is open, so the activity registers in onCreate and unregisters in onDestroy.
 */
package com.sytero.teacher.ui.review;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.AddClassBean;
import com.caldedex.controller.bean.ContactInfoBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.ReviewMessageAgreenEvent;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.StartAppActivity;
import com.sytero.teacher.ui.login.AddSchoolModeActivity;
import com.sytero.teacher.ui.login.LoginActivity;
import com.sytero.teacher.ui.login.WelcomeActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.android.ActivitiesHelper;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReviewingActivity extends BaseActivity {
    private TextView tv_logout;
    private ImageView iv_cover;
    private TextView tv_statue;
    private LinearLayout ll_prompt;
    private TextView tv_prompt;
    private TextView tv_prompt2;
    private Button btn_applyAgain;
    private LinearLayout ll_centerLayout;

    private String result;
    private AddClassBean addClassBean;
    private LocalPreferencesHelper localPreferencesHelper;
    /**
     * Shared Gson used for every read-modify-write of the cached account JSON in preferences.
     */
    private Gson gson = new Gson();

    /**
     * Puts the value under the "result" key, which onCreate reads back with the same key.
     */
    public static void launch(Activity mActivity, String result) {
        Intent i = new Intent(mActivity, ReviewingActivity.class);
        i.putExtra("result", result);
        mActivity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviewing);
        // Pairs with the unregister in onDestroy; without it onEventMainThread never receives
        // review events.
        EventBusUtil.getInstance().getCommonEventBus().register(this);
        // Must exist before getRemoteData runs, because that call reads the access token from it.
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        result = getIntent().getStringExtra("result");
        addClassBean = (AddClassBean) getIntent().getSerializableExtra("addClassBean");
        // Only the logout link is bound here. The status views are looked up later in initView,
        // once a status is known.
        getRemoteData();

        tv_logout = (TextView) findViewById(R.id.logout);
        tv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialog button index 0 only dismisses the dialog; index 1 performs the logout.
                DialogUtils dialog = new DialogUtils(ReviewingActivity.this, DialogUtils.LAYOUT_LEFT, true);
                dialog.setMessage("确定要退出登录吗?").setButtons("取消", "确定", new DialogUtils.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(Context context, DialogUtils dialog, Dialog alertdialog,
                                                    int viewId, int button) {
                        switch (button) {
                            case 0:
                                alertdialog.dismiss();
                                break;
                            case 1:
                                // Wipes the session: token, user id, cached user info and school
                                // name are blanked, and FIRST_START_APP is reset, before the app
                                // restarts.
                                localPreferencesHelper
                                        .saveOrUpdate(LocalPreferencesHelper.ACCESS_TOKEN, "");
                                localPreferencesHelper
                                        .saveOrUpdate(LocalPreferencesHelper.USER_ID, "");
                                localPreferencesHelper
                                        .saveOrUpdate(LocalPreferencesHelper.FIRST_START_APP, false);
                                localPreferencesHelper
                                        .saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, "");
                                localPreferencesHelper
                                        .saveOrUpdate(LocalPreferencesHelper.SCHOOL_NAME, "");
                                // The start screen is launched before closeAll and finish, so a
                                // screen is still queued once every tracked activity is closed.
                                StartAppActivity.launch(ReviewingActivity.this);
                                ActivitiesHelper.getInstance().closeAll();
                                finish();
                                break;
                        }
                    }
                }).create().show();
            }
        });
    }

    /**
     * Armed by the first back press and cleared by a Handler 2000 ms later; a second press while
     * it is set finishes the activity.
     */
    private boolean mIsExit = false;//是否准备退出

    /**
     * Looks up the status views and shows the centre layout. Any status other than "3" keeps the
     * layout's default prompt and button visibility.
     */
    private void initView(String result) {
        ll_centerLayout = (LinearLayout) findViewById(R.id.center_layout);
        ll_centerLayout.setVisibility(View.VISIBLE);
        iv_cover = (ImageView) findViewById(R.id.cover);
        tv_statue = (TextView) findViewById(R.id.statue);
        ll_prompt = (LinearLayout) findViewById(R.id.promptlayout);
        tv_prompt = (TextView) findViewById(R.id.prompt);
        tv_prompt2 = (TextView) findViewById(R.id.prompt2);
        btn_applyAgain = (Button) findViewById(R.id.apply_again_btn);

        if (result.equals("3")
                ) {
            iv_cover.setImageResource(R.drawable.review_refuse);
            localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_STATUS, "3");
            // Read-modify-write of the cached account: classes and school are nulled. Gson omits
            // null fields by default, so those keys disappear from the stored JSON.
            AccountBean accountBean = gson.fromJson(localPreferencesHelper.getString(LocalPreferencesHelper.USER_INFO_JSON), AccountBean.class);
            accountBean.data.classes = null;
            accountBean.data.school = null;
            String userInfoJsonStr = gson.toJson(accountBean);
            localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, userInfoJsonStr);
            tv_statue.setText("你上次提交的审核被拒绝了！");
            tv_prompt.setVisibility(View.GONE);
            tv_prompt2.setVisibility(View.GONE);
            btn_applyAgain.setVisibility(View.VISIBLE);
        }
        // The listener is bound for every status, although this method only makes the button
        // visible for "3".
        btn_applyAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here means pressing back on the reapply flow does not return to this
                // screen.
                AddSchoolModeActivity.launch(getActivity());
                finish();
            }
        });
    }


    /**
     * The progress dialog opens in onStart. For status 2 it is dismissed here. Otherwise it stays
     * open until either callback of getContactInformation dismisses it.
     */
    public void getRemoteData() {
        UserBusinessController.getInstance().getUserStatus(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), 2, new Listener<AccountBean>() {

            @Override
            public void onStart(Object... params) {
                showProgressDialog("获取数据中,请稍候...");
            }

            @Override
            public void onComplete(AccountBean accountBean, Object... params) {
                // Every successful reply stores its status first, so onFail can later fall back to
                // the last known value.
                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_STATUS, "" + accountBean.data.status);
                if (accountBean.data.status == 2) {
                    dismissProgressDialog(false);
                    // Only classes, school and user name are copied from the reply into the cached
                    // account. Other cached fields, such as those set at login, are kept as they
                    // were.
                    AccountBean jsonaccountBean = gson.fromJson(localPreferencesHelper.getString(LocalPreferencesHelper.USER_INFO_JSON), AccountBean.class);
                    jsonaccountBean.data.classes = accountBean.data.classes;
                    jsonaccountBean.data.school = accountBean.data.school;
                    jsonaccountBean.data.user.name = accountBean.data.user.name;
                    String userInfoJsonStr = gson.toJson(jsonaccountBean);
                    localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, userInfoJsonStr);
                    localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_STATUS, "2");

                    // The welcome screen receives USER_NAME from preferences, not the name taken
                    // from this reply.
                    WelcomeActivity.launch(getActivity(), localPreferencesHelper.getString(LocalPreferencesHelper.USER_NAME));
                    finish();
                } else {
                    // The status is turned back into a string, so a reply of 3 reaches initView as
                    // "3" and shows the refusal layout.
                    initView(accountBean.data.status + "");
                    getContactInformation();
                }
            }

            @Override
            public void onFail(String msg, Object... params) {
                dismissProgressDialog(false);
                // Falls back to the last stored USER_STATUS, so the refusal layout can still
                // appear when the request fails.
                initView(localPreferencesHelper.getString(LocalPreferencesHelper.USER_STATUS));
                tv_prompt.setText("您已经提交了申请信息，为了保证资料安全我们需要进行信息审核");
                ToastUtils.show(getActivity(), msg);
                // Only this exact message opens LoginActivity; this activity itself is not
                // finished.
                if (msg.equals(ErrorUtil.userInvalid)) {
                    LoginActivity.launch(getActivity(), true);
                }
            }

        });

    }

    /**
     * Shared between the contact callback and the tv_prompt click listener; it stays null until a
     * number is found.
     */
    private String phoneNumber = null;

    public void getContactInformation() {
        UserBusinessController.getInstance().getContactInformation(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                new Listener<ContactInfoBean>() {
                    @Override
                    public void onComplete(final ContactInfoBean data, Object... params) {
                        dismissProgressDialog(true);
                        // There are three outcomes. If audit_user is present, an HTML sentence
                        // names the school, class and reviewer. If code is 3001, the number is
                        // taken from msg. Any other reply leaves the prompt text unchanged.
                        if (data.data != null && data.data.audit_user != null) {
                            StringBuffer sb = new StringBuffer();
                            phoneNumber = data.data.audit_user.phone;
                            // user_type 3 and 2 add their respective titles and any other value
                            // adds none. For example, type 2 with name A and phone 123 produces
                            // 老师A(123).
                            if (data.data.audit_user.user_type == 3) {
                                sb.append("园长");
                            } else if (data.data.audit_user.user_type == 2) {
                                sb.append("老师");
                            }
                            sb.append(data.data.audit_user.name + "(" + phoneNumber + ")");
                            String teacherStuHtml = "您已经成功提交了加入<b>" + data.data.school_name + "</b>的<b>" + data.data.class_name + "</b>的申请，"
                                    + "该申请需要<font color='blue'><u>" + sb.toString() + "</u></font>进行审核。";
                            tv_prompt.setText(Html.fromHtml(teacherStuHtml));
                        } else if (data.code == 3001) {
                            // The pattern matches non-greedily between single quotes, and the loop
                            // keeps the last match. For example, msg "x 'a' y 'b'" leaves
                            // phoneNumber as "b".
                            final String regex = "'(.*?)'";
                            final Pattern p = Pattern.compile(regex);
                            final Matcher m = p.matcher(data.msg);
                            while (m.find()) {
                                phoneNumber = m.group(1);
                            }
                            if (phoneNumber != null) {
                                // String.replace wraps every occurrence of the extracted text in
                                // blue underline markup before Html.fromHtml renders it.
                                String teacherTokenStr = data.msg.replace(phoneNumber, "<font color='blue'><u>" + phoneNumber + "</font></u>");
                                tv_prompt.setText(Html.fromHtml(teacherTokenStr));
                            } else {
                                tv_prompt.setText("您已经提交了申请信息，为了保证资料安全我们需要进行信息审核");
                            }
                        }
                        // Set in both branches. The dial intent reads phoneNumber at click time,
                        // not at the moment the listener was bound.
                        tv_prompt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                                        + phoneNumber));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onFail(String msg, Object... params) {
                        // Dismisses the dialog left open by getRemoteData and shows the generic
                        // review prompt.
                        dismissProgressDialog(true);
                        tv_prompt.setText("您已经提交了申请信息，为了保证资料安全我们需要进行信息审核");
                    }

                    @Override
                    public void onStart(Object... params) {
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReviewMessageAgreenEvent reviewEvent) {
        if (reviewEvent.status.equals("2")
                ) {
            getRemoteData();
            localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_STATUS, "2");
            finish();
        } else if (reviewEvent.status.equals("3")) {
            localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_STATUS, "3");
            AccountBean accountBean = gson.fromJson(localPreferencesHelper.getString(LocalPreferencesHelper.USER_INFO_JSON), AccountBean.class);
            accountBean.data.classes = null;
            accountBean.data.school = null;
            String userInfoJsonStr = gson.toJson(accountBean);
            localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, userInfoJsonStr);
            // tv_statue is still null when the status reply has not arrived yet. initView("3")
            // binds the views and also repeats the preference and JSON update above.
            if (tv_statue == null) {
                initView("3");
            }
            tv_statue.setText("你上次提交的审核被拒绝了！");
            ll_prompt.setVisibility(View.GONE);
            tv_prompt2.setVisibility(View.GONE);
            btn_applyAgain.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling never runs. Only a
        // second press within 2000 ms finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsExit) {
                finish();
            } else {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                mIsExit = true;
                // The Handler is created on the main thread, so the reset runs there after 2000
                // ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsExit = false;
                    }
                }, 2000);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from delivering events to a destroyed activity whose views
        // are no longer shown.
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
        super.onDestroy();
    }
}
