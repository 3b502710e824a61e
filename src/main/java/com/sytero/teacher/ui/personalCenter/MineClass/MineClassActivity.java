/*
 * Shows the classes on a teacher's account and lets the user switch between them. getUserInfo
 * fetches the account on open, on a new intent and on apply-cancelled or audit-state events, and
 * stores it in AccountManager. It then either leaves for another screen (account status 1, no
 * classes, or no data) or refills the shared class list and shows one class. That class is the one
 * matching class_id, or else the first; its own status picks ClassInfoFragment or
 * JoinClassAuditStateFragment for the content area. Choosing a class in the dropdown swaps the
 * fragment the same way and collapses the dropdown.
 */
package com.sytero.teacher.ui.personalCenter.MineClass;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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
import com.sytero.teacher.ui.classmanage.ClassManangeApi;
import com.sytero.teacher.ui.classmanage.JoinClassAuditStateActivity;
import com.sytero.teacher.ui.classmanage.JoinClassAuditStateFragment;
import com.sytero.teacher.ui.classmanage.JoinSelectClassActivity;
import com.sytero.teacher.ui.classmanage.ParkSelectAdapter;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.view.CommonWarningDialog;
import com.sytero.teacher.ui.common.view.ExpandView;
import com.sytero.teacher.ui.common.view.XSDToolbar;
import com.yg.utils.EventBusUtil;
import com.yg.utils.RxUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的班级
 * 获取用户所在班级的信息
 */
public class MineClassActivity extends BaseActivity implements ExpandView.OnExpandListener, ParkSelectAdapter.OnItemSelectListener {
    @BindView(R.id.toolbar)
    XSDToolbar toolbar;
    @BindView(R.id.layout_change_park)
    LinearLayout layoutChangePark;
    @BindView(R.id.tv_change_park)
    TextView tvChangePark;
    @BindView(R.id.iv_down_black)
    ImageView ivDownBlack;
    @BindView(R.id.layout_park)
    LinearLayout layoutPark;
    @BindView(R.id.view_lin)
    View viewLin;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.expandView)
    ExpandView expandView;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.view_middle)
    View viewMiddle;
    @BindView(R.id.tv_add_park)
    TextView tvAddPark;
    @BindView(R.id.layout_add_park)
    LinearLayout layoutAddPark;
    /**
     * Class matched by getCurrentParkInfo; null means no match, and the first entry of beanList is
     * shown instead.
     */
    private AccountBean.Data.ClassRoomBean classRoomBean;

    private Animation mAnimArrowUp;
    private Animation mAnimArrowDown;
    private ParkSelectAdapter parkSelectAdapter;
    /**
     * The same list instance is handed to parkSelectAdapter in init, so getUserInfo refills it in
     * place with clear and addAll rather than replacing it.
     */
    private List<AccountBean.Data.ClassRoomBean> beanList = new ArrayList<>();
    private String schoolId;
    private String hintDialog;
    private String school_name;
    /**
     * Id of the class to show; set from the intent extra or from an AuditStateEvent and matched
     * against the fetched classes.
     */
    private String class_id;

    /**
     * Opens without extras, so class_id stays null and the first fetched class is shown.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MineClassActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Asks for the class with this id to be preselected once the account is fetched.
     */
    public static void launch(Activity activity, String class_id) {
        Intent intent = new Intent(activity, MineClassActivity.class);
        intent.putExtra("class_id", class_id);
        activity.startActivity(intent);
    }

    /**
     * Passing "show" as hintDialog together with a school name makes the screen open with a notice
     * naming that school.
     */
    public static void launch(Activity activity, String hintDialog, String schoolId, String schoolName) {
        Intent intent = new Intent(activity, MineClassActivity.class);
        intent.putExtra("school_id", schoolId);
        intent.putExtra("hintDialog", hintDialog);
        intent.putExtra("school_name", schoolName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_class);
        EventBusUtil.getInstance().getCommonEventBus().register(this);
        // Views must be bound before init, which uses expandView and toolbar.
        ButterKnife.bind(this);
        initAnim();
        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Rereads every extra from the new intent and refetches. Any extra the new intent lacks
        // replaces the earlier value with null.
        getData(intent);
    }

    private void init() {
        parkSelectAdapter = new ParkSelectAdapter(this, beanList);
        parkSelectAdapter.setOnItemSelectListener(this);
        expandView.getRecyclerView().setAdapter(parkSelectAdapter);
        expandView.setOnExpandListener(this);
        toolbar.setOnBackListener(new XSDToolbar.OnBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        getData(getIntent());
    }

    private void getData(Intent intent) {
        // getStringExtra returns null for an absent key, so each launch variant leaves the fields
        // it does not set null.
        schoolId = intent.getStringExtra("school_id");
        hintDialog = intent.getStringExtra("hintDialog");
        school_name = intent.getStringExtra("school_name");
        class_id = intent.getStringExtra("class_id");
        getUserInfo();
        // The notice appears only when hintDialog equals "show" and a non-empty school name was
        // passed.
        if (!TextUtils.isEmpty(hintDialog) && TextUtils.equals(hintDialog, "show")) {
            if (!TextUtils.isEmpty(school_name)) {
                String mes = school_name + "已收到您的入园申请， 等待园所管理员审核";
                createParkHintDialog(mes);
            }
        }
    }

    private void initAnim() {
        // Rotates the arrow about its centre from 0 to 180 degrees over 200 ms. fillAfter keeps
        // the end angle after the animation, and mAnimArrowDown turns it back from 180 to 0.
        mAnimArrowUp = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimArrowUp.setFillAfter(true);
        mAnimArrowUp.setDuration(200);
        mAnimArrowDown = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimArrowDown.setFillAfter(true);
        mAnimArrowDown.setDuration(200);
    }

    @OnClick({R.id.layout_change_park, R.id.layout_add_park})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_change_park:
                openExpandView();
                break;
            case R.id.layout_add_park:
                // Collapses the dropdown first, so it is closed when the user comes back from the
                // join screen.
                if (expandView.isExpand()) {
                    expandView.collapse();
                }
                JoinSelectClassActivity.launch(this, JoinSelectClassActivity.CREATE_TYPE_DUO);
                break;
        }
    }

    /**
     * 取消申请监听，重新查询用户的数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelApplyEvent event) {
        getUserInfo();
    }

    /**
     * 获取用户最新的状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AuditStateEvent event) {
        // An event that carries a class id moves the selection to that class; an empty id keeps
        // the current class_id.
        if (!TextUtils.isEmpty(event.class_id)) {
            class_id = event.class_id;
        }
        getUserInfo();
    }

    private void getUserInfo() {
        // Both success and fail dismiss this dialog, so neither outcome leaves it showing.
        showProgressDialog("获取数据中。。。");
        HttpStore.getInstance().createApi(ClassManangeApi.class)
                .syncLoginInfo(AccountManager.getInitialize().getToken())
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<AccountBean.Data>(compositeDisposable) {
                    @Override
                    public void success(AccountBean.Data data) {
                        dismissProgressDialog();
                        if (data != null) {
                            AccountManager.getInitialize().updateAccountBean(data.classes, data.school, data.status);
                            // Account status 1 leaves this screen: to the audit-state page when
                            // classes exist, or to class selection when none do. finish removes
                            // this screen from the back stack.
                            if (data.status == 1) {
                                if (data.classes != null && data.classes.size() > 0) {//存在班级， 进入审核状态页面
                                    JoinClassAuditStateActivity.launch(MineClassActivity.this);
                                    finish();
                                } else {//没有班级， 跳入选择班级页面
                                    JoinSelectClassActivity.launch(MineClassActivity.this, JoinSelectClassActivity.CREATE_SELECT);
                                    finish();
                                }
                            } else {
                                if (data.classes != null && data.classes.size() > 0) {
                                    beanList.clear();
                                    beanList.addAll(data.classes);
                                    // Leaves classRoomBean null when class_id finds nothing now,
                                    // so the first class is shown.
                                    getCurrentParkInfo();
                                    if (classRoomBean != null) {
                                        tvChangePark.setText(classRoomBean.class_name);
                                        parkSelectAdapter.setClassRoomInfoBean(classRoomBean);
                                        parkSelectAdapter.notifyDataSetChanged();
                                        // Example: with classes A (status 1) and B (status 0) and
                                        // class_id equal to B's id, B is selected, its name is
                                        // shown and JoinClassAuditStateFragment fills the content.
                                        // With an empty class_id, A is shown in ClassInfoFragment.
                                        if (classRoomBean.status == 1) {
                                            tvChangePark.setText(classRoomBean.class_name);
                                            FragmentManager fragmentManager = getSupportFragmentManager();
                                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                            ClassInfoFragment fragment = ClassInfoFragment.newInstance(classRoomBean.class_id);
                                            // commitAllowingStateLoss lets the replace go through
                                            // even if the server reply arrives after the activity
                                            // saved its state, where commit would throw.
                                            fragmentTransaction.replace(R.id.fl_content, fragment).commitAllowingStateLoss();
                                        } else {
                                            FragmentManager fragmentManager = getSupportFragmentManager();
                                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                            JoinClassAuditStateFragment fragment = JoinClassAuditStateFragment.newInstance(classRoomBean.class_id, "mine_audit_state");
                                            fragmentTransaction.replace(R.id.fl_content, fragment).commitAllowingStateLoss();
                                        }
                                    } else {
                                        //未找到指定班级时默认选中第一个
                                        parkSelectAdapter.setClassRoomInfoBean(beanList.get(0));
                                        parkSelectAdapter.notifyDataSetChanged();
                                        tvChangePark.setText(beanList.get(0).class_name);
                                        if (beanList.get(0).status == 1) {
                                            tvChangePark.setText(beanList.get(0).class_name);
                                            FragmentManager fragmentManager = getSupportFragmentManager();
                                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                            ClassInfoFragment fragment = ClassInfoFragment.newInstance(beanList.get(0).class_id);
                                            fragmentTransaction.replace(R.id.fl_content, fragment).commitAllowingStateLoss();

                                        } else {
                                            FragmentManager fragmentManager = getSupportFragmentManager();
                                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                            JoinClassAuditStateFragment fragment = JoinClassAuditStateFragment.newInstance(beanList.get(0).class_id, "mine_audit_state");
                                            fragmentTransaction.replace(R.id.fl_content, fragment).commitAllowingStateLoss();
                                        }
                                    }
                                } else {//没有班级， 跳入选择班级页面
                                    JoinSelectClassActivity.launch(MineClassActivity.this, JoinSelectClassActivity.CREATE_SELECT);
                                    finish();
                                }
                            }
                        } else {//没有获取到数据， 跳入选择班级页面
                            JoinSelectClassActivity.launch(MineClassActivity.this, JoinSelectClassActivity.CREATE_SELECT);
                            finish();
                        }
                    }

                    @Override
                    public void fail(int code, String error) {
                        // On failure only the dialog is dismissed; the list, label and fragment
                        // keep whatever they showed before.
                        dismissProgressDialog();
                    }
                });
    }


    /**
     * Picks the class whose id equals class_id; if none matches or class_id is empty,
     * classRoomBean is set to null.
     */
    private void getCurrentParkInfo() {
        // Reset before searching, so a class chosen in an earlier fetch does not stay selected
        // once it is missing from the new list.
        this.classRoomBean = null;
        if (!TextUtils.isEmpty(class_id)) {
            for (AccountBean.Data.ClassRoomBean classRoomBean : beanList) {
                if (class_id.equals(classRoomBean.class_id)) {
                    this.classRoomBean = classRoomBean;
                    return;
                }
            }
        }
    }


    private void createParkHintDialog(String hintDialog) {
        // Single-button notice; both button callbacks only dismiss it.
        new CommonWarningDialog.Builder(this).oneButton(true)
                .content(hintDialog)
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


    private void openExpandView() {
        // Toggles the dropdown. The up-arrow animation starts here only on expand; the arrow is
        // turned back in onExpand when the view reports it has collapsed.
        if (expandView.isExpand()) {
            expandView.collapse();
        } else {
            expandView.expand();
            openArrawAnim();
        }
    }

    private void openArrawAnim() {
        // Refreshes the rows so the highlighted class matches the current selection before the
        // list opens.
        parkSelectAdapter.notifyDataSetChanged();
        ivDownBlack.clearAnimation();
        ivDownBlack.setAnimation(mAnimArrowUp);
    }

    private void closeArrawAnim() {
        ivDownBlack.clearAnimation();
        ivDownBlack.setAnimation(mAnimArrowDown);
    }

    @Override
    public void onExpand(View container, boolean isExpanded) {
        // The divider line is visible only while the dropdown is open.
        if (isExpanded) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
            closeArrawAnim();
        }
    }

    @Override
    public void onSelectClassRoomkInfo(AccountBean.Data.ClassRoomBean bean) {
        // Applies the same status rule as getUserInfo, but uses plain commit. It does not change
        // class_id, so a later refetch selects by class_id again.
        parkSelectAdapter.setClassRoomInfoBean(bean);
        tvChangePark.setText(bean.class_name);
        if (bean.status == 1) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            ClassInfoFragment fragment = ClassInfoFragment.newInstance(bean.class_id);
            fragmentTransaction.replace(R.id.fl_content, fragment).commit();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            JoinClassAuditStateFragment fragment = JoinClassAuditStateFragment.newInstance(bean.class_id, "mine_audit_state");
            fragmentTransaction.replace(R.id.fl_content, fragment).commit();
        }
        expandView.collapse();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreate, so the bus no longer delivers events to this
        // finished activity.
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
        class_id = "";
        super.onDestroy();
    }
}
