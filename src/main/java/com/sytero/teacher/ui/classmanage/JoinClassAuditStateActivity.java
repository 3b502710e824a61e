/*
 * Shows a teacher's class applications and their audit state. getUserInfo fetches login info from
 * the server and, depending on the returned status, either redirects to the main screen or to
 * class selection, or fills a drop-down list of classes and puts a class-info or audit-state
 * fragment into fl_content. getUserInfo runs at creation and again on each AuditStateEvent or
 * CancelApplyEvent from the common event bus, which is registered in onCreate and unregistered in
 * onDestroy. Picking a list item swaps the fragment and collapses the list, and the expand
 * callback drives the arrow rotation and the divider line. The toolbar's right text opens a logout
 * sheet, and two back presses within two seconds end the process.
 */
package com.sytero.teacher.ui.classmanage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.event.AuditStateEvent;
import com.caldedex.controller.event.CancelApplyEvent;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.MainActivity;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.view.CommonWarningDialog;
import com.sytero.teacher.ui.common.view.ExpandView;
import com.sytero.teacher.ui.common.view.XSDToolbar;
import com.sytero.teacher.ui.common.view.bottom_selector.BottomItemBean;
import com.sytero.teacher.ui.common.view.bottom_selector.BottomListSelectDialog;
import com.sytero.teacher.ui.personalCenter.MineClass.ClassInfoFragment;
import com.yg.utils.EventBusUtil;
import com.yg.utils.RxUtil;
import com.yg.utils.android.ActivitiesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JoinClassAuditStateActivity extends BaseActivity implements ExpandView.OnExpandListener, ParkSelectAdapter.OnItemSelectListener {

    @BindView(R.id.toolbar)
    XSDToolbar toolbar;
    @BindView(R.id.tv_change_park)
    TextView tvChangePark;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.view_middle)
    View viewMiddle;
    @BindView(R.id.iv_down_black)
    ImageView ivDownBlack;
    @BindView(R.id.layout_change_park)
    LinearLayout layoutChangePark;
    @BindView(R.id.view_lin)
    View viewLin;
    @BindView(R.id.tv_add_park)
    TextView tvAddPark;
    @BindView(R.id.layout_add_park)
    LinearLayout layoutAddPark;
    @BindView(R.id.layout_park)
    LinearLayout layoutPark;
    @BindView(R.id.expandView)
    ExpandView expandView;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    private ParkSelectAdapter parkSelectAdapter;
    /**
     * Passed to the adapter in init and refilled in place by getUserInfo; the field itself is
     * never reassigned.
     */
    private List<AccountBean.Data.ClassRoomBean> beanList = new ArrayList<>();
    /**
     * Intent extra; only the exact value "show", together with a non-empty school_name, triggers
     * the hint dialog.
     */
    private String hintDialog;
    private String school_name;
    /**
     * Set by getCurrentParkInfo from class_id; null when there is no class_id extra or no entry
     * matches it.
     */
    private AccountBean.Data.ClassRoomBean classRoomBean;
    private Animation mAnimArrowUp;
    private Animation mAnimArrowDown;
    /**
     * Preferred class to show; only the two-argument launch supplies it.
     */
    private String class_id;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime;

    /**
     * Starts with no extras, so no hint dialog appears and the first class in the list is shown.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, JoinClassAuditStateActivity.class));
    }

    public static void launch(Activity activity,String class_id) {
        Intent intent = new Intent(activity, JoinClassAuditStateActivity.class);
        intent.putExtra("class_id",class_id);
        activity.startActivity(intent);
    }

    /**
     * Passing "show" as str together with a non-empty school_name makes init show the "application
     * received" dialog for that school.
     */
    public static void launch(Activity activity, String str, String school_name) {
        Intent intent = new Intent(activity, JoinClassAuditStateActivity.class);
        intent.putExtra("hintDialog", str);
        intent.putExtra("school_name", school_name);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_class_audit_state);
        // Views must be bound before init uses expandView, toolbar and the other views.
        ButterKnife.bind(this);
        EventBusUtil.getInstance().getCommonEventBus().register(this);
        initAnim();
        init();
    }

    private void init() {
        hintDialog = getIntent().getStringExtra("hintDialog");
        school_name = getIntent().getStringExtra("school_name");
        class_id = getIntent().getStringExtra("class_id");
        // The adapter must exist before getUserInfo, because its success callback calls
        // parkSelectAdapter.
        parkSelectAdapter = new ParkSelectAdapter(this, beanList);
        parkSelectAdapter.setOnItemSelectListener(this);
        expandView.getRecyclerView().setAdapter(parkSelectAdapter);
        expandView.setOnExpandListener(this);
        getUserInfo();
        toolbar.setOnRightTextListener(new XSDToolbar.OnRightTextListener() {
            @Override
            public void onRightTextClick() {
                // This local list shadows the field and holds only the logout item, so selecting
                // any row logs out.
                List<BottomItemBean> beanList = new ArrayList<>();
                beanList.add(new BottomItemBean("退出登录", Color.parseColor("#FC2520")));
                new BottomListSelectDialog
                        .Builder(JoinClassAuditStateActivity.this)
                        .title("退出后不会删除任何历史数据，下次登录依然可以使用本账号")
                        .titleSize(12)
                        .titleColor(Color.parseColor("#737373"))
                        .data(beanList).listener(new BottomListSelectDialog.Listener() {
                    @Override
                    public void onBottomItemSelect(Dialog dialog, int position, BottomItemBean data) {
                        dialog.dismiss();
                        ((IShuidiApplication)getApplication()).logout();
                    }
                }).build().show();
            }
        });
        // The message is school_name followed by a fixed notice that the application is awaiting
        // review.
        if (!TextUtils.isEmpty(hintDialog) && TextUtils.equals(hintDialog, "show") && !TextUtils.isEmpty(school_name)) {
            createParkHintDialog(school_name + "已收到您的入班申请， 等待园所管理员审核");
        }
    }

    @OnClick({R.id.layout_add_park, R.id.layout_change_park})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_add_park:
                // Closes the list first so it is not left open while the class selection screen is
                // launched.
                if (expandView.isExpand()) {
                    expandView.collapse();
                }
                JoinSelectClassActivity.launch(this, JoinSelectClassActivity.CREATE_TYPE);
                break;
            case R.id.layout_change_park:
                openExpandView();
                break;
        }
    }
    private void initAnim() {
        // Rotates the arrow from 0 to 180 degrees about its centre over 200 ms; fillAfter keeps
        // the final angle, so the arrow stays turned while the list is open.
        mAnimArrowUp = new RotateAnimation(0f, 180f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimArrowUp.setFillAfter(true);
        mAnimArrowUp.setDuration(200);

        // The reverse turn, from 180 back to 0 degrees, used when the list collapses.
        mAnimArrowDown = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimArrowDown.setFillAfter(true);
        mAnimArrowDown.setDuration(200);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AuditStateEvent event) {
        // Both events trigger a full reload, which may finish this activity and launch another
        // screen.
        getUserInfo();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelApplyEvent event) {
        getUserInfo();
    }

    private void getUserInfo() {
        // Dismissed in both the success and the fail callbacks.
        showProgressDialog("获取数据中。。。");
        HttpStore.getInstance()
                .createApi(ClassManangeApi.class)
                .syncLoginInfo(AccountManager.getInitialize().getToken())
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<AccountBean.Data>(compositeDisposable) {
                    @Override
                    public void success(AccountBean.Data data) {
                        dismissProgressDialog();
                        if (data != null) {
                            // Status 2: stores the account data, opens the main screen and closes
                            // this one.
                            if (data.status == 2) {
                                AccountManager.getInitialize().updateAccountBean(data.classes, data.school, data.status);
                                MainActivity.launch(JoinClassAuditStateActivity.this);
                                finish();
                            } else if (data.status == 0) {
                                AccountManager.getInitialize().updateAccountBean(data.classes, data.school, data.status);
                                if (AccountManager.getInitialize().getAllClassListData().size() > 0) {
                                    launch(JoinClassAuditStateActivity.this);
                                } else {
                                    JoinSelectClassActivity.launch(JoinClassAuditStateActivity.this, JoinSelectClassActivity.CREATE_SELECT);
                                }
                                finish();
                            } else {
                                // Any other status rebuilds the list. Clearing it first means a
                                // null or empty classes value leaves the list empty and leads to
                                // class selection.
                                beanList.clear();
                                AccountManager.getInitialize().updateAccountBean(data.classes, data.school, data.status);
                                if (data.classes != null && data.classes.size() > 0) {
                                    beanList.addAll(data.classes);
                                    // Must run after addAll, since it searches beanList for
                                    // class_id.
                                    getCurrentParkInfo();
                                    if (classRoomBean != null) {
                                        parkSelectAdapter.setClassRoomInfoBean(classRoomBean);
                                        parkSelectAdapter.notifyDataSetChanged();
                                        // Only an approved (status 1) class sets the label;
                                        // otherwise the label keeps its current text. A class
                                        // matched by class_id passes the tag "mine_audit_state",
                                        // while the fallback below passes "audit_state".
                                        if (classRoomBean.status == 1) {
                                            tvChangePark.setText(classRoomBean.class_name);
                                            // commitAllowingStateLoss lets the replace go through
                                            // even if the callback arrives after the activity
                                            // state was saved.
                                            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, ClassInfoFragment.newInstance(classRoomBean.class_id)).commitAllowingStateLoss();
                                        } else {
                                            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, JoinClassAuditStateFragment.newInstance(classRoomBean.class_id,"mine_audit_state")).commitAllowingStateLoss();
                                        }
                                    } else {
                                        // No class_id match, so the first entry is marked as
                                        // selected; for example, the list [A status 0, B status 1]
                                        // shows the audit-state fragment for A.
                                        parkSelectAdapter.setClassRoomInfoBean(beanList.get(0));
                                        parkSelectAdapter.notifyDataSetChanged();
                                        if (beanList.get(0).status == 1) {
                                            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, ClassInfoFragment.newInstance(beanList.get(0).class_id)).commitAllowingStateLoss();
                                        } else {
                                            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, JoinClassAuditStateFragment.newInstance(beanList.get(0).class_id,"audit_state")).commitAllowingStateLoss();
                                        }
                                    }
                                } else {
                                    AccountManager.getInitialize().updateAccountBean(data.classes, data.school, data.status);
                                    JoinSelectClassActivity.launch(JoinClassAuditStateActivity.this, JoinSelectClassActivity.CREATE_SELECT);
                                    finish();
                                }
                            }
                        } else {
                            // Null data is handled like an empty class list.
                            JoinSelectClassActivity.launch(JoinClassAuditStateActivity.this, JoinSelectClassActivity.CREATE_SELECT);
                            finish();
                        }
                    }

                    @Override
                    public void fail(int code, String error) {
                        // On failure only the progress dialog goes away; the current list and
                        // fragment stay as they were.
                        dismissProgressDialog();
                    }
                });
    }


    /**
     * Single-button warning dialog whose callbacks only dismiss it.
     */
    private void createParkHintDialog(String str) {
        new CommonWarningDialog.Builder(this)
                .oneButton(true)
                .content(str)
                .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void leftButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void rightButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                }).build().show();
    }
    private void getCurrentParkInfo() {
        // Keeps the first class whose id matches the class_id extra. classRoomBean is reset on each
        // load, so it is null when the current list lacks a match.
        classRoomBean = null;
        if (!TextUtils.isEmpty(class_id)) {
            for (AccountBean.Data.ClassRoomBean bean : beanList) {
                if (class_id.equals(bean.class_id)) {
                    classRoomBean = bean;
                    break;
                }
            }
        }
    }
    private void openExpandView() {
        // Collapsing does not touch the arrow here; the down rotation is run only from onExpand.
        if (expandView.isExpand()) {
            expandView.collapse();
        } else {
            expandView.expand();
            openArrawAnim();
        }
    }

    private void openArrawAnim() {
        // Rebinds the rows each time the list opens, which also shows a selection made earlier
        // through onSelectClassRoomkInfo.
        parkSelectAdapter.notifyDataSetChanged();
        ivDownBlack.clearAnimation();
        ivDownBlack.setAnimation(mAnimArrowUp);
    }

    private void closeArrawAnim() {
        ivDownBlack.clearAnimation();
        ivDownBlack.setAnimation(mAnimArrowDown);
    }
    @Override
    public void onSelectClassRoomkInfo(AccountBean.Data.ClassRoomBean classRoomBean) {
        // Marks the chosen entry in the adapter without refreshing the list; the next open
        // refreshes it.
        parkSelectAdapter.setClassRoomInfoBean(classRoomBean);
        // An approved entry opens the class info fragment and shows its name in the label; any
        // other resets the label to 切换申请 and opens the audit-state fragment.
        if (classRoomBean.status == 1) {
            tvChangePark.setText(classRoomBean.class_name);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, ClassInfoFragment.newInstance(classRoomBean.class_id)).commitAllowingStateLoss();
        } else {
            tvChangePark.setText("切换申请");
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, JoinClassAuditStateFragment.newInstance(classRoomBean.class_id,"audit_state")).commitAllowingStateLoss();
        }
        // The list closes after each selection.
        expandView.collapse();
    }

    @Override
    public void onExpand(View view, boolean b) {
        // b is true when the list expands: the divider shows only while the list is open, and the
        // arrow turns back on collapse.
        if (b) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
            closeArrawAnim();
        }
    }

    // Pressing back twice within two seconds exits the app
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Keys other than back keep their default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Example: presses at 10000 ms and 11500 ms. The first shows the toast because 10000 - 0 >
        // 2000, and the second comes 1500 ms later, so the app exits.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastUtils.show(this, "再按一次返回键，就会退出应用");
            mExitTime = System.currentTimeMillis();
        } else {
            // Closes every activity that ActivitiesHelper tracks before ending the process.
            ActivitiesHelper.getInstance().closeAll();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
        // Back never reaches super.onKeyDown, so the first press only shows the toast and leaves
        // the screen open.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no further event reloads data for this
        // activity.
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
        super.onDestroy();
    }
}
