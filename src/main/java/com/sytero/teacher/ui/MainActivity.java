package com.sytero.teacher.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ViewFlipper;

import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.UpgradeStatusBean;
import com.caldedex.controller.event.ChangeClassEvent;
import com.caldedex.controller.event.ClassCircleNewMsgEvent;
import com.caldedex.controller.event.HomeAuditStateEvent;
import com.caldedex.controller.event.HomeDeleteParkEvent;
import com.caldedex.controller.event.HomePageEvent;
import com.caldedex.controller.event.LogoutEvent;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.classmanage.ClassManangeApi;
import com.sytero.teacher.ui.classmanage.JoinClassAuditStateActivity;
import com.sytero.teacher.ui.classmanage.JoinSelectClassActivity;
import com.sytero.teacher.ui.classmanage.UpgradecClassesApi;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.classroom.ClassroomFragment;
import com.sytero.teacher.ui.classroom.HomepageFor4.ClassroomFragment4;
import com.sytero.teacher.ui.common.view.CommonWarningDialog;
import com.sytero.teacher.ui.personalCenter.PersonalCenterFragment;
import com.sytero.teacher.ui.schoolandhome.ClassCircleUtils;
import com.sytero.teacher.ui.schoolandhome.classcircle.ClassCircleNewFragment;
import com.sytero.teacher.ui.schoolandhome.evaluation.WatchFragment;
import com.sytero.teacher.ui.schoolandhome.gradeNotify.GradeNotifyFragment;
import com.yg.utils.EventBusUtil;
import com.yg.utils.RxUtil;
import com.yg.utils.android.ActivitiesHelper;
import com.yg.utils.android.StatusBarUtil;
import com.yg.utils.android.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen holding five tabs in a ViewFlipper; child index 0 teach, 1 watch, 2 class circle, 3
 * grade notify, 4 me. The same index is saved in onSaveInstanceState and replayed by reLaunchApp,
 * so the order of the flipper children and these indices must stay in step.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener{

    private RadioButton rbTeach;
    private RadioButton rbWatch;
    private RadioButton rbClass;
    private RadioButton rbMsg;
    private RadioButton rbMe;
    private ImageView ivRedRound;

    ViewFlipper mViewFlipper;

    private ClassroomFragment mClassroomFragment;
    private ClassroomFragment4 classroomFragment4;
    private WatchFragment watchFragment;
    private GradeNotifyFragment mGradeNotifyFragment;
    private ClassCircleNewFragment mClassCircleFragment;
    private PersonalCenterFragment mPersonalCenterFragment;
    private String class_id;
    private long mExitTime;
    /**
     * Counts taps on the class-circle tab while it is already selected; a second tap (count
     * reaches 1 before the tap) refreshes the list and resets it to 0.
     */
    private int count = 0;

    /**
     * Screen size and density are kept static so other classes can read them after this activity
     * has been created; they hold the values from the latest onCreate.
     */
    public static boolean isFirst = true;
    public static int widthPix;
    public static int heightPix;
    public static float scale;
    private CommonWarningDialog upClassSuccess;

    public static int screenWidth;

    /**
     * Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        rbTeach = (RadioButton) findViewById(R.id.rbTeach);
        rbWatch = (RadioButton) findViewById(R.id.rbWatch);
        rbClass = (RadioButton) findViewById(R.id.rbClass);
        rbMsg = (RadioButton) findViewById(R.id.rbMsg);
        rbMe = (RadioButton) findViewById(R.id.rbMe);
        // A class id in the launch intent asks getUserInfo to switch to that class once the
        // account is synced, and it is cleared after use.
        class_id = getIntent().getStringExtra("class_id");

        ivRedRound = (ImageView)findViewById(R.id.iv_red_round);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthPix = dm.widthPixels;
        heightPix = dm.heightPixels;
        scale = getResources().getDisplayMetrics().density;
        ActivitiesHelper.getInstance().addActivity(this);
        // Account sync runs before the first tab is shown, but it is asynchronous, so
        // showClassroomFragment below still sees the previously stored account data.
        getUserInfo();
        UpgradeSet();
        setUi();
        // On a fresh start the teach tab is built; after a process or memory restart the tab that
        // was visible is rebuilt from the saved index instead.
        if(savedInstanceState == null){
            showClassroomFragment();
            Log.d("MainActivity","第一次进来");
        }else{
            Log.d("MainActivity","内存重启");
            // Index 0 is the default when nothing was saved.
            reLaunchApp(savedInstanceState.getInt("index",0));
        }
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        ClassCircleUtils.updateClassCircle(this);
        // The red dot on the class-circle tab shows only when a current class exists and it has
        // unread circle messages.
        if(AccountManager.getInitialize().getCurrentClassBean() != null && ClassCircleUtils.isRound(this, AccountManager.getInitialize().getCurrentClassBean().class_id)){
            ivRedRound.setVisibility(View.VISIBLE);
        }

        // Registered last so no event handler runs before the views and fragments above exist;
        // unregistered in onDestroy.
        EventBusUtil.getInstance().getCommonEventBus().register(this);
    }

    /**
     * Indices outside 0..4 show nothing and leave the flipper on its current child.
     */
    private void reLaunchApp(int index){
        if(index==0)
            showClassroomFragment();
        else if(index==1)
            showWatchFragment();
        else if(index==2)
            showClassCircleFragment();
        else if(index==3)
            showGradeNotifyFragment();
        else if(index==4)
            showPersonalCenterFragment();
    }
    @Override
    public void finish() {
        super.finish();
        // Drops fragment references and clears the tab containers so the fragments' views are
        // released as soon as finish is called.
        mClassroomFragment = null;
        classroomFragment4 = null;
        watchFragment = null;
        mGradeNotifyFragment = null;
        mClassCircleFragment = null;
        mPersonalCenterFragment = null;
        ((FrameLayout) findViewById(R.id.main_layout_tab_teach)).removeAllViews();
        ((FrameLayout) findViewById(R.id.main_layout_tab_watch)).removeAllViews();
        ((FrameLayout) findViewById(R.id.main_layout_tab_class)).removeAllViews();
        ((FrameLayout) findViewById(R.id.main_layout_tab_me)).removeAllViews();
        ((FrameLayout) findViewById(R.id.main_layout_tab_msg)).removeAllViews();
    }

    private void setUi() {
        mViewFlipper = (ViewFlipper) findViewById(R.id.main_switcher);
        mViewFlipper.setInAnimation(this, android.R.anim.fade_in);
        mViewFlipper.setOutAnimation(this, android.R.anim.fade_out);
    }

    //教学示范
    private void showClassroomFragment() {
        // Without a school in the account nothing is shown and the flipper is not moved to the
        // teach tab.
        if(AccountManager.getInitialize().getAccountBean().data.school == null){
            return;
        }
        String resource_version = AccountManager.getInitialize().getAccountBean().data.school.resource_version;
        // Blank or "3.0" resource version uses ClassroomFragment; any other version uses
        // ClassroomFragment4.
        if(TextUtils.isEmpty(resource_version)){
            if(mClassroomFragment == null){
                ((FrameLayout) findViewById(R.id.main_layout_tab_teach)).removeAllViews();
                mClassroomFragment = ClassroomFragment.newInstance();
                getSupportFragmentManager().beginTransaction().add(R.id.main_layout_tab_teach, mClassroomFragment).commit();
            }
        }else{
            if(resource_version.equals("3.0")){
                if(mClassroomFragment == null){
                    ((FrameLayout) findViewById(R.id.main_layout_tab_teach)).removeAllViews();
                    mClassroomFragment = ClassroomFragment.newInstance();
                    getSupportFragmentManager().beginTransaction().add(R.id.main_layout_tab_teach, mClassroomFragment).commit();
                }
            }else{
                if(classroomFragment4 == null){
                    ((FrameLayout) findViewById(R.id.main_layout_tab_teach)).removeAllViews();
                    classroomFragment4 = ClassroomFragment4.newInstance();
                    getSupportFragmentManager().beginTransaction().add(R.id.main_layout_tab_teach, classroomFragment4).commit();
                }
                // A pending class id forces a fresh ClassroomFragment4 so it loads the newly
                // chosen class; commitAllowingStateLoss lets this run from the network callback
                // even after state has been saved.
                if(!TextUtils.isEmpty(class_id)){
                    ((FrameLayout) findViewById(R.id.main_layout_tab_teach)).removeAllViews();
                    classroomFragment4 = ClassroomFragment4.newInstance();
                    getSupportFragmentManager().beginTransaction().add(R.id.main_layout_tab_teach, classroomFragment4).commitAllowingStateLoss();
                }
                // Runs on every show, so the page reloads each time the teach tab is selected.
                classroomFragment4.loadUrl();
            }

        }

        StatusBarUtil.setStatusBarColorRes(MainActivity.this, R.color.white_ffffff);
        StatusBarUtil.setLightMode(MainActivity.this);
        mViewFlipper.setDisplayedChild(0);
    }

    //课堂评价
    private void showWatchFragment() {
        if(watchFragment == null){
            ((FrameLayout) findViewById(R.id.main_layout_tab_watch)).removeAllViews();
            watchFragment = WatchFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.main_layout_tab_watch, watchFragment).commit();
        }else{
            // The fragment is created only once; later visits just refresh its data before
            // reloading the page.
            watchFragment.updateData();
        }
        watchFragment.loadUrl();

        StatusBarUtil.setStatusBarColorRes(MainActivity.this, R.color.white_ffffff);
        StatusBarUtil.setLightMode(MainActivity.this);
        mViewFlipper.setDisplayedChild(1);
    }

    //我
    private void showPersonalCenterFragment() {
        if(mPersonalCenterFragment == null){
            ((FrameLayout) findViewById(R.id.main_layout_tab_me)).removeAllViews();
            mPersonalCenterFragment = PersonalCenterFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.main_layout_tab_me, mPersonalCenterFragment).commit();
        }

        // The "me" tab draws under a translucent status bar with dark mode, unlike the other tabs'
        // white bar in light mode.
        StatusBarUtil.setStatusBarTraslucent(MainActivity.this);
        StatusBarUtil.setDarkMode(MainActivity.this);
        mViewFlipper.setDisplayedChild(4);
    }

    //成绩通知
    private void showGradeNotifyFragment() {
        if(mGradeNotifyFragment == null){
            ((FrameLayout) findViewById(R.id.main_layout_tab_msg)).removeAllViews();
            mGradeNotifyFragment = GradeNotifyFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.main_layout_tab_msg, mGradeNotifyFragment).commit();
        }

        StatusBarUtil.setStatusBarColorRes(MainActivity.this, R.color.white_ffffff);
        StatusBarUtil.setLightMode(MainActivity.this);
        mViewFlipper.setDisplayedChild(3);
    }

    //班级圈
    private void showClassCircleFragment() {
        if(mClassCircleFragment == null){
            ((FrameLayout) findViewById(R.id.main_layout_tab_class)).removeAllViews();
            mClassCircleFragment = ClassCircleNewFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.main_layout_tab_class, mClassCircleFragment).commit();
        }

        StatusBarUtil.setStatusBarColorRes(MainActivity.this, R.color.white_ffffff);
        StatusBarUtil.setLightMode(MainActivity.this);
        mViewFlipper.setDisplayedChild(2);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnTeach://教学示范
                if(!rbTeach.isChecked()) {
                    rbTeach.setChecked(true);
                    showClassroomFragment();
                }

                break;
            case R.id.btnWatch://课堂评价
                if(!rbWatch.isChecked()) {
                    rbWatch.setChecked(true);
                    showWatchFragment();
                }

                break;
            case R.id.btnClass://班级圈
                // 再次点击已选中的班级圈，或有红点时，刷新列表
                if(count >= 1){
                    count = 0;
                    mClassCircleFragment.onRefresh();
                }else{
                    if(!rbClass.isChecked()){
                        count = 0;
                    }else{
                        count++;
                        // With unread messages, a single tap on the selected tab refreshes at once
                        // instead of waiting for a second tap.
                        if(ivRedRound.getVisibility() == View.VISIBLE){
                            count = 0;
                            mClassCircleFragment.onRefresh();
                        }
                    }
                }
                if(!rbClass.isChecked()) {
                    rbClass.setChecked(true);
                    showClassCircleFragment();
                }
                break;

            case R.id.btnMsg:
                if(!rbMsg.isChecked()) {
                    rbMsg.setChecked(true);
                    showGradeNotifyFragment();
                }
                break;
            case R.id.btnMe:
                if(!rbMe.isChecked()) {
                    rbMe.setChecked(true);
                    showPersonalCenterFragment();
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent may carry a different class id; re-syncing the account applies it.
        class_id = intent.getStringExtra("class_id");
        getUserInfo();
    }

    //获取用户信息
    private void getUserInfo() {
        HttpStore.getInstance().createApi(ClassManangeApi.class)
                .syncLoginInfo(AccountManager.getInitialize().getToken())
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<AccountBean.Data>(compositeDisposable) {
                    @Override
                    public void success(AccountBean.Data accountData) {
                        dismissProgressDialog();
                        if (accountData != null) {
                            // Status 2 keeps the user here; status 1 goes to the audit screen if
                            // classes exist, otherwise to class selection; any other status goes
                            // to class selection. Both non-2 branches close this activity.
                            if (accountData.status == 2) {
                                //account bean
                                AccountManager.getInitialize().updateAccountBean(accountData.classes, accountData.school, accountData.status);
                                if(!TextUtils.isEmpty(class_id)){
                                    AccountManager.getInitialize().setCurrentClassBean(class_id);
                                    showClassroomFragment();
                                    rbTeach.setChecked(true);
                                    EventBusUtil.getInstance().getCommonEventBus().post(new ChangeClassEvent());
                                    // Cleared so the class switch happens only once per request.
                                    class_id = "";
                                }
                            } else if (accountData.status == 1) {
                                AccountManager.getInitialize().updateAccountBean(accountData.classes, accountData.school, accountData.status);
                                if(accountData.classes!=null&&accountData.classes.size()>0){
                                    JoinClassAuditStateActivity.launch(MainActivity.this);
                                }else{
                                    JoinSelectClassActivity.launch(MainActivity.this, JoinSelectClassActivity.CREATE_SELECT);
                                }
                                finish();
                            } else {
                                //查询学校下的班
                                AccountManager.getInitialize().updateAccountBean(accountData.classes, accountData.school, accountData.status);
                                JoinSelectClassActivity.launch(MainActivity.this, JoinSelectClassActivity.CREATE_SELECT);
                                finish();
                            }
                        }
                    }
                    @Override
                    public void fail(int code, String msg) {
                        dismissProgressDialog();
                    }
                });
    }

    private void UpgradeSet() {
        HttpStore.getInstance().createApi(UpgradecClassesApi.class)
                .getUpgradeStatus(AccountManager.getInitialize().getToken(),AccountManager.getInitialize().getCurrentSchoolId())
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<UpgradeStatusBean>(compositeDisposable) {
                    @Override
                    public void success(UpgradeStatusBean statusBean) {
                        // The dialog appears only when the server both asks for a prompt and
                        // reports a successful upgrade.
                        if (statusBean.isShould_prompt()&&statusBean.isUpgrade_success()) {
                            UpgradeSuccessDialog();
                        }
                    }
                    @Override
                    public void fail(int code, String msg) {
                    }
                });
    }

    private void UpgradeSuccessDialog() {
        LayoutInflater inflater1 = LayoutInflater.from(getContext());
        View customView = inflater1.inflate(R.layout.dialog_upgradesuccess, null);
        upClassSuccess = new CommonWarningDialog.Builder(getActivity())
                .oneButton(true)
                .contentView(customView)
                .rightBtnText("好的")
                .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void leftButtonClick(Dialog mDialog, View view) {
                        mDialog.dismiss();
                    }
                    @Override
                    public void rightButtonClick(Dialog mDialog, View view) {
                        mDialog.dismiss();

                    }
                }).build();
        upClassSuccess.show();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeAuditStateEvent event) {
        // An empty class id in the event keeps any id already pending.
        if (!TextUtils.isEmpty(event.class_id)) {
            class_id = event.class_id;
        }
        getUserInfo();
        showClassroomFragment();
        rbTeach.setChecked(true);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeDeleteParkEvent event) {
        getUserInfo();
        showClassroomFragment();
        rbTeach.setChecked(true);
    }

    @Override
    public void onBackPressed() {
        // When opened with startFragment "meFragment", back just closes this screen instead of
        // asking to exit the app.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("startFragment")) && getIntent().getStringExtra("startFragment").equals("meFragment")){
            finish();
            return;
        }
        // Two back presses within 2000 ms exit the app; the first only shows a toast and records
        // the time.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastUtils.show(this, "再按一次返回键，就会退出应用");
            mExitTime = System.currentTimeMillis();
        }else{
            // 退出应用：
            toHomeLauncher();
            this.finish();
            // The process is killed right after going to the home screen, so lines after this
            // point are not expected to run.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
            super.onBackPressed();
        }
    }

    /**
     * 跳转到手机桌面
     */
    private void toHomeLauncher(){
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCircleNewMsgEvent event) {
        // "message" marks a new message and stores its class id; anything else marks messages read
        // and hides the dot.
        if(event.updateStr.equals("message")){//有新消息
            if(event.classId!=null){
                ClassCircleUtils.addClassId(this, event.classId);
            }
            // The dot appears only when the message belongs to the class currently selected.
            if(event.classId!=null&&AccountManager.getInitialize().getCurrentClassBean().class_id.equals(event.classId))
                ivRedRound.setVisibility(View.VISIBLE);
        }else{
            //有消息已读
            ClassCircleUtils.deleteClassId(this, event.classId);
            ivRedRound.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeClassEvent event) {
        // After a class switch the red dot reflects the unread state of the new current class.
        if(ClassCircleUtils.isRound(this, AccountManager.getInitialize().getCurrentClassBean().class_id)){
            ivRedRound.setVisibility(View.VISIBLE);
        }else{
            ivRedRound.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomePageEvent e) {
        if(!rbTeach.isChecked()) {
            rbTeach.setChecked(true);
            showClassroomFragment();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent e) {
        // 退出登录
        ((IShuidiApplication) getApplication()).logout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the visible tab index so onCreate can restore the same tab through reLaunchApp.
        outState.putInt("index", mViewFlipper.getDisplayedChild());
        super.onSaveInstanceState(outState);
    }
}
