/*
 * Runs a teacher's evaluation screen for one class on one day. It loads the day's activities into
 * a horizontal, page-snapping tab strip and loads the children's evaluations for the selected tab
 * into a four-column grid. The teacher then saves, publishes now or later, append-publishes, gives
 * up, adds an activity or opens a report, through a pop-up menu and the tab controls. Shared
 * fields tie this together: activityBean holds the tab list, currentTabPosition (-1 for none) and
 * coursewareId pick the selected entry, and babyAdapter owns the edits and their changed flag.
 * getTodayCommentActivityList must run first, and most actions then call getCommentList to reload
 * the grid, with one progress dialog that also blocks tab swipes.
 */
package com.sytero.teacher.ui.learningevaluation.todaycomment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.caldedex.controller.EnvironmentUtils;
import com.caldedex.controller.bean.AddSelfCommentBean;
import com.caldedex.controller.bean.ReportIdBean;
import com.caldedex.controller.bean.RevokeEvaluateBean;
import com.caldedex.controller.bean.SelfCommentListBean;
import com.caldedex.controller.bean.TodayCommentActivityBean;
import com.caldedex.controller.bean.TodayCommentBean;
import com.caldedex.controller.bean.UpdateActivityEvaluationBean;
import com.caldedex.controller.bean.UpdateActivityInfoBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.sytero.teacher.R;
import com.sytero.teacher.annotation.PageInfo;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.babymanager.useinformation.UseInformationActivity;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.Statistics.StatisticsManager;
import com.sytero.teacher.ui.common.android.WebHelpFragment;
import com.sytero.teacher.ui.common.view.CommonWarningDialog;
import com.sytero.teacher.ui.common.view.morePop.MorePopBean;
import com.sytero.teacher.ui.common.view.morePop.MorePopView;
import com.sytero.teacher.ui.common.view.timeSelect.TimeAutoSendView;
import com.sytero.teacher.ui.learningevaluation.attendance.AttendanceActivity;
import com.sytero.teacher.ui.learningevaluation.attendance.AttendanceApi;
import com.sytero.teacher.ui.learningevaluation.attendance.bean.AttendanceBean;
import com.sytero.teacher.ui.learningevaluation.checkreport.CheckReportActivity;
import com.sytero.teacher.ui.learningevaluation.publish_time.PublishTimeBean;
import com.yg.utils.RxUtil;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ScreenUtils;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageInfo(
        pageName = "app_teacher_page_studyTeachingEvaluation",
        belongPageName = "学习与发展教学评价",
        business="学习与发展评价",
        needAutoSendPagePathEvent = false
)
public class TodayCommentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys: launch writes them and onCreate reads them back, so both sides must use
     * these same constants.
     */
    private static String CLASS_ID="class_id";
    private static String DATE="date";
    /**
     * onCreate reads this extra into needShowDialog2 with a default of true, so the two launch
     * overloads that omit it behave as if true was passed.
     */
    public static final String NEED_DIALOG = "need_dialog";
    private static String COURSEWARE_ID = "courseware_id";
    /**
     * Holds the activity-list response once a load returns at least one activity, and stays null
     * before that. getBean, publish, save, sendEventComment and the scroll listener dereference
     * it, so they assume that load has happened. Its attendance-courseware list is indexed by the
     * same positions as the tab adapter, and giveUpComment and addSelfComment change both in step.
     */
    public TodayCommentActivityBean.ActivityBean activityBean;
    private String classId;
    private String date;
    /**
     * Read once in onCreate; every request helper that checks it skips the call when it is empty.
     */
    private String accessToken;
    private ImageView ivBack;
    private TextView tvDate;
    private LinearLayout llNoBaby;
    private TextView tvGetHelp;
    private LinearLayout llError;
    private LinearLayout llError2;
    private TextView tvRefresh;
    private RecyclerView rvBaby;
    private RecyclerView rvTab;
    private TodayCommentTabAdapter tabAdapter;
    private TodayCommentBabyAdapter babyAdapter;
    private MorePopView viewMorePop;
    private TodayCommentBean todayCommentBean;
    private CommonWarningDialog rePublishDialog;
    /**
     * True while the progress dialog is up. showProgress checks it so that chained requests open a
     * single dialog, and the tab strip's touch listener returns it to stop swipes during a
     * request.
     */
    private boolean isShowProgress;
    /**
     * Set from the selected activity's status when its comments load (true for status 1 or 2) and
     * after a publish succeeds. When it and needShowDialog2 are both true, menu slot 2 shows the
     * modify label, and its first tap only clears this flag.
     */
    public boolean needShowDialog = false;
    /**
     * Comes from the NEED_DIALOG extra. After a successful save or append-publish it goes back to
     * true, so any false value lasts only until the first successful write.
     */
    public boolean needShowDialog2 = true;
    /**
     * Request code passed to AttendanceActivity.launch. onActivityResult reloads the activity list
     * only for this code combined with RESULT_OK.
     */
    public static int REQUEST_CODE_UPDATE_ATTENDANCE = 1;
    /**
     * checkHadPublish sets this to true when any loaded activity has status 2. No shown code sets
     * it back to false.
     */
    public boolean hadPublish=false;
    /**
     * Checkbox inside the append-publish dialog. Its checked state becomes the 1/0 notify flag
     * that rePublish sends.
     */
    private CheckBox cb_notify_faimly;
    private CommonWarningDialog oneButtonDialog;
    /**
     * The getId value of the selected attendance entry, sent with the save, publish, give-up and
     * report calls; -1 means none is selected. It differs from courseware_id, which is compared
     * with getCourseware_id.
     */
    private int coursewareId=-1;
    private CommonWarningDialog mPublishFailDialog;
    private CommonWarningDialog toUpdataAttendanceDialog;
    /**
     * Index of the selected entry in activityBean's list, or -1 when nothing is selected. getBean
     * and most requests index the list with it, so any change to the list must adjust it, as
     * giveUpComment and addSelfComment do.
     */
    private int currentTabPosition=-1;
    /**
     * Menu items at fixed indices: 0 and 1 publish, 2 save, 3 report, 4 add activity. The enable
     * helpers and onItemClick rely on that order.
     */
    private List<MorePopBean> morePopBeans = new ArrayList<>();
    /**
     * Keeps getCommentList from starting a second request while one is in flight. Both of its
     * callbacks clear it.
     */
    private boolean isLoadingCommentList;
    /**
     * Opens the screen for a given class and date; the date string must be in the yyyy-MM-dd form,
     * because onCreate compares and reformats it with that pattern.
     */
    public static void launch(Activity activity, String classId, String date) {
        activity.startActivity(new Intent(activity, TodayCommentActivity.class)
                .putExtra(CLASS_ID, classId)
                .putExtra(DATE, date));
    }

    /**
     * With no date extra, onCreate falls back to the current day.
     */
    public static void launch(Activity activity, String classId) {
        activity.startActivity(new Intent(activity, TodayCommentActivity.class)
                .putExtra(CLASS_ID, classId));
    }

    /**
     * Also passes a courseware id. After the first load, scrollToCoursewareIdTab selects the tab
     * whose getCourseware_id matches it, once.
     */
    public static void launch(Activity activity, String classId, String date, int courseware_id,boolean needDialog) {
        activity.startActivity(new Intent(activity, TodayCommentActivity.class)
                .putExtra(CLASS_ID, classId)
                .putExtra(DATE, date)
                .putExtra(COURSEWARE_ID, courseware_id)
                .putExtra(NEED_DIALOG, needDialog));
    }

    /**
     * Must run after setContentView, because findViewById only finds views in the inflated layout.
     * tvHint is declared further down the class but is bound here like the rest.
     */
    private void assignViews() {
        ivBack = findViewById(R.id.iv_back);
        tvDate = findViewById(R.id.tv_date);
        llNoBaby = findViewById(R.id.ll_no_baby);
        tvHint = findViewById(R.id.tv_hint);
        tvGetHelp = findViewById(R.id.tv_get_help);
        llError = findViewById(R.id.ll_error);
        llError2 = findViewById(R.id.ll_error2);
        tvRefresh = findViewById(R.id.tv_refresh);
        rvBaby = findViewById(R.id.rv_baby);
        rvTab = findViewById(R.id.rv_tab);
        viewMorePop = findViewById(R.id.view_more_pop);
    }

    /**
     * Returns the selected attendance entry, or null when the list is null or no tab is selected.
     * It needs activityBean to be loaded. Callers such as checkReport, goBack and the menu call
     * getStatus on the result directly, so they assume a tab is selected.
     */
    public AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean getBean() {
        List<AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean> attendance_coursewares = activityBean.getAttendance_coursewares();
        if (attendance_coursewares != null && currentTabPosition != -1){
            return attendance_coursewares.get(currentTabPosition);
        }
        return null;
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_comment);
        assignViews();
        accessToken = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        classId = getIntent().getStringExtra(CLASS_ID);
        date = getIntent().getStringExtra(DATE);
        // A missing NEED_DIALOG extra counts as true.
        needShowDialog2 = getIntent().getBooleanExtra(NEED_DIALOG,true);
        // With no date, the screen uses today in yyyy-MM-dd form. The same string then goes into
        // the activity-list, comment-list, add-activity and attendance requests.
        if (TextUtils.isEmpty(date)){
            date = TimeUtils.getNow("yyyy-MM-dd");
        }else {
            isToaday = date.equals(TimeUtils.getNow("yyyy-MM-dd"));
        }
        // Reformats the stored date for display. The E pattern letter adds the day-of-week name in
        // the default locale.
        tvDate.setText(TimeUtils.formatDate(date, "yyyy-MM-dd", "yyyy年MM月d日(E)"));
        // -1 means no target tab. scrollToCoursewareIdTab treats that value as nothing to select.
        courseware_id = getIntent().getIntExtra(COURSEWARE_ID, -1);
        ivBack.setOnClickListener(this);
        tvGetHelp.setOnClickListener(this);
        tvRefresh.setOnClickListener(this);
        // The menu, grid and tab strip are set up before the first load, because that load's
        // callbacks use morePopBeans, babyAdapter and tabAdapter.
        initViewMorePop();
        initBabyListView();
        initTabListView();
        getTodayCommentActivityList();
    }

    /**
     * Set when the help link opens the add-baby page in the no-baby state. onStart then reloads
     * once on return and clears the flag.
     */
    private boolean isToAddBaby;
    @Override
    protected void onStart() {
        super.onStart();
        if (isToAddBaby){
            isToAddBaby = false;
            //添加宝贝界面回到当前界面时刷新
            getTodayCommentActivityList();
        }
    }

    @Override
    protected void progressDialogDismissListener() {
        super.progressDialogDismissListener();
        isShowProgress = false;
    }

    private void initTabListView() {
        // The horizontal list with a PagerSnapHelper settles on one tab per swipe. The idle-state
        // listener below reads which tab that is.
        rvTab.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        PagerSnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(rvTab);
        tabAdapter = new TodayCommentTabAdapter(this);
        rvTab.setAdapter(tabAdapter);
        // Selecting a tab passes its position plus one to showStar, the same one-based offset that
        // getCommentList uses.
        tabAdapter.setOnTabChangeLinstener(new TodayCommentTabAdapter.OnTabChangeListener() {
            @Override
            public void onTabChange(int position) {
                babyAdapter.showStar(position+1,true);
            }
        });
        // The tab's cancel control only asks for confirmation; giveUpComment does the deletion.
        tabAdapter.setOnCancelListener(new TodayCommentTabAdapter.OnCancelListener() {
            @Override
            public void onCancel(int position) {
                showGiveUpDialog();
            }
        });
        // Returning true while a request runs consumes the strip's own touch events, so the user
        // cannot swipe it to another tab mid-request.
        rvTab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return  isShowProgress;
            }
        });
        rvTab.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only when scrolling settles and the tab it settles on differs from the
                // current one. Only then does it change the selection, redraw the tabs and reload
                // the grid.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int allItemTabPosition = getAllVisibleItemTabPosition();
                    if (currentTabPosition != allItemTabPosition) {
                        currentTabPosition = allItemTabPosition;
                        // coursewareId has to be updated before getCommentList, because that
                        // request is keyed on it.
                        coursewareId = activityBean.getAttendance_coursewares().get(currentTabPosition).getId();
                        tabAdapter.notifyDataSetChanged();
                        getCommentList();
                    }
                }
            }


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll with unsaved grid edits triggers a write: the append-publish prompt
                // for status 2, or a plain save otherwise. needSave is false while a save or
                // append-publish is in flight, so repeated onScrolled calls during that request do
                // not start another save.
                if (babyAdapter.isChanged() && needSave) {
                    //需要保存
                    if ( getBean().getStatus() == 2){
                        showRepublishDialog();
                   }else {
                        save(0);
                    }
                    // Snaps the strip back to the current tab, so the user cannot move to another
                    // activity until the pending edits have been handled.
                    rvTab.scrollToPosition(currentTabPosition);
                }
            }
        });
    }

    private void initBabyListView() {
        // Centres the grid. For example, on a 1080px-wide screen where dp2px(50) is 150px, the
        // grid is 930px wide with 75px side margins. The bottom margin equals the tab strip's
        // layout-param height so the grid stays above the strip.
        ConstraintLayout.LayoutParams layoutParams= (ConstraintLayout.LayoutParams) rvBaby.getLayoutParams();
        layoutParams.width =ScreenUtils.getScreenWidth(getContext())- ScreenUtils.dp2px(getContext(),50);
        layoutParams.setMargins(ScreenUtils.dp2px(getContext(),25),0,ScreenUtils.dp2px(getContext(),25),rvTab.getLayoutParams().height);
        rvBaby.setLayoutParams(layoutParams);
        // Four children per row.
        rvBaby.setLayoutManager(new GridLayoutManager(this, 4));
        babyAdapter = new TodayCommentBabyAdapter();
        rvBaby.setAdapter(babyAdapter);
    }

    private void initViewMorePop() {
        // Hidden until a load decides the screen state; refreshViewMorePop shows it again.
        viewMorePop.setVisibility(View.GONE);
        // These labels and icons are only the starting values. The click listener swaps slot 2's
        // label and icon depending on status before each opening.
        morePopBeans.add(new MorePopBean(R.drawable.ic_publish_blue, "立即发布", true));
        morePopBeans.add(new MorePopBean(R.drawable.ic_self_publish_blue, "自定义发布", true));
        morePopBeans.add(new MorePopBean(R.drawable.ic_save_blue, "存为待评价", true));
        morePopBeans.add(new MorePopBean(R.drawable.ic_watch_report_blue, "查看评价报告", true));
        morePopBeans.add(new MorePopBean(R.drawable.ic_add_activity_blue, "添加活动", true));
        viewMorePop.initData(morePopBeans);
        // Runs every time the menu is opened. It recomputes which items can be clicked from the
        // visible state and the selected activity, then redraws the menu.
        viewMorePop.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In any error or empty state, everything is disabled. Give-up is the only item
                // that can stay on, and only when the no-dimension layout is showing.
                if (llError.getVisibility() == View.VISIBLE || llError2.getVisibility() == View.VISIBLE|| llNoBaby.getVisibility() == View.VISIBLE) {
                    setSaveEnable(false);
                    setPublisEnable(false);
                    setGiveUpEnable(llError2.getVisibility() == View.VISIBLE);
                    setWatchReportEnable(false);
                } else {
                    if (currentTabPosition != -1) {
                        int status = getBean().getStatus();
                        if (status == 1 || status == 2) {
                            setPublisEnable(false);
                            setGiveUpEnable(false);
                            // A positive class_week_report_id on an already-published activity
                            // disables saving entirely.
                            if (getBean().getClass_week_report_id()>0){
                                setSaveEnable(false);
                            }else {
                                setSaveEnable(true);
                                // Slot 2 has three possible labels. Both dialog flags true gives
                                // the modify label. Otherwise status 1 gives the save label and
                                // status 2 gives the append-publish label.
                                if (needShowDialog && needShowDialog2){
                                    morePopBeans.get(2).setDrawRes(R.drawable.ic_reset_comment_blue);
                                    morePopBeans.get(2).setName("修改评价");
                                }else {
                                    if (status == 1){
                                        morePopBeans.get(2).setDrawRes(R.drawable.ic_save_blue);
                                        morePopBeans.get(2).setName("保存评价");
                                    }else {
                                        morePopBeans.get(2).setDrawRes(R.drawable.ic_republish_blue);
                                        morePopBeans.get(2).setName("追加发布");
                                    }
                                }
                            }
                        } else {
                            // Any status other than 1 or 2 is treated as unpublished: publish,
                            // save and give-up are enabled, and slot 2 returns to its starting
                            // label.
                            setPublisEnable(true);
                            setSaveEnable(true);
                            setGiveUpEnable(true);
                            morePopBeans.get(2).setDrawRes(R.drawable.ic_save_blue);
                            morePopBeans.get(2).setName("存为待评价");
                        }
                        // The report item is enabled whenever a tab is selected. checkReport then
                        // decides whether a report can actually open.
                        setWatchReportEnable(true);
                    } else {
                        setPublisEnable(false);
                        setSaveEnable(false);
                        setGiveUpEnable(false);
                        setWatchReportEnable(false);
                    }
                }
                viewMorePop.refreshView();
            }
        });
        viewMorePop.setOnSelectListener(new MorePopView.OnSelectListener() {
            @Override
            public void onItemClick(int position, String name) {
                // The positions follow morePopBeans' order, so reordering that list requires
                // changing these cases.
                switch (position) {
                    case 0:
                        // Item 0 publishes immediately. Item 1 first asks the server for a default
                        // time and then offers scheduling.
                        checkChanged(true);
                        break;
                    case 1:
                        checkChanged(false);
                        break;
                    case 2:
                        // For a published activity, the first tap in the modify state only clears
                        // needShowDialog, which turns on the save or append-publish label for the
                        // next opening. A later tap saves for status 1 or asks to append-publish
                        // for status 2. Unpublished activities are saved straight away.
                        int status = getBean().getStatus();
                        if ( status == 1 || status== 2){
                            if (needShowDialog && needShowDialog2) {
                                    needShowDialog = false;
                            } else {
                                if (status == 1){
                                    save(0);
                                }else {
                                    showRepublishDialog();
                                }
                            }
                        } else {
                            save(0);
                        }
                        break;
                    case 3:
                        checkReport();
                        break;
                    case 4:
                        // Unsaved edits are saved first. save(1) then opens the activity list
                        // itself, so the list always follows a completed write.
                        if (babyAdapter.isChanged()) {
                            save(1);
                        } else {
                            getSelfCommentList();
                        }
                        break;
                }

            }
        });
    }

    /**
     * The dialog is built once and reused. The notify checkbox is reset to checked on every
     * showing, so the previous choice is not carried over.
     */
    private void showRepublishDialog(){
        if (rePublishDialog == null) {
            View view = View.inflate(getContext(), R.layout.dialog_republish, null);
            cb_notify_faimly = view.findViewById(R.id.cb);
            rePublishDialog = new CommonWarningDialog.Builder(getContext())
                    .contentView(view)
                    .leftBtnText("取消修改")
                    .rightBtnText("追加发布")
                    .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                        // Cancelling drops the edits by reloading the selected activity from the
                        // server. showProgress runs first so the dialog appears before the
                        // reload's own onStart.
                        @Override
                        public void leftButtonClick(Dialog dialog, View view) {
                            dialog.dismiss();
                            showProgress();
                            getCommentList();
                        }

                        @Override
                        public void rightButtonClick(Dialog dialog, View view) {
                            // Appends the current grid as a publish, with the family-notify flag
                            // taken from the checkbox.
                            dialog.dismiss();
                            rePublish(cb_notify_faimly.isChecked());
                        }
                    }).build();
        }
        cb_notify_faimly.setChecked(true);
        rePublishDialog.show();
    }


    /**
     * Start of the timing window for the analytics event. getCommentList resets it when an
     * activity loads, and sendEventComment resets it after each event.
     */
    private long beginTime = System.currentTimeMillis();
    /**
     * Needs activityBean and a valid currentTabPosition. It reports the class id of
     * AccountManager's current class, the selected activity's courseware id and its plan date,
     * plus the two given labels, over the span from beginTime to now. It then restarts the window.
     */
    private void sendEventComment(String hasPublished, String publishMode){
        long endTime = System.currentTimeMillis();
        Map<String, Object> customizeAttrMap = new HashMap<>();
        customizeAttrMap.put("classId", AccountManager.getInitialize().getCurrentClassBean().class_id);
        customizeAttrMap.put("activityId",activityBean.getAttendance_coursewares().get(currentTabPosition).getCourseware_id());
        customizeAttrMap.put("planDate",activityBean.getPlan_date());
        Map<String, Object> customizeResepmap = new HashMap<>();
        customizeResepmap.put("hasPublished",hasPublished);
        customizeResepmap.put("publishMode",publishMode);
        StatisticsManager.getInit().sendCustomizeEvent(business,"教学评价行为"
                ,"app_teacher_event_teachingEvaluationAction",belongPageName, pageName,"教学评价"
                ,beginTime, endTime,null,customizeAttrMap,customizeResepmap);
        beginTime = System.currentTimeMillis();
    }

    private String getUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            if (url.contains("?")) {
                return url + "&access_token=" + IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
            } else {
                return url + "?access_token=" + IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
            }
        }
    }

    /**
     * A published activity (status 1 or 2) opens its report directly. An unpublished one needs
     * canPublish to pass. Unsaved edits are saved with save(2), which opens the report after the
     * write; otherwise the report opens at once, and a failed check shows a toast.
     */
    private void checkReport() {
        int status = getBean().getStatus();
        if (status == 1 || status == 2) {
            getClassReportId();
        } else {
            if (babyAdapter.canPublish()) {
                if (babyAdapter.isChanged()) {
                    save(2);
                } else {
                    getClassReportId();
                }
            } else {
                ToastUtils.show(getContext(),"当前活动评价尚未完成，无法查看评价报告。");
            }
        }
    }

    /**
     * Checks layouts in a fixed order: no-baby, then no-dimension, then load error. Any of them
     * hides the menu. A load error also hides the tab strip, and with no error the menu is shown.
     */
    private void refreshViewMorePop() {
        if (llNoBaby.getVisibility() == View.VISIBLE) {
            viewMorePop.setVisibility(View.GONE);
        } else if (llError2.getVisibility() == View.VISIBLE) {
            viewMorePop.setVisibility(View.GONE);
        } else {
            viewMorePop.setVisibility(llError.getVisibility() == View.VISIBLE ?
                    View.GONE : View.VISIBLE);
            if (llError.getVisibility() == View.VISIBLE) {
                rvTab.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null result from getJsonString or a failed canPublish check shows the failure dialog,
     * which offers to save instead. Otherwise the content is either published now or passed on to
     * the default-time request.
     */
    private void checkChanged(boolean isPublishNow) {
        String jsonString = getJsonString();

        if (jsonString == null || !babyAdapter.canPublish()) {
            showPublisFailDialog();
        } else {
            if (isPublishNow){
                publish(jsonString, isPublishNow);
            }else {
                getPublishTime(jsonString);
            }
        }
    }

    /**
     * The confirmation names the selected activity, which it reads through getBean, so a tab must
     * be selected.
     */
    private void showGiveUpDialog() {
        new CommonWarningDialog.Builder(this)
                .content("是否放弃评价《" + getBean().getCourseware().getName() + "》？")
                .leftBtnText("取消")
                .rightBtnText("确定")
                .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void leftButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void rightButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        giveUpComment();
                    }
                }).build().show();

    }

    /**
     * Deletes the selected entry on the server using coursewareId. All list and tab changes happen
     * only after the server succeeds; a failure only closes the progress dialog.
     */
    private void giveUpComment() {
        showProgress();
        HttpStore.getInstance().createApi(AttendanceApi.class)
                .deleteEvaluate(accessToken, coursewareId + "")
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<RevokeEvaluateBean>(compositeDisposable) {
                    @Override
                    public void success(RevokeEvaluateBean bean) {
                        // Sent before the entry is removed, so the event reports the activity
                        // being given up and not its neighbour.
                        sendEventComment("否","放弃评价");
                        // When the selected tab is the one on screen, the index is kept where it
                        // can be. Example: with tabs [A, B, C] and B selected, B is removed, the
                        // index stays 1 (now C) and the strip scrolls there. With C selected, the
                        // index drops to 1. With a single tab, lastIndex is 0, so the index
                        // becomes -1.
                        if (currentTabPosition == getAllVisibleItemTabPosition()) {
                            int lastIndex = activityBean.getAttendance_coursewares().size() - 1;
                            tabAdapter.removeData(currentTabPosition);
                            activityBean.getAttendance_coursewares().remove(currentTabPosition);
                            if (currentTabPosition == lastIndex) {
                                currentTabPosition--;
                            } else if (currentTabPosition == 0) {
                                if (activityBean.getAttendance_coursewares().isEmpty()) {
                                    currentTabPosition = -1;
                                }
                            } else {
                                rvTab.scrollToPosition(currentTabPosition);
                            }
                        } else {
                            // When the visible tab differs from the selection, the selected entry
                            // is removed and the index moves back by one.
                            tabAdapter.removeData(currentTabPosition);
                            activityBean.getAttendance_coursewares().remove(currentTabPosition);
                            currentTabPosition--;
                        }
                        // Clears the changed flag so the next scroll or back press does not try to
                        // save the removed activity's edits.
                        babyAdapter.setChanged(false);
                        // An empty list shows the same no-activity layout as an empty load, with
                        // errorType 0 so the help link opens web help. Otherwise the new
                        // selection's id is stored and its comments are loaded.
                        if (currentTabPosition == -1) {
                            coursewareId = -1;
                            dismissProgress();
                            setSaveEnable(false);
                            setPublisEnable(false);
                            errorType = 0;
                            tvHint.setText("如何获取“今日评价”内容？");
                            llError2.setVisibility(View.GONE);
                            llError.setVisibility(View.GONE);
                            llNoBaby.setVisibility(View.VISIBLE);
                            rvTab.setVisibility(View.GONE);
                            rvBaby.setVisibility(View.GONE);
                        } else {
                            coursewareId = activityBean.getAttendance_coursewares().get(currentTabPosition).getId();
                            getCommentList();
                        }
                    }

                    @Override
                    public void fail(int code, String message) {
                        dismissProgress();
                    }
                });
    }

    /**
     * Built once and not cancelable, so the user must pick a button. The left button saves, and
     * save dismisses this dialog again if it is still showing.
     */
    private void showPublisFailDialog() {
        if (mPublishFailDialog == null) {
            mPublishFailDialog = new CommonWarningDialog.Builder(this)
                    .content("发布失败！\n系统检查到评价尚未完成！")
                    .leftBtnText("存为待评价")
                    .rightBtnText("继续评价")
                    .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                        @Override
                        public void leftButtonClick(Dialog dialog, View view) {
                            dialog.dismiss();
                            save(0);
                        }

                        @Override
                        public void rightButtonClick(Dialog dialog, View view) {
                            dialog.dismiss();
                        }
                    }).build();
            mPublishFailDialog.setCancelable(false);
        }
        mPublishFailDialog.show();
    }

    /**
     * Asks the server for the class's default publish time and passes the content on to the choice
     * dialog. If the token or class id is empty, nothing happens.
     */
    private void getPublishTime(String content) {
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(classId)){
            showProgress();
        HttpStore.getInstance().createApi(AttendanceApi.class)
                .getPublishTime(classId,accessToken)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<PublishTimeBean>(compositeDisposable) {
                    @Override
                    public void success(PublishTimeBean bean) {
                        dismissProgress();
                        // The server time is turned from HH:mm:ss into HH:mm for the button label;
                        // for example, 18:30:00 becomes 18:30.
                        showSelfPublisDialog(content,TimeUtils.formatDate(bean.getResult(),"HH:mm:ss","HH:mm"));

                    }

                    @Override
                    public void fail(int code, String message) {
                        dismissProgress();
                    }
                });
    }
    }

    /**
     * The right button publishes at the default time without setting a new time. The left button
     * opens the time picker, starting from that same time.
     */
    private void showSelfPublisDialog(String content,String time) {
        new CommonWarningDialog.Builder(this)
                .content("您可以选择以下时间进行延时发送报告")
                .leftBtnText("设定发布时间")
                .rightBtnText(time + "发布")
                .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void leftButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        showPublisTimeSettingDialog(content,time);
                    }

                    @Override
                    public void rightButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        publish(content,false);
                    }
                }).build().show();
    }

    /**
     * The picker starts at the default time. Confirming leads to one more question before anything
     * is sent.
     */
    private void showPublisTimeSettingDialog(String content,String plublicTime) {
        new TimeAutoSendView.Builder(getActivity())
                .setCurrentTime(plublicTime)
                .setOnTimeListener(new TimeAutoSendView.OnTimeListener() {
                    @Override
                    public void onConfirm(Dialog dialog, String time) {
                        dialog.dismiss();
                        showTimeSendConfirmDialog(content,time);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show();

    }

    /**
     * The left button sends publish flag 0 and the right button sends flag 1. Both then go through
     * setPublishTime.
     */
    private void showTimeSendConfirmDialog(String content,String time) {
        new CommonWarningDialog.Builder(getContext())
                .leftBtnText("始终")
                .rightBtnText("仅是今天")
                .content("观察报告将于" + time + "发送给家长！")
                .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void leftButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        setPublishTime(content,time, 0);
                    }

                    @Override
                    public void rightButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        setPublishTime(content,time,1);
                    }
                })
                .build()
                .show();
    }
    /**
     * Stores the chosen time before publishing; the publish only happens if this request succeeds.
     * If the token or class id is empty, nothing happens.
     */
    private void setPublishTime(String content,String time,int publishFalag){
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(classId)) {
            showProgress();

            HttpStore.getInstance().createApi(AttendanceApi.class)
                    .setPublishTime(accessToken, classId,time, publishFalag)
                    .compose(RxUtil.rxSchedulerHelper())
                    .subscribe(new RxCallBack<Object>(compositeDisposable) {
                        @Override
                        public void success(Object bean) {
                            // The progress dialog stays open into publish, because publish's
                            // showProgress does nothing while isShowProgress is already true.
                            publish(content,false);
                        }

                        @Override
                        public void fail(int code, String message) {
                         dismissProgress();
                         // Code 500 shows the server message in a one-button dialog; any other
                         // failure shows it as a toast.
                         if (code == 500){
                             showErrorTips(message);
                         }else {
                             ToastUtils.show(getContext(),message);
                         }
                        }

                        @Override
                        public boolean showErrMessageAlone() {
                            return true;
                        }
                    });
        }

    }

    /**
     * A one-button dialog; only the right-button callback runs and it dismisses the dialog.
     */
    private void showErrorTips(String message) {
        new CommonWarningDialog.Builder(getContext())
                .content(message)
                .oneButton(true)
                .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void rightButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                    @Override
                    public void leftButtonClick(Dialog dialog, View view) {

                    }
                }).build().show();
    }

    /**
     * Publishes the grid for the selected activity. Scheduled publishes use type 1 and immediate
     * ones type 2; save sends 0 through the same call. The is-evaluated flag comes from the
     * adapter's changed state.
     */
    private void publish(String json, boolean isNow) {
        int status = activityBean.getAttendance_coursewares().get(currentTabPosition).getStatus();
        int publishType = isNow ? 2 : 1;
        // Captured before the request, so the messages and events below describe the state the
        // activity was in before this publish.
        boolean hasPublished = status == 2 || status == 1;
        UserBusinessController.getInstance().updateActivityEvaluation(coursewareId, accessToken, publishType, json, getIsEvaluated(), new Listener<UpdateActivityEvaluationBean>() {
            @Override
            public void onStart(Object... params) {
                showProgress();
            }

            @Override
            public void onComplete(UpdateActivityEvaluationBean data, Object... params) {
                // A response missing data, data.data or the attendance is ignored without a
                // message; only the progress dialog closes.
                if (data == null || data.data == null || data.data.getAttendance() == null) {
                } else {
                    // Stores the returned week-report id so that the menu can disable saving for
                    // this activity afterwards.
                    getBean().setClass_week_report_id(data.data.getClass_week_report_id());
                    if (isNow) {
                        // The HTML string highlights the report count; for example, a total of 12
                        // is formatted into the highlighted part. Immediate publishes show the
                        // dialog, republishes of an already-published activity show a toast, and
                        // scheduled first publishes show the publish time reformatted from the
                        // server's full timestamp.
                        showOneButtonDialog(Html.fromHtml(String.format("发布成功！已生成<font color='#318bf3'>%d份宝贝评价报告</font>发送给家长。", data.data.getTotal())));
                        sendEventComment("是","立即发布");
                    }else if (hasPublished){
                        ToastUtils.show(getContext(),"保存成功！系统将保存您最新修改的评价内容！");
                    }else {
                        sendEventComment("是","自定义发布");
                        ToastUtils.show(getContext(),"发布成功！\n系统将于" + TimeUtils.formatDate(data.data.getAttendance().getPublish_time(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日 HH:mm")+"给家长发送报告。");
                    }
                    babyAdapter.setChanged(false);
                    // The tab takes the server's new status and status text, and needShowDialog
                    // turns on the modify label for this now-published activity.
                    activityBean.getAttendance_coursewares().get(currentTabPosition).setStatus(data.data.getStatus());
                    activityBean.getAttendance_coursewares().get(currentTabPosition).setStatus_text(data.data.getStatus_text());
                    needShowDialog = true;
                    tabAdapter.notifyItemChanged(currentTabPosition);
                }
                dismissProgress();
            }

            @Override
            public void onFail(String error, Object... params) {
                dismissProgress();
                ToastUtils.show(getContext(), error);
            }
        });
    }

    /**
     * Built once with the content of its first call, and shown again on each later call.
     */
    private void showOneButtonDialog(CharSequence content) {
        if (oneButtonDialog == null) {
            oneButtonDialog = new CommonWarningDialog.Builder(this)
                    .content(content)
                    .oneButton(true)
                    .rightBtnText("好的")
                    .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                        @Override
                        public void leftButtonClick(Dialog dialog, View view) {

                        }

                        @Override
                        public void rightButtonClick(Dialog dialog, View view) {
                            dialog.dismiss();
                        }
                    }).build();
        }
        oneButtonDialog.show();
    }

    /**
     * False while a save or append-publish request is in flight. It stops the tab scroll listener
     * from starting another save and is set back in every callback.
     */
    private boolean needSave=true;
    /**
     * Sends the current grid as an appended publish with the notify flag. On success it mirrors
     * publish: it updates the report id, status and status text, and sets the dialog flags.
     */
    private void rePublish(boolean isChecked) {
        UserBusinessController.getInstance().appendPublish(coursewareId, accessToken, getJsonString(), isChecked ? 1 : 0, new Listener<UpdateActivityEvaluationBean>() {
            @Override
            public void onStart(Object... params) {
                needSave = false;
                showProgress();
            }

            @Override
            public void onComplete(UpdateActivityEvaluationBean data, Object... params) {
                needSave = true;
                if (data == null || data.data == null || data.data.getAttendance() == null) {
                } else {
                    if (!needShowDialog2){
                        needShowDialog2 = true;
                    }
                    babyAdapter.setChanged(false);
                    getBean().setClass_week_report_id(data.data.getClass_week_report_id());
                    babyAdapter.setChanged(false);
                    activityBean.getAttendance_coursewares().get(currentTabPosition).setStatus(data.data.getStatus());
                    activityBean.getAttendance_coursewares().get(currentTabPosition).setStatus_text(data.data.getStatus_text());
                    needShowDialog = true;
                    tabAdapter.notifyItemChanged(currentTabPosition);
                    ToastUtils.show(getContext(), "追加发布成功！");
                }
                dismissProgress();
            }

            @Override
            public void onFail(String error, Object... params) {
                needSave = true;
                dismissProgress();
                ToastUtils.show(getContext(), error);
            }
        });
    }

    /**
     * Saves the grid as pending with publish type 0, then acts on nextAction: 1 opens the
     * add-activity list, 2 opens the report, and anything else shows a result toast.
     */
    private void save(int nextAction) {
        int status = activityBean.getAttendance_coursewares().get(currentTabPosition).getStatus();
        // Read before the request, so it reflects the status the activity had before this save.
        boolean hasPublished = status == 2 || status == 1;
        UserBusinessController.getInstance().updateActivityEvaluation(coursewareId, accessToken, 0, getJsonString(),
                getIsEvaluated(), new Listener<UpdateActivityEvaluationBean>() {
                    @Override
                    public void onStart(Object... params) {
                        needSave = false;
                        showProgress();
                    }

                    @Override
                    public void onComplete(UpdateActivityEvaluationBean data, Object... params) {
                        needSave = true;
                        if (data == null || data.data == null || data.data.getAttendance() == null) {
                            dismissProgress();
                            ToastUtils.show(TodayCommentActivity.this, "保存待评价失败");
                        } else {
                            babyAdapter.setChanged(false);
                            if (!needShowDialog2){
                                needShowDialog2 = true;
                            }
                            // needShowDialog follows the selected activity's current status, which
                            // is read before case 1 below updates it from the response.
                            if (getBean().getStatus() == 1 || getBean().getStatus() == 2) {
                                needShowDialog = true;
                            } else {
                                needShowDialog = false;
                            }
                            // Cases 1 and 2 leave the progress dialog open, because the request
                            // they start shows the same dialog. Only the default case closes it
                            // here.
                            switch (nextAction) {
                                case 1:
                                    getSelfCommentList();
                                    activityBean.getAttendance_coursewares().get(currentTabPosition).setStatus(data.data.getStatus());
                                    activityBean.getAttendance_coursewares().get(currentTabPosition).setStatus_text(data.data.getStatus_text());
                                    tabAdapter.notifyItemChanged(currentTabPosition);
                                    break;
                                case 2:
                                    getClassReportId();
                                    break;
                                default:
                                    dismissProgress();
                                    if (hasPublished){
                                        ToastUtils.show(getContext(), "保存成功！");
                                    }else {
                                        ToastUtils.show(TodayCommentActivity.this, "已存为待评价，请及时发布！");
                                    }
                                    break;
                            }
                            // The pending-save event is recorded only for activities that had not
                            // been published before.
                            if (!hasPublished){
                                sendEventComment("否","存为待评价");
                            }
                        }
                        // Closes the publish-failure dialog in case this save came from its left
                        // button, whether or not the save succeeded.
                        if (mPublishFailDialog != null && mPublishFailDialog.isShowing()) {
                            mPublishFailDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFail(String error, Object... params) {
                        needSave = true;
                        dismissProgress();
                        ToastUtils.show(TodayCommentActivity.this, "保存待评价失败");
                    }
                });
    }

    /**
     * Looks up the report for coursewareId and opens CheckReportActivity with the id as a string.
     * A null response only closes the progress dialog.
     */
    private void getClassReportId() {
        UserBusinessController.getInstance().getClassReportId(coursewareId, accessToken, new Listener<ReportIdBean>() {
            @Override
            public void onStart(Object... params) {
                showProgress();
            }

            @Override
            public void onComplete(ReportIdBean data, Object... params) {
                dismissProgress();

                if (data != null && data.data != null) {
                    int class_report_id = data.data.getClass_report_id();
                    CheckReportActivity.launch(TodayCommentActivity.this, class_report_id + "");
                }
            }

            @Override
            public void onFail(String error, Object... params) {
                dismissProgress();
                ToastUtils.show(getContext(), error);
            }
        });
    }

    private void setGiveUpEnable(boolean enable) {
    }

    /**
     * Publish-now and custom publish are enabled and disabled together, through indices 0 and 1.
     */
    private void setPublisEnable(boolean enable) {
        morePopBeans.get(0).setCanClick(enable);
        morePopBeans.get(1).setCanClick(enable);
    }

    /**
     * Slot 2 is the save item, whatever its current label.
     */
    private void setSaveEnable(boolean enable) {
        morePopBeans.get(2).setCanClick(enable);
    }

    /**
     * Slot 3 is the view-report item.
     */
    private void setWatchReportEnable(boolean enable) {
        morePopBeans.get(3).setCanClick(enable);
    }

    // 0：没有今日评价内容，1：没有宝贝
    private int errorType = 0;

    private TextView tvHint;

    /**
     * Loads the day's activities and picks one of three layouts: no-baby, empty, or the tab list.
     * For the tab list it either asks for attendance first or loads the comment grid. If the token
     * or class id is empty, nothing is requested.
     */
    private void getTodayCommentActivityList() {
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(classId)) {
            UserBusinessController.getInstance().getTodayCommentActivityList(accessToken, classId, date, new Listener<TodayCommentActivityBean.ActivityBean>() {
                @Override
                public void onStart(Object... params) {
                    showProgress();
                }

                @Override
                public void onComplete(TodayCommentActivityBean.ActivityBean data, Object... params) {
                    if (data != null){
                        // A result code of 3002 shows the no-baby layout, with errorType 1 so the
                        // help link opens the add-baby page.
                        if (data.getResult() == 3002){
                            dismissProgress();
                            viewMorePop.setVisibility(View.VISIBLE);
                            setPublisEnable(false);
                            setSaveEnable(false);
                            errorType = 1;
                            tvHint.setText("如何添加宝贝?");
                            llError2.setVisibility(View.GONE);
                            llNoBaby.setVisibility(View.VISIBLE);
                            llError.setVisibility(View.GONE);
                            rvBaby.setVisibility(View.GONE);
                            rvTab.setVisibility(View.GONE);
                        }else if (data.getAttendance_coursewares() == null || data.getAttendance_coursewares().isEmpty()){
                            dismissProgress();
                            setPublisEnable(false);
                            setSaveEnable(false);
                            errorType = 0;
                            tvHint.setText("如何获取“今日评价”内容？");
                            llNoBaby.setVisibility(View.VISIBLE);
                            rvBaby.setVisibility(View.GONE);
                            rvTab.setVisibility(View.GONE);
                            llError2.setVisibility(View.GONE);
                            llError.setVisibility(View.GONE);
                        }else {
                            // Any saved activity sets hadPublish before the selection is chosen.
                            activityBean = data;
                            checkHadPublish();
                            // A reload keeps the previous selection when it is still in range;
                            // otherwise the first tab is used. For example, a position of 3 after
                            // a reload that returns 2 activities falls back to 0.
                            if (currentTabPosition == -1 || currentTabPosition >= activityBean.getAttendance_coursewares().size()) {
                                currentTabPosition = 0;
                            }
                            coursewareId = activityBean.getAttendance_coursewares().get(currentTabPosition).getId();
                            llNoBaby.setVisibility(View.GONE);
                            rvTab.setVisibility(View.VISIBLE);
                            tabAdapter.setData(activityBean.getAttendance_coursewares());
                            // A courseware id from the launch intent overrides the choice above,
                            // once.
                            if (courseware_id != -1){
                                scrollToCoursewareIdTab();
                            }
                            // An evaluable activity on a day with no attendance mark shows the
                            // roster and the attendance prompt instead of loading evaluations.
                            // Without evaluation dimensions, the no-dimension layout is shown in
                            // their place.
                            if (activityBean.getIs_attended() == 0 && activityBean.getAttendance_coursewares().get(currentTabPosition).getEvaluable() == 1){
                                //没标记出勤状态
                                dismissProgress();
                                AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean.CoursewareBean.CoursewareEvaluationBean
                                        courseware_evaluation = activityBean.getAttendance_coursewares().get(currentTabPosition).getCourseware().getCourseware_evaluation();
                                if (courseware_evaluation == null || courseware_evaluation.getEvaluation_dimensions() == null || courseware_evaluation.getEvaluation_dimensions().isEmpty()){
                                    //没有评价维度
                                    rvBaby.setVisibility(View.GONE);
                                    llError2.setVisibility(View.VISIBLE);
                                    llError.setVisibility(View.GONE);
                                }else {
                                    rvBaby.setVisibility(View.VISIBLE);
                                    showToUpdataAttendance();
                                    // The roster comes from the activity-list response, converted
                                    // into grid rows with no evaluation data.
                                    if (data.getBabyUserBeans() != null && !data.getBabyUserBeans().isEmpty()){
                                        List<TodayCommentBean.DataBean.ResultBean> resultBeans = changedBabyBeans(data.getBabyUserBeans());
                                        babyAdapter.setData(resultBeans,0,getActivity(),null);
                                    }
                                    llError2.setVisibility(View.GONE);
                                    llError.setVisibility(View.GONE);
                                }

                            }else {
                                // In every other case, the grid stays hidden until getCommentList
                                // decides what to show. That request also closes the progress
                                // dialog.
                                llError2.setVisibility(View.GONE);
                                llError.setVisibility(View.GONE);
                                rvBaby.setVisibility(View.GONE);
                                getCommentList();
                            }
                        }

                    } else {
                        dismissProgress();
                    }

                    // Runs after every successful response so the menu visibility matches the
                    // layout just chosen.
                    refreshViewMorePop();
                }

                // A failed load shows only the retry layout; the tap handler for tv_refresh loads
                // the list again.
                @Override
                public void onFail(String error, Object... params) {
                    dismissProgress();
                    viewMorePop.setVisibility(View.GONE);
                    llError2.setVisibility(View.GONE);
                    llNoBaby.setVisibility(View.GONE);
                    llError.setVisibility(View.VISIBLE);
                    rvBaby.setVisibility(View.GONE);
                    rvTab.setVisibility(View.GONE);
                    refreshViewMorePop();
                }
            });
        }
    }

    /**
     * Stops at the first activity with status 2; statuses other than 2 never set the flag.
     */
    private void checkHadPublish() {
        for (AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean selfCommentBean : activityBean.getAttendance_coursewares()){
            if (selfCommentBean.getStatus() == 2){
                hadPublish = true;
                return;
            }
        }
    }

    /**
     * Wraps each child from the activity-list response in a grid row that carries only baby_user.
     * The attendance-first layout can then use the same adapter as the evaluation layout.
     */
    private List<TodayCommentBean.DataBean.ResultBean> changedBabyBeans(List<TodayCommentBean.DataBean.ResultBean.BabyUserBean> babyUserBeans) {
        List<TodayCommentBean.DataBean.ResultBean> list = new ArrayList<>();
        for (TodayCommentBean.DataBean.ResultBean.BabyUserBean babyUserBean : babyUserBeans){
            TodayCommentBean.DataBean.ResultBean data = new TodayCommentBean.DataBean.ResultBean();
            data.setBaby_user(babyUserBean);
            list.add(data);
        }
        return  list;
    }

    /**
     * The courseware id from the launch intent, matched against getCourseware_id. -1 means no
     * target; scrollToCoursewareIdTab clears it after a match so the jump happens only once.
     */
    private int courseware_id=-1;
    private boolean isToaday = true;
    /**
     * Selects the first tab whose courseware id matches the target and scrolls the strip to it.
     * The small 1dp smooth scroll is queued through runOnUiThread, called with a second argument
     * of 50. The selection and coursewareId are set here directly, so the idle-state listener sees
     * no change to react to.
     */
    private void scrollToCoursewareIdTab() {
        if (courseware_id != -1 && activityBean != null && activityBean.getAttendance_coursewares()!=null
                && !activityBean.getAttendance_coursewares().isEmpty()){
            List<AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean>  coursewareBeans = activityBean.getAttendance_coursewares();
            for (int i=0;i<coursewareBeans.size();i++){
                if (courseware_id == coursewareBeans.get(i).getCourseware_id()){
                    courseware_id = -1;
                    rvTab.scrollToPosition(i);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rvTab.smoothScrollBy(ScreenUtils.dp2px(getContext(),1),0);
                        }
                    },50);

                    currentTabPosition = i;
                    coursewareId = coursewareBeans.get(currentTabPosition).getId();
                    return;
                }
            }

        }
    }

    /**
     * Shows the no-dimension layout and turns off publish and save. The tab strip stays visible so
     * another activity can be chosen.
     */
    public void showError(){
        setPublisEnable(false);
        setSaveEnable(false);
        llError2.setVisibility(View.VISIBLE);
        llNoBaby.setVisibility(View.GONE);
        llError.setVisibility(View.GONE);
        rvBaby.setVisibility(View.GONE);
    }

    /**
     * Loads the selected activity's evaluations into the grid. It does nothing without a token,
     * class id and selection. An activity that cannot be evaluated, or has no evaluation
     * dimensions, gets the no-dimension layout instead of a request.
     */
    private void getCommentList() {
        // Every activity switch or reload restarts the analytics timing window, even when no
        // request follows.
        beginTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(classId)) {
            if (currentTabPosition != -1 && coursewareId != -1) {
                AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean.CoursewareBean.CoursewareEvaluationBean
                        courseware_evaluation = activityBean.getAttendance_coursewares().get(currentTabPosition).getCourseware().getCourseware_evaluation();
               if (activityBean.getAttendance_coursewares().get(currentTabPosition).getEvaluable() == 0
                       || courseware_evaluation== null || courseware_evaluation.getEvaluation_dimensions() == null || courseware_evaluation.getEvaluation_dimensions().isEmpty()){
                   //没有评价维度
                   dismissProgress();
                   showError();
                   refreshViewMorePop();
               }else if (!isLoadingCommentList){
                   isLoadingCommentList = true;
                   int status = activityBean.getAttendance_coursewares().get(currentTabPosition).getStatus();
                   // Set from the status read here, before the request. A published activity
                   // therefore opens in the modify state.
                   needShowDialog = status == 2 || status == 1;
                   UserBusinessController.getInstance().getCommentList(coursewareId, accessToken, classId, date, new Listener<TodayCommentBean>() {
                       @Override
                       public void onStart(Object... params) {
                           showProgress();
                       }

                       @Override
                       public void onComplete(TodayCommentBean data, Object... params) {
                           isLoadingCommentList = false;
                           dismissProgress();
                           // A missing data.data or an empty result is shown as the
                           // "no baby" state.
                           if (data == null || data.data == null || data.data.getResult().isEmpty()) {
                               setPublisEnable(false);
                               setSaveEnable(false);
                               errorType = 1;
                               tvHint.setText("如何添加宝贝?");
                               viewMorePop.setVisibility(View.GONE);
                               llNoBaby.setVisibility(View.VISIBLE);
                               rvBaby.setVisibility(View.GONE);
                           } else {
                               // Publish is enabled only for unpublished statuses, and save only
                               // for status 0. The menu listener recalculates both whenever the
                               // menu opens.
                               setPublisEnable(status != 2 && status !=1);
                               if (status == 0){
                                   setSaveEnable(true);
                               }else {
                                   setSaveEnable(false);
                               }
                               viewMorePop.setVisibility(View.VISIBLE);
                               llNoBaby.setVisibility(View.GONE);
                               rvBaby.setVisibility(View.VISIBLE);
                               todayCommentBean = data;
                               List<TodayCommentBean.DataBean.ResultBean> datas = todayCommentBean.data.getResult();
                               // Only the first row is inspected for existing evaluations. If it
                               // has none, the rows are shown without changing the star display.
                               if (datas != null){
                                   if (datas.get(0).getLearning_evaluation() == null){
                                       babyAdapter.setData(datas,0,TodayCommentActivity.this,activityBean.getAttendance_coursewares().get(currentTabPosition).getCourseware().getCourseware_evaluation());
                                   }else {
                                       babyAdapter.setData(datas,0,TodayCommentActivity.this,activityBean.getAttendance_coursewares().get(currentTabPosition).getCourseware().getCourseware_evaluation());
                                       int position = 0;
                                       if (datas != null && !datas.isEmpty()){
                                           TodayCommentBean.DataBean.ResultBean.LearningEvaluationBean learningEvaluation = datas.get(0).getLearning_evaluation();
                                           if (learningEvaluation != null){
                                               List<TodayCommentBean.DataBean.ResultBean.LearningEvaluationBean.LearningEvaluationDetailsBean> list = learningEvaluation.getLearning_evaluation_details();
                                               // Every dimension of the first row that already has
                                               // a level turns on its one-based star, and
                                               // showStar(1) follows last. For example, details
                                               // with levels at positions 0 and 2 call showStar(1),
                                               // then showStar(3), then showStar(1).
                                               for (TodayCommentBean.DataBean.ResultBean.LearningEvaluationBean.LearningEvaluationDetailsBean bean : list){
                                                   if (bean.getEvaluation_dimension_level() != null){
                                                       babyAdapter.showStar(position + 1);
                                                   }
                                                   position++;
                                               }
                                               babyAdapter.showStar(1);
                                               
                                           }
                                       }
                                   }
                               }

                           }
                           // Both error layouts are cleared after any completed load, empty or
                           // not.
                           llError2.setVisibility(View.GONE);
                           llError.setVisibility(View.GONE);

                           refreshViewMorePop();
                       }

                       @Override
                       public void onFail(String error, Object... params) {
                           isLoadingCommentList = false;
                           dismissProgress();
                           setPublisEnable(false);
                           setSaveEnable(false);
                           llError2.setVisibility(View.GONE);
                           llNoBaby.setVisibility(View.GONE);
                           llError.setVisibility(View.VISIBLE);
                           rvBaby.setVisibility(View.GONE);
                           refreshViewMorePop();
                       }
                   });
               }
            }

        } else {
            dismissProgress();
        }
    }
    /**
     * The attendance prompt is built once and cannot be dismissed by touch or back. Its left
     * button marks everyone present; its right button opens the attendance page and leaves the
     * prompt open until a result comes back.
     */
    private void showToUpdataAttendance() {
        if (toUpdataAttendanceDialog == null){
            toUpdataAttendanceDialog = new CommonWarningDialog.Builder(getContext())
                    .content("先标记一下本活动进行当天幼儿的出勤情况吧！")
                    .setCanTouchDismiss(false)
                    .leftBtnText("全员出勤")
                    .rightBtnText("去记录!")
                    .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                        @Override
                        public void leftButtonClick(Dialog dialog, View view) {
                            dialog.dismiss();
                            updataAttendace();
                        }

                        @Override
                        public void rightButtonClick(Dialog dialog, View view) {
                            // The prompt stays open here; onActivityResult closes it only when the
                            // attendance page returns RESULT_OK.
                            AttendanceActivity.launch(getActivity(), date, REQUEST_CODE_UPDATE_ATTENDANCE);
                        }
                    }).build();
            toUpdataAttendanceDialog.setCancelable(false);
        }
        toUpdataAttendanceDialog.show();

    }

    /**
     * A RESULT_OK from the attendance page closes the prompt and reloads the activity list. The
     * reload then finds attendance marked and loads the evaluations.
     */
    @Override
    protected void onActivityResult( int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK ){
            if (requestCode == REQUEST_CODE_UPDATE_ATTENDANCE){
                if (toUpdataAttendanceDialog != null && toUpdataAttendanceDialog.isShowing()){
                    toUpdataAttendanceDialog.dismiss();
                }
                getTodayCommentActivityList();
            }
        }
    }

    /**
     * Back goes through the same unsaved-changes check as the back icon.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Loads the list of activities that can be added and shows it in a selection dialog. A null
     * list only closes the progress dialog.
     */
    private void getSelfCommentList() {
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(classId)) {
            UserBusinessController.getInstance().getSelfCommentList(accessToken, classId, new Listener<List<SelfCommentListBean.SelfCommentBean>>() {
                @Override
                public void onStart(Object... params) {
                    showProgress();
                }

                @Override
                public void onComplete(List<SelfCommentListBean.SelfCommentBean> data, Object... params) {
                    dismissProgress();
                    if (data != null) {
                        showSelfCommentListDialog(data);
                    }
                }

                @Override
                public void onFail(String error, Object... params) {
                    dismissProgress();
                    ToastUtils.show(getContext(), error);
                }
            });
        } else {
            dismissProgress();
        }
    }

    private void showSelfCommentListDialog(List<SelfCommentListBean.SelfCommentBean> data) {
        SelfCommentDialog dialog = new SelfCommentDialog(this, data);
        dialog.setOnSelectListener(new SelfCommentDialog.OnSelectListener() {
            @Override
            public void onSelect(SelfCommentListBean.SelfCommentBean parent, int position) {
                // Adds the chosen child courseware by its getId value under the picked parent
                // group.
                addSelfComment(parent.getCoursewares().get(position).getId());
            }
        });
        dialog.show();

    }

    /**
     * Adds an activity for this class and date. If the token or class id is empty, only the
     * progress dialog is closed.
     */
    private void addSelfComment(int mCoursewareId) {
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(classId)) {
            UserBusinessController.getInstance().addSelfComment(accessToken, classId, date, mCoursewareId, new Listener<AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean>() {
                @Override
                public void onStart(Object... params) {
                    showProgress();
                }

                @Override
                public void onComplete(AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean data, Object... params) {
                    // With no loaded tabs, the new activity is picked up by a full reload from the
                    // first position. Otherwise it is appended to both the list and the tab
                    // adapter, selected and loaded, and the progress dialog stays open into
                    // getCommentList.
                    if (activityBean == null || activityBean.getAttendance_coursewares() == null || activityBean.getAttendance_coursewares().isEmpty()){
                        currentTabPosition = -1;
                        getTodayCommentActivityList();
                    }else {
                        activityBean.getAttendance_coursewares().add(data);
                        tabAdapter.addData(data);
                        currentTabPosition = activityBean.getAttendance_coursewares().size() - 1;
                        coursewareId = activityBean.getAttendance_coursewares().get(currentTabPosition).getId();
                        rvTab.scrollToPosition(currentTabPosition);
                        getCommentList();
                    }

                }

                @Override
                public void onFail(String error, Object... params) {
                    dismissProgress();
                    ToastUtils.show(getContext(), error);
                }
            });
        } else {
            dismissProgress();
        }
    }

    /**
     * Marks attendance for everyone on this date through the attendance API with a final argument
     * of 1. The progress dialog stays open into the comment load that follows.
     */
    private void updataAttendace() {
        showProgress();
        HttpStore.getInstance().createApi(AttendanceApi.class)
                .getClassAttendances(accessToken, classId, date, 1)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<AttendanceBean>(compositeDisposable) {
                    @Override
                    public void success(AttendanceBean result) {
                        // Updates the local attendance flag so that a later reload of the
                        // selection skips the attendance prompt.
                        if (activityBean != null){
                            activityBean.setIs_attended(1);
                        }
                        // 获取小朋友评价
                        getCommentList();
                    }

                    @Override
                    public void fail(int code, String message) {
                        dismissProgress();
                        setPublisEnable(false);
                        setSaveEnable(false);
                        llNoBaby.setVisibility(View.GONE);
                        llError.setVisibility(View.VISIBLE);
                        rvBaby.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Picks the tab the strip has mostly settled on. It needs at least one visible tab. It returns
     * the next position only when the first visible tab's left edge is more than half the screen
     * plus 20dp off-screen. For example, on a 1080px screen where 20dp is 60px, the cutoff is
     * -600: a left edge of -650 gives first + 1 and -500 gives first.
     */
    private int getAllVisibleItemTabPosition() {
        LinearLayoutManager manager = ((LinearLayoutManager) rvTab.getLayoutManager());
        int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
        View view = manager.findViewByPosition(firstVisibleItemPosition);
        int left = view.getLeft();
        int halfScreenWidth = -ScreenUtils.getScreenWidth(getContext()) / 2;
        if (left < halfScreenWidth - ScreenUtils.dp2px(getContext(), 20)) {
            return firstVisibleItemPosition + 1;
        } else if (left < 0) {
            if (left > halfScreenWidth) {
                return firstVisibleItemPosition;
            } else {
                return firstVisibleItemPosition;
            }
        } else {
            return firstVisibleItemPosition;
        }

    }

    /**
     * Asks before leaving with unsaved edits. Status 2 goes to the append-publish prompt;
     * otherwise the user chooses between exiting without saving and saving. Saving keeps the
     * screen open.
     */
    private void goBack() {
        if (babyAdapter.isChanged()) {
            if (getBean().getStatus() == 2){
                showRepublishDialog();
            }else {
                new CommonWarningDialog.Builder(this)
                        .content("啊哦！宝贝的评价修改内容尚未保存哦！")
                        .leftBtnText("退出")
                        .rightBtnText("保存")
                        .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                            @Override
                            public void leftButtonClick(Dialog dialog, View view) {
                                dialog.dismiss();
                                finish();
                            }

                            @Override
                            public void rightButtonClick(Dialog dialog, View view) {
                                save(0);
                                dialog.dismiss();
                            }
                        }).build().show();
            }
        } else {
            finish();
        }
    }

    public String getDate() {
        return date;
    }

    /**
     * Saves the grid as pending and then opens the attendance page for a result, so
     * onActivityResult reloads the screen afterwards. The tab status is updated from the save
     * response.
     */
    public void saveAndGoAttendance() {
        UserBusinessController.getInstance().updateActivityEvaluation(coursewareId, accessToken, 0, getJsonString(),
                getIsEvaluated(), new Listener<UpdateActivityEvaluationBean>() {
                    @Override
                    public void onStart(Object... params) {
                        needSave = false;
                        showProgress();
                    }

                    @Override
                    public void onComplete(UpdateActivityEvaluationBean data, Object... params) {
                        dismissProgress();
                        needSave = true;

                        if (data == null || data.data == null || data.data.getAttendance() == null) {
                            ToastUtils.show(TodayCommentActivity.this, "保存待评价失败");
                        } else {
                            babyAdapter.setChanged(false);
                            ToastUtils.show(TodayCommentActivity.this, "已存为待评价");
                            AttendanceActivity.launch(TodayCommentActivity.this, date, REQUEST_CODE_UPDATE_ATTENDANCE);


                            activityBean.getAttendance_coursewares().get(currentTabPosition).setStatus(data.data.getStatus());
                            activityBean.getAttendance_coursewares().get(currentTabPosition).setStatus_text(data.data.getStatus_text());
                            tabAdapter.notifyItemChanged(currentTabPosition);
                        }
                        if (mPublishFailDialog != null && mPublishFailDialog.isShowing()) {
                            mPublishFailDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFail(String error, Object... params) {
                        needSave = true;
                        dismissProgress();
                        ToastUtils.show(TodayCommentActivity.this, "保存待评价失败");
                    }
                });
    }

    /**
     * Builds the request body: one JSON object per grid row, with a level id for every dimension.
     * Each row must carry a learning evaluation. The adapter's star number acts as a bit mask: bit
     * i selects dimension i, and unselected dimensions, or selected ones without a level, send
     * level id 0. For example, with mask 5 and three dimensions, the first and third send their
     * level ids and the second sends 0.
     */
    private String getJsonString() {
        List<String> json = new ArrayList<>();
        Gson gson = new Gson();
        int showStarNum = babyAdapter.getShowStarNum();
        for (TodayCommentBean.DataBean.ResultBean data : babyAdapter.getDatas()) {
            UpdateActivityInfoBean updateActivityInfoBean = new UpdateActivityInfoBean();
            updateActivityInfoBean.setAttendance_user_id(data.getId());
            ArrayList<UpdateActivityInfoBean.LearningEvaluationDetailsBean> learning_evaluation_details = new ArrayList<>();
            updateActivityInfoBean.setLearning_evaluation_details(learning_evaluation_details);
            int starNum = 0b00000001;
            for (TodayCommentBean.DataBean.ResultBean.LearningEvaluationBean.LearningEvaluationDetailsBean details : data.getLearning_evaluation().getLearning_evaluation_details()) {
                if ((starNum & showStarNum) == 0) {
                    UpdateActivityInfoBean.LearningEvaluationDetailsBean evaluationDetailsBean = new UpdateActivityInfoBean.LearningEvaluationDetailsBean();
                    evaluationDetailsBean.setEvaluation_dimension_id(details.getEvaluation_dimension_id());
                    evaluationDetailsBean.setEvaluation_dimension_level_id(0);
                    learning_evaluation_details.add(evaluationDetailsBean);
                    starNum = starNum << 1;
                    continue;
                }
                starNum = starNum << 1;
                TodayCommentBean.DataBean.ResultBean.LearningEvaluationBean.LearningEvaluationDetailsBean.EvaluationDimensionLevelBean dimension_level =
                        details.getEvaluation_dimension_level();
                UpdateActivityInfoBean.LearningEvaluationDetailsBean evaluationDetailsBean = new UpdateActivityInfoBean.LearningEvaluationDetailsBean();
                evaluationDetailsBean.setEvaluation_dimension_id(details.getEvaluation_dimension_id());

                if (dimension_level == null) {
                    evaluationDetailsBean.setEvaluation_dimension_level_id(0);
                } else {
                    evaluationDetailsBean.setEvaluation_dimension_level_id(dimension_level.getId());
                }

                learning_evaluation_details.add(evaluationDetailsBean);
            }
            json.add(gson.toJson(updateActivityInfoBean));
        }
        // List.toString joins the JSON object strings with ", " inside square brackets, so the
        // result reads as a JSON array.
        return json.toString();
    }

    /**
     * 1 when the grid has unsaved edits, otherwise 0. It is sent with every save and publish.
     */
    private int getIsEvaluated() {
        return babyAdapter.isChanged() ? 1 : 0;
    }

    /**
     * Shows at most one dialog however many requests chain together. Only dismissProgress or the
     * base class's dismiss callback lets the next call show one again.
     */
    private void showProgress() {
        if (!isShowProgress) {
            isShowProgress = true;
            showProgressDialog("");
        }
    }

    /**
     * Clears the flag before closing the dialog, so touches on the tab strip work again straight
     * away.
     */
    private void dismissProgress() {
        isShowProgress = false;
        dismissProgressDialog(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                goBack();
                break;
            case R.id.tv_refresh:
                getTodayCommentActivityList();
                break;
            case R.id.tv_get_help:
                // The help link depends on errorType: 0 opens web help for the current class, 1
                // opens the add-baby page and marks the screen to reload when it returns.
                if (errorType == 0) {
                    WebHelpFragment.newInstance(EnvironmentUtils.getH5HelpUrl(2, IShuidiApplication.localPreferencesHelper.
                            getString(LocalPreferencesHelper.ACCESS_TOKEN), AccountManager.getInitialize().getCurrentClassBean().class_id)).show(getSupportFragmentManager(),
                            "web_dialog");
                } else {
                    UseInformationActivity.launch(this);
                    isToAddBaby = true;
                }
                break;
        }
    }
}
