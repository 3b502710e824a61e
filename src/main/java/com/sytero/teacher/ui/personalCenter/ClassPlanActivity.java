/*
 * Hosts a teacher's class timetable with three tabs (duty, month, all), each a fragment added
 * lazily into its own container inside a ViewFlipper. The bottom tabs switch the flipper and
 * recolour the tab bar. The title opens a class picker whose choice comes back through UIHandler
 * and is broadcast as a RefreshPlanEvent. A popup from the title bar enters edit mode, which locks
 * the tabs and shows a save button that posts a modify event for the current tab. The static
 * isModify and isChange flags decide whether leaving asks for confirmation.
 */
package com.sytero.teacher.ui.personalCenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentActivity;

import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.event.ModifyAllLessonEvent;
import com.caldedex.controller.event.ModifyDutyLessonEvent;
import com.caldedex.controller.event.ModifyMonthLessonEvent;
import com.caldedex.controller.event.RefreshPlanEvent;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.classroom.PlanLessonActivity;
import com.sytero.teacher.ui.common.android.SelectClassDialogUtils;
import com.yg.utils.EventBusUtil;
import com.yg.utils.android.ActivitiesHelper;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.LocalPreferencesHelper;

public class ClassPlanActivity extends FragmentActivity implements View.OnClickListener {
    private SelectClassDialogUtils mSelectClassDialogUtils;
    ViewFlipper mViewFlipper;
    /**
     * Static, so these tab views outlive the activity instance that found them; setUi reassigns
     * them on each create, and onCreate relies on mDutyLayout being set before it calls
     * performClick.
     */
    static View mDutyLayout, mMonthLayout, mAllLayout;
    private PopupWindow popupWindow;
    private AllPlanFragment mAllPlanFragment;
    private MonthPlanFragment mMonthPlanFragment;
    private DutyPlanFragment mDutyPlanFragment;
    private FrameLayout fl_title;
    static LinearLayout
            ll_leftBack,
            ll_resetPlan,
            ll_sureEdit;
    private TextView
            tv_centerTitle,
            tv_reset;
    private LocalPreferencesHelper localPreferencesHelper;
    private String class_id, class_name;
    private View popuView;
    /**
     * Static and public so code outside this class can read and set them; onCreate resets both
     * because a static value would otherwise carry over from an earlier instance. Leaving asks for
     * confirmation only when both are true.
     */
    public static boolean isModify = false, isChange = false;
    /**
     * 底部菜单的类型
     */

    public enum MenuType {
        Duty, Month, All
    }

    /**
     * 当前选择的底下菜单标识
     */
    private MenuType mCurrentMenuType;
    /**
     * Passed to the class picker dialog, which reports the chosen class back through it.
     */
    private UIHandler uiHandler;
    /**
     * Names the tab the save button acts on; it starts as duty to match the tab shown by onCreate,
     * and each tab click updates it.
     */
    private String fragmentName = "duty";

    /**
     * Starts this screen with no extras; the class id and name are read in onCreate instead.
     */
    public static void launch(Activity activity) {
        Intent it = new Intent(activity, ClassPlanActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan);

        uiHandler = new UIHandler();
        isModify = false;
        isChange = false;
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        // class_id comes from the account manager's current class while class_name comes from
        // local preferences; both are replaced when a class is picked outside edit mode.
        class_id = AccountManager.getInitialize().getCurrentClassBean().class_id;
        class_name = localPreferencesHelper.getString(LocalPreferencesHelper.CLASS_NAME);
        ActivitiesHelper.getInstance().addActivity(this);
        initTitleBarView();
        setUi();
        // Simulates a tab tap so the duty fragment is created and shown; this works because
        // mCurrentMenuType is still null, so showClassroomFragment does not return early.
        mDutyLayout.performClick();
    }

    public void initTitleBarView() {
        fl_title = (FrameLayout) findViewById(R.id.title_bar_view);
        ll_leftBack = (LinearLayout) findViewById(R.id.left_back_layout);
        ll_leftBack.setOnClickListener(this);
        ll_resetPlan = (LinearLayout) findViewById(R.id.reset_plan_layout);
        ll_resetPlan.setOnClickListener(this);
        ll_sureEdit = (LinearLayout) findViewById(R.id.sure_edit_layout);
        ll_sureEdit.setOnClickListener(this);
        tv_centerTitle = (TextView) findViewById(R.id.title_center);
        tv_centerTitle.setOnClickListener(this);

// 多个班级时显示当前班级名并可切换班级
        if (AccountManager.getInitialize().getAccountBean().data.classes.size() > 1) {
            tv_centerTitle.setText(AccountManager.getInitialize().getCurrentClassBean().class_name);
            tv_centerTitle.setClickable(true);
        } else {
            tv_centerTitle.setText("我的课表");
            // Made unclickable, so with a single class the title_center branch of onClick cannot
            // open the picker.
            tv_centerTitle.setClickable(false);
        }

    }

    @Override
    public void finish() {
        // The parent finish runs first; the fragment references are then dropped and the three tab
        // containers emptied.
        super.finish();
        // 释放所有FRAGMENT资源
        mDutyPlanFragment = null;
        mMonthPlanFragment = null;
        mAllPlanFragment = null;
        FrameLayout main_layout_tab1 = (FrameLayout) findViewById(R.id.main_layout_tab1);
        main_layout_tab1.removeAllViews();
        FrameLayout main_layout_tab2 = (FrameLayout) findViewById(R.id.main_layout_tab2);
        main_layout_tab2.removeAllViews();
        FrameLayout main_layout_tab3 = (FrameLayout) findViewById(R.id.main_layout_tab3);
        main_layout_tab3.removeAllViews();
    }

    /**
     * 设置工具栏
     */
    private void setUi() {
        mDutyLayout = findViewById(R.id.duty_layout);
        mMonthLayout = findViewById(R.id.month_layout);
        mAllLayout = findViewById(R.id.all_layout);
        mViewFlipper = (ViewFlipper) findViewById(R.id.main_switcher);
        // Tabs cross-fade as the flipper changes child.
        mViewFlipper.setInAnimation(this, android.R.anim.fade_in);
        mViewFlipper.setOutAnimation(this, android.R.anim.fade_out);

        tv_reset = (TextView) findViewById(R.id.reset);
        mDutyLayout.setOnClickListener(this);
        mMonthLayout.setOnClickListener(this);
        mAllLayout.setOnClickListener(this);
    }

    /**
     * 第一个标签页
     */
    private void showClassroomFragment() {
        // Returning early on a repeat tap skips re-running the switch and recolouring for the tab
        // already showing.
        if (mCurrentMenuType == MenuType.Duty) {
            return;
        }

        // The fragment is created only on the first visit and then kept, so its state survives tab
        // changes; the container is emptied first so the add starts from no views.
        if (mDutyPlanFragment == null) {

            FrameLayout main_layout_tab1 = (FrameLayout) findViewById(R.id.main_layout_tab1);
            main_layout_tab1.removeAllViews();
            mDutyPlanFragment = DutyPlanFragment.newInstance();

            getSupportFragmentManager().beginTransaction().add(R.id.main_layout_tab1, mDutyPlanFragment).commit();
        }
        // Child index 0 is the duty page; the month and all methods use 1 and 2 in the same way.
        mViewFlipper.setDisplayedChild(0);
        mCurrentMenuType = MenuType.Duty;
        changeBottomBarImage(R.id.duty_layout);
    }

    /**
     * 第二个标签页（月课表）
     */
    private void showSchoolAndHomeFragment() {
        if (mCurrentMenuType == MenuType.Month) {
            return;
        }
        // Same lazy pattern as the duty tab, using main_layout_tab2 and flipper child 1.
        if (mMonthPlanFragment == null) {
            FrameLayout main_layout_tab2 = (FrameLayout) findViewById(R.id.main_layout_tab2);
            main_layout_tab2.removeAllViews();
            mMonthPlanFragment = MonthPlanFragment.newInstance();

            getSupportFragmentManager().beginTransaction().add(R.id.main_layout_tab2, mMonthPlanFragment).commit();
        }
        mViewFlipper.setDisplayedChild(1);
        mCurrentMenuType = MenuType.Month;
        changeBottomBarImage(R.id.month_layout);
    }

    /**
     * 第三个标签页（全部课表）
     */

    private void showPersonalCenterFragment() {
        if (mCurrentMenuType == MenuType.All) {
            return;
        }
        // Same lazy pattern again, using main_layout_tab3 and flipper child 2.
        if (mAllPlanFragment == null) {
            FrameLayout main_layout_tab3 = (FrameLayout) findViewById(R.id.main_layout_tab3);
            main_layout_tab3.removeAllViews();
            mAllPlanFragment = AllPlanFragment.newInstance();

            getSupportFragmentManager().beginTransaction().add(R.id.main_layout_tab3, mAllPlanFragment).commit();
        }
        mViewFlipper.setDisplayedChild(2);
        mCurrentMenuType = MenuType.All;
        changeBottomBarImage(R.id.all_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //返回
            case R.id.left_back_layout:
                // While editing with changes, ask before leaving; otherwise finish at once.
                if (isModify && isChange) {
                    DialogUtils dialogUtils = new DialogUtils(this, "center", true)
                            .setMessage("是否放弃本次操作？")
                            .setButtons("取消", "确定", new DialogUtils.OnDialogButtonClickListener() {
                                @Override
                                public void onDialogButtonClick(Context context, DialogUtils dialogUtils, Dialog dialog, int index, int buttonType) {
                                    // buttonType 1 dismisses and finishes; any other value only
                                    // dismisses, leaving edit mode as it is.
                                    if (buttonType == 1) {
                                        dialog.dismiss();
                                        finish();
                                    } else {
                                        dialog.dismiss();
                                    }
                                }
                            });
                    dialogUtils.create().show();


                } else {
                    finish();
                }

                break;

            //保存
            case R.id.sure_edit_layout:
                //保存课表
                switch (fragmentName) {
                    case "duty":
                        ModifyDutyLessonEvent modifyDutyLessonEvent = new ModifyDutyLessonEvent();
                        EventBusUtil.getInstance().getCommonEventBus().post(modifyDutyLessonEvent);
                        break;

                    case "month":
                        ModifyMonthLessonEvent event = new ModifyMonthLessonEvent();
                        EventBusUtil.getInstance().getCommonEventBus().post(event);
                        break;
                    case "all":
                        ModifyAllLessonEvent modifyAllLessonEvent = new ModifyAllLessonEvent();
                        EventBusUtil.getInstance().getCommonEventBus().post(modifyAllLessonEvent);
                        break;
                }

                break;
            // 进入修改课表模式
            case R.id.modify_plan:
                // This view lives in the popup built by the reset_plan_layout branch, so
                // popupWindow is already set when this runs.
                popupWindow.dismiss();
                isModify = true;
                // Posts a refresh with an empty string rather than a class id, unlike the picker
                // path in UIHandler.
                EventBusUtil.getInstance().getCommonEventBus().post(new RefreshPlanEvent(""));
                ll_sureEdit.setVisibility(View.VISIBLE);
                ll_resetPlan.setVisibility(View.GONE);
                // Tabs are locked while editing so fragmentName stays on the tab being edited.
                mDutyLayout.setClickable(false);
                mMonthLayout.setClickable(false);
                mAllLayout.setClickable(false);
                break;

            case R.id.reset_plan_layout:
                // A fresh popup view and window are built on every tap, and this activity listens
                // to both of its entries.
                popuView = LayoutInflater.from(this).inflate(R.layout.item_popwindow_more, null);
                TextView tv_modifyPlan = (TextView) popuView.findViewById(R.id.modify_plan);
                TextView tv_resetPlan = (TextView) popuView.findViewById(R.id.reset_plan);
                tv_modifyPlan.setOnClickListener(this);
                tv_resetPlan.setOnClickListener(this);
                // The popup is anchored on the title bar layout.
                popupWindow = new ManagerPopupWindow(this, popuView, fl_title);
                break;

            case R.id.reset_plan:
                popupWindow.dismiss();
                // Opens the lesson planning screen for the current class; the false flag is passed
                // through as is.
                PlanLessonActivity.launch(ClassPlanActivity.this, class_name, class_id, false);
                break;

            // 底部导航
            case R.id.duty_layout:
                // The show method may return early for the tab already showing, in which case
                // assigning fragmentName leaves its value unchanged.
                showClassroomFragment();
                fragmentName="duty";
                break;
            case R.id.month_layout:
                showSchoolAndHomeFragment();
                fragmentName="month";
                break;
            case R.id.all_layout:
                showPersonalCenterFragment();
                fragmentName="all";
                break;
            case R.id.title_center:
                // The picker gets the current class id and uiHandler, which receives the chosen
                // index back.
                mSelectClassDialogUtils = new SelectClassDialogUtils(this, R.style.dialog, class_id, uiHandler, "center");
                mSelectClassDialogUtils.setCanceledOnTouchOutside(true);
                Window dialogWindow = mSelectClassDialogUtils.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // Top-centre gravity with y set to the title bar's bottom edge places the dialog
                // just under the title bar; for example, a title bar ending at 150 px puts the
                // dialog's top at y 150.
                dialogWindow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                lp.y = fl_title.getBottom(); // 新位置Y坐标
                mSelectClassDialogUtils.onWindowAttributesChanged(lp);
                mSelectClassDialogUtils.show();
                break;
        }
    }

    /**
     * 改变底下的图片和文字颜色
     *
     * @param id
     */
    private void changeBottomBarImage(int id) {
        ((TextView) mDutyLayout.findViewById(R.id.duty_tab)).setTextColor(getResources().getColor(R.color.gray_858080));
        ((TextView) mMonthLayout.findViewById(R.id.month_tab)).setTextColor(getResources().getColor(R.color.gray_858080));
        ((TextView) mAllLayout.findViewById(R.id.all_tab)).setTextColor(getResources().getColor(R.color.gray_858080));

        ((TextView) mDutyLayout.findViewById(R.id.duty_tab)).setBackgroundResource(R.drawable.nav_1);
        ((TextView) mMonthLayout.findViewById(R.id.month_tab)).setBackgroundResource(R.drawable.nav_2);
        ((TextView) mAllLayout.findViewById(R.id.all_tab)).setBackgroundResource(R.drawable.nav_3);

        // All three tabs are first reset to grey text and their normal backgrounds, so only the
        // matching case below ends up white with its hover background; an id matching no case
        // leaves all three reset.
        switch (id) {
            case R.id.duty_layout:
                ((TextView) mDutyLayout.findViewById(R.id.duty_tab)).setTextColor(getResources().getColor(R.color.font_white));
                ((TextView) mDutyLayout.findViewById(R.id.duty_tab)).setBackgroundResource(R.drawable.nav_1_hover);
                break;
            case R.id.month_layout:
                ((TextView) mMonthLayout.findViewById(R.id.month_tab)).setTextColor(getResources().getColor(R.color.font_white));
                ((TextView) mMonthLayout.findViewById(R.id.month_tab)).setBackgroundResource(R.drawable.nav_2_hover);
                break;
            case R.id.all_layout:
                ((TextView) mAllLayout.findViewById(R.id.all_tab)).setTextColor(getResources().getColor(R.color.font_white));
                ((TextView) mAllLayout.findViewById(R.id.all_tab)).setBackgroundResource(R.drawable.nav_3_hover);
                break;
        }
    }

    /**
     * 选择班级后的回调
     */

    public class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is cast to Integer and used as an index into the account's class list, so
            // the sender must post a valid position.
            AccountBean.Data.ClassRoomBean classeBean = new AccountBean.Data.ClassRoomBean();
            classeBean = AccountManager.getInitialize().getAccountBean().data.classes.get((Integer) msg.obj);
            // The title always shows the picked class, but class_id and class_name are switched
            // and a refresh posted only outside edit mode, so an edit in progress keeps its
            // original class.
            tv_centerTitle.setText(classeBean.class_name);
            if (!isModify) {
                class_id = classeBean.class_id;
                class_name = classeBean.class_name;
                EventBusUtil.getInstance().getCommonEventBus().post(new RefreshPlanEvent(class_id));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onBackPressed() {
        // Mirrors the back-button branch of onClick so the system back key gets the same
        // confirmation.
        if (isModify && isChange) {
            DialogUtils dialogUtils = new DialogUtils(this, "center", true)
                    .setMessage("是否放弃本次操作？")
                    .setButtons("取消", "确定", new DialogUtils.OnDialogButtonClickListener() {
                        @Override
                        public void onDialogButtonClick(Context context, DialogUtils dialogUtils, Dialog dialog, int index, int buttonType) {
                            if (buttonType == 1) {
                                dialog.dismiss();
                                finish();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
            dialogUtils.create().show();


        } else {
            finish();
        }
    }
}
