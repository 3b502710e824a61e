/*
 * Shows and edits one class's teaching plan for a single calendar day as a two-section list, and
 * uploads changes to the server. initData fetches a day's plan into zhLesses and otherLesses. Each
 * list ends with a blank entry that binds as an add tile. TeachPlanAdapter lays both lists out
 * under two header rows and sends taps to onItemClick. Deletes in the list, and replacement lists
 * arriving on the event bus, set the edit flags. Those flags decide whether the confirm button,
 * the back key, the back icon or a date change must first upload the lists. Copies of the lists
 * for today, tomorrow and yesterday are broadcast on the bus when the screen is left, and
 * foreground time summed across resume and pause is reported as a page statistic on destroy.
 */
package com.sytero.teacher.ui.classroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.HomePageListBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.AddLessonTeachPlanEvent;
import com.caldedex.controller.event.AddLessonTodayEvent;
import com.caldedex.controller.event.AddLessonTomarrowEvent;
import com.caldedex.controller.event.AddLessonYesterdayEvent;
import com.nineoldandroids.animation.ValueAnimator;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.MyOnItemClickListener;
import com.sytero.teacher.ui.common.Statistics.StatisticsManager;
import com.sytero.teacher.ui.common.android.IndexBottomDialogUtils;
import com.sytero.teacher.ui.common.android.WebViewActivity;
import com.sytero.teacher.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.teacher.ui.ijkplayer.IjkplayerViewActivity;
import com.sytero.teacher.ui.login.LoginActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the item-click listener for its own adapter, the date listener for the calendar and an
 * animator update listener. It stays registered on the common event bus from onCreate until
 * onDestroy.
 */
public class TeachPlanActivity extends BaseActivity implements MyOnItemClickListener,OnDateSelectedListener, ValueAnimator.AnimatorUpdateListener {
    private RecyclerView recyclerView;
    private ImageView back;
    private TextView title;
    private TextView tv_sure;
    private TeachPlanAdapter adapter;
    private String name;
    /**
     * First-section lessons for dateString. On load, only lessons carrying a resource id are kept.
     * A blank bean is appended last after every load or bus replacement, so the upload and copy
     * loops stop at size() - 1 to skip it.
     */
    private ArrayList<HomePageListBean.Data.PlanBean.LessonBean> zhLesses = new ArrayList<>();

    /**
     * First-section snapshots without the add slot, one per day counted from now. Each is refilled
     * when that day is loaded or saved, and posted on the bus when the screen is left.
     */
    private ArrayList<HomePageListBean.Data.PlanBean.LessonBean> todayZhLesses = new ArrayList<>();
    private ArrayList<HomePageListBean.Data.PlanBean.LessonBean> yesterdayZhLesses = new ArrayList<>();
    private ArrayList<HomePageListBean.Data.PlanBean.LessonBean> tomarrowZhLesses = new ArrayList<>();

    /**
     * Second-section entries for dateString. Each entry's plan_type picks how it is bound, opened
     * and encoded for upload. Like zhLesses, the list carries a blank trailing entry.
     */
    private ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> otherLesses = new ArrayList<>();

    /**
     * Second-section snapshots for today, yesterday and tomorrow, filled and posted the same way
     * as the first-section ones.
     */
    private ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> todayOtherLesses = new ArrayList<>();
    private ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> yesterdayOtherLesses = new ArrayList<>();
    private ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> tomarrowOtherLesses = new ArrayList<>();


    /**
     * Class whose plan is loaded and saved. It is also passed to the selection screen and the add
     * dialog.
     */
    private String classId;
    private LocalPreferencesHelper localPreferencesHelper;
    /**
     * Set by a first-section delete or a bus replacement, and cleared by a successful
     * first-section upload. While it is set, leaving the screen or changing date uploads first.
     */
    private boolean isLessonEdit = false;
    /**
     * Same role as isLessonEdit, for the second section.
     */
    private boolean isOtherLessonEdit = false;

    /**
     * Set when a load for today, tomorrow or yesterday completes, and never reset here. Every such
     * day visited during the screen's life keeps its snapshot eligible for posting on exit.
     */
    private boolean isToday = false;
    private boolean isYesterday = false;
    private boolean isTomarrow = false;
    /**
     * Shown and saved day as yyyy-MM-dd. It is compared as a string with now shifted by 0 or
     * ±86400000 ms to choose which snapshot to refresh.
     */
    private String dateString;

    private MaterialCalendarView calendarView;
    /**
     * Last day whose data was requested. onDateSelected compares against it to ignore a repeat tap
     * on the same day.
     */
    private CalendarDay selectTime;
    /**
     * Grade passed to the selection screen and the add dialog.
     */
    private String gradeId;
    /**
     * startTime and endTime bracket one resumed stretch, and totalTime sums those stretches in
     * milliseconds for the statistic.
     */
    private long startTime = 0;
    private long endTime = 0;
    private long totalTime = 0;

    /**
     * Wall-clock creation and destruction times, reported as the view's begin and end.
     */
    private long realStartTime = 0;
    private long realEndTime = 0;

    /**
     * Starts the screen with only a title. onCreate then falls back to the account's current class
     * for both classId and gradeId.
     */
    public static void launch(FragmentActivity activity, String name) {
        Intent intent = new Intent(activity, TeachPlanActivity.class);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    /**
     * Starts the screen for a given class and grade. An empty value still falls back to the
     * current class in onCreate.
     */
    public static void launch(Activity activity, String name,String classId,String gradeId) {
        Intent intent = new Intent(activity, TeachPlanActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("classId",classId);
        intent.putExtra("gradeId",gradeId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teach_plan);
        // Taken once at creation, apart from the resume/pause timing that decides whether the
        // statistic is sent.
        realStartTime = System.currentTimeMillis();
        //注册类
        EventBusUtil.getInstance().getCommonEventBus().register(this);
        // Bus registration above comes before the first load, so replacement lists posted while
        // the screen is up reach onEventMainThread.
        name = getIntent().getStringExtra("name");
        classId = getIntent().getStringExtra("classId");
        gradeId = getIntent().getStringExtra("gradeId");
        // A missing or empty extra falls back to the current class. The numeric grade_id is turned
        // into a String by concatenation.
        if (TextUtils.isEmpty(classId)) {
            classId = AccountManager.getInitialize().getCurrentClassBean().class_id;
        }
        if (TextUtils.isEmpty(gradeId)) {
            gradeId = AccountManager.getInitialize().getCurrentClassBean().grade_id+"";
        }
        // The helper supplies the access token sent with every request below.
        localPreferencesHelper = new LocalPreferencesHelper(getActivity(), LocalPreferencesHelper.DB_NAME);
        // Views and the adapter must exist before initData, because its callback refreshes the
        // adapter.
        initView();
        // Starts on today, matching the day initView selects in the calendar.
        dateString = TimeUtils.format("yyyy-MM-dd");
        // The first load skips clearing, since both lists are still empty, and shows the progress
        // dialog.
        initData(false, true);
        initListener();

    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        back = (ImageView) findViewById(R.id.iv_back);
        title = (TextView) findViewById(R.id.tv_title);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        title.setText(name);
        adapter = new TeachPlanAdapter();
        recyclerView.setAdapter(adapter);

        calendarView = findViewById(R.id.calendarView);
        Calendar calendar = Calendar.getInstance();
        // Selecting today here makes selectTime equal today below, so a first tap on today is
        // ignored.
        calendarView.setSelectedDate(calendar.getTime());
        calendarView.state().edit().commit();

        calendarView.addDecorators(
                new MySelectorDecorator(this)
        );
        // Flips the title bar from whatever visibility the calendar starts with.
        calendarView.setTopbarVisible(!calendarView.getTopbarVisible());
        calendarView.setTileHeightDp(36);
        calendarView.setWeekDayTextAppearance(R.style.CustomWeekTextAppearance);
        calendarView.setDateTextAppearance(R.style.CustomDayTextAppearance);
        calendarView.setWeekDayLabels(R.array.custom_weekdays);
        // Read back from the calendar so it has the same string form as the CalendarDay values
        // onDateSelected receives.
        selectTime = calendarView.getSelectedDate();
    }

    /**
     * Requests the plan of dateString for classId and rebuilds both section lists from its first
     * plan entry. isClearn empties the lists first, which every reload after the first needs
     * because results are appended. isShowDialog is false for the reload after a save, whose
     * caller has already shown a dialog.
     */
    public void initData(final boolean isClearn, final boolean isShowDialog) {
        UserBusinessController.getInstance().getDayPlan(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), classId,
                dateString, "", new Listener<HomePageListBean>() {
                    @Override
                    public void onStart(Object... objects) {
                        if (isShowDialog) {
                            showProgressDialog("正在获取数据中,请稍候...");
                        }
                    }

                    @Override
                    public void onComplete(HomePageListBean bean, Object... objects) {
                        if (isClearn) {
                            zhLesses.clear();
                            otherLesses.clear();
                        }
                        dismissProgressDialog(true);
                        // Only plan index 0 is read. Lessons without a resource id are dropped,
                        // while second-section entries are copied whole.
                        if (bean.data.plan != null && bean.data.plan.size() > 0) {
                            if (bean.data.plan.get(0).lesson != null && bean.data.plan.get(0).lesson.size() > 0) {
                                for (int i = 0; i < bean.data.plan.get(0).lesson.size(); i++) {
                                    if (bean.data.plan.get(0).lesson.get(i).resource_info != null && !TextUtils.isEmpty(bean.data.plan.get(0).lesson.get(i).resource_info.resource_id)){
                                        zhLesses.add(bean.data.plan.get(0).lesson.get(i));
                                    }
                                }
                            }
                            if (bean.data.plan.get(0).other_lesson != null && bean.data.plan.get(0).other_lesson.size() > 0) {
                                otherLesses.addAll(bean.data.plan.get(0).other_lesson);
                            }
                        }
                        // Snapshots are copied before the add slots are appended below, so they
                        // hold only real entries. Example: with 2 kept lessons, todayZhLesses
                        // holds 2 and zhLesses ends with 3.
                        if (dateString.equals(TimeUtils.format("yyyy-MM-dd"))){//今天
                            isToday = true;
                            todayZhLesses.clear();
                            todayOtherLesses.clear();
                            todayZhLesses.addAll(zhLesses);
                            todayOtherLesses.addAll(otherLesses);
                        }else if (dateString.equals(TimeUtils.longToString(System.currentTimeMillis()+86400000,"yyyy-MM-dd"))){//明天
                            isTomarrow = true;
                            tomarrowZhLesses.clear();
                            tomarrowOtherLesses.clear();
                            tomarrowZhLesses.addAll(zhLesses);
                            tomarrowOtherLesses.addAll(otherLesses);
                        }else if (dateString.equals(TimeUtils.longToString(System.currentTimeMillis()-86400000,"yyyy-MM-dd"))){//昨天
                            isYesterday = true;
                            yesterdayZhLesses.clear();
                            yesterdayOtherLesses.clear();
                            yesterdayZhLesses.addAll(zhLesses);
                            yesterdayOtherLesses.addAll(otherLesses);
                        }
                        // The add slots must stay last. The adapter, onItemClick and every upload
                        // loop treat the final entry of each list as the slot.
                        zhLesses.add(new HomePageListBean.Data.PlanBean.LessonBean());
                        otherLesses.add(new HomePageListBean.Data.PlanBean.OtherLessonBean());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(String s, Object... objects) {
                        // A "nodata" reply shows nothing. An invalid-user reply shows the message
                        // and opens the login screen, and any other reply is only shown.
                        dismissProgressDialog(false);
                        if (s.equals("nodata")) {

                        } else if (s.equals(ErrorUtil.userInvalid)) {
                            ToastUtils.show(getActivity(), s);
                            LoginActivity.launch(getActivity(), true);

                        } else {
                            ToastUtils.show(getActivity(), s);
                        }
                    }
                });
    }

    /**
     * Replaces one section with a list from the bus, marks it edited and shows the confirm button.
     * The lesson list wins when both lists are non-empty, and an event with neither non-empty only
     * refreshes the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddLessonTeachPlanEvent event) {
        if (event.lessesDataList != null && event.lessesDataList.size() > 0) {
            isLessonEdit = true;
            tv_sure.setVisibility(View.VISIBLE);
            // The event's list object itself becomes the section list. Appending the add slot
            // therefore also grows the list the sender holds.
            zhLesses = event.lessesDataList;
            zhLesses.add(new HomePageListBean.Data.PlanBean.LessonBean());
        } else if (event.otherLessesDataList != null && event.otherLessesDataList.size() > 0) {
            isOtherLessonEdit = true;
            tv_sure.setVisibility(View.VISIBLE);
            otherLesses = event.otherLessesDataList;
            otherLesses.add(new HomePageListBean.Data.PlanBean.OtherLessonBean());
        }
        adapter.notifyDataSetChanged();
    }

    private void initListener() {
        adapter.setOnItemClickListener(this);
        // The back icon uploads pending edits with type 1, and the upload callbacks then finish
        // the activity. It still posts the visited days' snapshots, and finishes directly only
        // when nothing was edited.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLessonEdit || isOtherLessonEdit) {
                    showProgressDialog("正在保存教学计划，请稍候...");
                    commitPlanData(1,null);
                }
                // A day's snapshot is posted only if that day was loaded and at least one of its
                // two lists is non-empty.
                if (isToday && (todayZhLesses != null && todayZhLesses.size() > 0 || (todayOtherLesses != null && todayOtherLesses.size() > 0))){
                    AddLessonTodayEvent event = new AddLessonTodayEvent(todayZhLesses,todayOtherLesses,"teachPlan");
                    EventBusUtil.getInstance().getCommonEventBus().post(event);
                }
                if (isTomarrow && (tomarrowZhLesses != null && tomarrowZhLesses.size() > 0|| (tomarrowOtherLesses != null && tomarrowOtherLesses.size() > 0))){
                    AddLessonTomarrowEvent event = new AddLessonTomarrowEvent(tomarrowZhLesses,tomarrowOtherLesses,"teachPlan");
                    EventBusUtil.getInstance().getCommonEventBus().post(event);
                }
                if (isYesterday && (yesterdayZhLesses != null && yesterdayZhLesses.size() > 0|| (yesterdayOtherLesses != null && yesterdayOtherLesses.size() > 0))){
                    AddLessonYesterdayEvent event = new AddLessonYesterdayEvent(yesterdayZhLesses,yesterdayOtherLesses,"teachPlan");
                    EventBusUtil.getInstance().getCommonEventBus().post(event);
                }

                if (!isLessonEdit && !isOtherLessonEdit){
                    finish();
                }
            }
        });
        // Uploads each edited section at once. Unlike commitPlanData, it neither finishes the
        // screen nor changes the date. With both sections edited, two requests run side by side,
        // and each success handler toasts and dismisses the dialog only when the other flag is
        // already cleared.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog("正在提交数据,请稍候...");
                if (isLessonEdit) {
                    try {
                        JSONArray jsonArray = new JSONArray();
                        JSONObject object = new JSONObject();
                        object.put("date", dateString);
                        JSONArray lessonIds = new JSONArray();
                        // Skips the trailing add slot and sends each remaining lesson's resource
                        // id. The body is a one-element array holding {"date": dateString,
                        // "lesson_id": [ids]}.
                        for (int i = 0; i < zhLesses.size() - 1; i++) {
                            lessonIds.put(zhLesses.get(i).resource_info.resource_id);
                        }
                        object.put("lesson_id", lessonIds);
                        jsonArray.put(object);
                        Log.d("========", jsonArray.toString());
                        // Sent with 1 here, while the second-section upload passes 2.
                        UserBusinessController.getInstance().addLesson(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), jsonArray.toString(), classId,
                                1, new Listener<BaseBean>() {
                                    @Override
                                    public void onStart(Object... objects) {

                                    }

                                    @Override
                                    public void onComplete(BaseBean bean, Object... objects) {
                                        isLessonEdit = false;
                                        if (!isOtherLessonEdit) {
                                            ToastUtils.show(getActivity(), "操作成功");
                                            dismissProgressDialog(false);
                                        }
                                        tv_sure.setVisibility(View.GONE);
                                        // The saved list without the add slot replaces the shown
                                        // day's snapshot. It is posted with a null second-section
                                        // list, so receivers get only this section.
                                        ArrayList<HomePageListBean.Data.PlanBean.LessonBean> tempList = new ArrayList<>();
                                        for (int i = 0; i < zhLesses.size() - 1; i++) {
                                            tempList.add(zhLesses.get(i));
                                        }
                                        if (dateString.equals(TimeUtils.format("yyyy-MM-dd"))){//今天
                                            todayZhLesses.clear();
                                            todayZhLesses.addAll(tempList);
                                            AddLessonTodayEvent event = new AddLessonTodayEvent(tempList,null,"teachPlan");
                                            EventBusUtil.getInstance().getCommonEventBus().post(event);
                                        }else if (dateString.equals(TimeUtils.longToString(System.currentTimeMillis()+86400000,"yyyy-MM-dd"))){//明天
                                            tomarrowZhLesses.clear();
                                            tomarrowZhLesses.addAll(tempList);
                                            AddLessonTomarrowEvent event = new AddLessonTomarrowEvent(tempList,null,"teachPlan");
                                            EventBusUtil.getInstance().getCommonEventBus().post(event);
                                        }else if (dateString.equals(TimeUtils.longToString(System.currentTimeMillis()-86400000,"yyyy-MM-dd"))){//昨天
                                            yesterdayZhLesses.clear();
                                            yesterdayZhLesses.addAll(tempList);
                                            AddLessonYesterdayEvent event = new AddLessonYesterdayEvent(tempList,null,"teachPlan");
                                            EventBusUtil.getInstance().getCommonEventBus().post(event);
                                        }
                                    }

                                    @Override
                                    public void onFail(String s, Object... objects) {
                                        dismissProgressDialog(false);
                                        ToastUtils.show(getActivity(), s);
                                        if (s.equals(ErrorUtil.userInvalid)) {
                                            LoginActivity.launch(getActivity(), true);
                                        }
                                    }
                                });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (isOtherLessonEdit) {
                    try {
                        JSONArray jsonArray = new JSONArray();
                        JSONObject object = new JSONObject();
                        object.put("date", dateString);
                        JSONArray lessonIds = new JSONArray();
                        // Second-section entries are sent as resourceId/plan_type; for example
                        // resource id 37 with plan_type 5 becomes "37/5". Types 2 and 5 are always
                        // sent. Types 4, 6, 7, 8, 11 and 10 are sent only with resource_info
                        // present, and other types are left out.
                        for (int i = 0; i < otherLesses.size() - 1; i++) {
                            if (otherLesses.get(i).plan_type == 2){
                                lessonIds.put(otherLesses.get(i).resource_info.resource_id + "/" + otherLesses.get(i).plan_type);
                            }else if (otherLesses.get(i).plan_type == 4 || otherLesses.get(i).plan_type == 6 || otherLesses.get(i).plan_type == 7 ||
                                    otherLesses.get(i).plan_type == 8 || otherLesses.get(i).plan_type == 11) {
                                if (otherLesses.get(i).resource_info != null){
                                    lessonIds.put(otherLesses.get(i).resource_info.resource_id + "/" + otherLesses.get(i).plan_type);
                                }
                            }else if (otherLesses.get(i).plan_type == 5){
                                lessonIds.put(otherLesses.get(i).resource_info.resource_id + "/" + otherLesses.get(i).plan_type);
                            }else if (otherLesses.get(i).plan_type == 10 && otherLesses.get(i).resource_info != null){
                                lessonIds.put(otherLesses.get(i).resource_info.resource_id + "/" + otherLesses.get(i).plan_type);
                            }

                        }
                        object.put("lesson_id", lessonIds);
                        jsonArray.put(object);
                        Log.d("---------", jsonArray.toString());
                        UserBusinessController.getInstance().addLesson(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), jsonArray.toString(), classId,
                                2, new Listener<BaseBean>() {
                                    @Override
                                    public void onStart(Object... objects) {

                                    }

                                    @Override
                                    public void onComplete(BaseBean bean, Object... objects) {
                                        // The confirm button is hidden on the first success, even
                                        // while the lesson upload may still be running.
                                        tv_sure.setVisibility(View.GONE);
                                        isOtherLessonEdit = false;
                                        if (!isLessonEdit) {
                                            ToastUtils.show(getActivity(), "操作成功");
                                            dismissProgressDialog(true);
                                        }
                                        // Same snapshot refresh as the lesson handler, with a null
                                        // first-section list in the posted event.
                                        ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> tempList = new ArrayList<>();
                                        for (int i = 0; i < otherLesses.size() - 1; i++) {
                                            tempList.add(otherLesses.get(i));
                                        }
                                        if (dateString.equals(TimeUtils.format("yyyy-MM-dd"))){//今天
                                            todayOtherLesses.clear();
                                            todayOtherLesses.addAll(tempList);
                                            AddLessonTodayEvent event = new AddLessonTodayEvent(null,tempList,"teachPlan");
                                            EventBusUtil.getInstance().getCommonEventBus().post(event);
                                        }else if (dateString.equals(TimeUtils.longToString(System.currentTimeMillis()+86400000,"yyyy-MM-dd"))){//明天
                                            tomarrowOtherLesses.clear();
                                            tomarrowOtherLesses.addAll(tempList);
                                            AddLessonTomarrowEvent event = new AddLessonTomarrowEvent(null,tempList,"teachPlan");
                                            EventBusUtil.getInstance().getCommonEventBus().post(event);
                                        }else if (dateString.equals(TimeUtils.longToString(System.currentTimeMillis()-86400000,"yyyy-MM-dd"))){//昨天
                                            yesterdayOtherLesses.clear();
                                            yesterdayOtherLesses.addAll(tempList);
                                            AddLessonYesterdayEvent event = new AddLessonYesterdayEvent(null,tempList,"teachPlan");
                                            EventBusUtil.getInstance().getCommonEventBus().post(event);
                                        }
                                    }

                                    @Override
                                    public void onFail(String s, Object... objects) {
                                        dismissProgressDialog(false);
                                        ToastUtils.show(getActivity(), s);
                                        if (s.equals(ErrorUtil.userInvalid)) {
                                            LoginActivity.launch(getActivity(), true);
                                        }
                                    }
                                });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        //日期选择事件
        calendarView.setOnDateChangedListener(this);
    }

    /**
     * Maps an adapter position to a section and entry using the adapter's layout. Positions 0 and
     * zhLesses.size()+1 are headers, the positions between are zhLesses[position-1], and later
     * ones are otherLesses[position-zhLesses.size()-2]. Example: with 4 lessons, position 3 is
     * zhLesses[2], 5 is the second header and 7 is otherLesses[1].
     */
    @Override
    public void onItemClick(View view, int postition) {
        if (postition == 0 || postition == zhLesses.size() + 1) {
            // section headers are not clickable
        } else if (postition < zhLesses.size() + 1) {
            //整合课程item点击事件
            if (zhLesses.get(postition - 1).resource_info != null && !TextUtils.isEmpty(zhLesses.get(postition - 1).resource_info.resource_id)){
                // A lesson with a resource id opens its page in a web view, built from h5_url, the
                // resource id and type 12.
                WebViewActivity.launch(getActivity(), zhLesses.get(postition - 1).resource_info.h5_url + "resource/manager/resource?id="
                                + zhLesses.get(postition - 1).resource_info.resource_id + "&type=12", null,
                        zhLesses.get(postition - 1).resource_info.resource_id, zhLesses.get(postition - 1).resource_info.title
                        , false, "", "整合课程");
            }else {
                // The add slot is taken off so the selection screen receives only real lessons,
                // then put back so the list keeps its trailing slot.
                zhLesses.remove(zhLesses.size() - 1);
                ArrayList<HomePageListBean.Data.PlanBean.LessonBean> tempList = new ArrayList<>();
                tempList.addAll(zhLesses);
                zhLesses.add(new HomePageListBean.Data.PlanBean.LessonBean());
                IntergrationCourseActivity.launch(getActivity(), "整合课程", localPreferencesHelper.getString(LocalPreferencesHelper.ZHKC_ID),classId,true,dateString,tempList,"teachPlan",gradeId);
            }

        } else if (postition > zhLesses.size() + 1 ){
            HomePageListBean.Data.PlanBean.OtherLessonBean otherLessonBean = otherLesses.get(postition - zhLesses.size() - 2);
            // plan_type chooses how the entry opens. Types matching no case, which includes a
            // blank trailing entry whose type is none of these, open the bottom add dialog.
            switch (otherLessonBean.plan_type){
                case 2://课件  h5类型  17
                    WebViewActivity.launch(TeachPlanActivity.this, otherLessonBean.resource_info.h5_url + "resource/manager/show?id="
                        + otherLessonBean.resource_info.resource_id + "&type=17", null,
                        otherLessonBean.resource_info.resource_id, otherLessonBean.resource_info.title, false, "", "活动方案");
                    break;
                case 4://课程  1 有音频   0 h5类型  12
                case 6:
                case 7:
                case 8:
                case 11:
                    // play_type 0 opens the page, 1 plays the media file when an address exists, 2
                    // shows a no-audio toast, and any other value does nothing.
                    switch (otherLessonBean.resource_info.play_type) {
                        case 0:
                            WebViewActivity.launch(TeachPlanActivity.this, otherLessonBean.resource_info.h5_url + "resource/manager/resource?id="
                                    + otherLessonBean.resource_info.resource_id + "&type=12", null,
                                    otherLessonBean.resource_info.resource_id, otherLessonBean.resource_info.title, false, "", "活动方案");
                            break;
                        case 1:
                            if (!TextUtils.isEmpty(otherLessonBean.resource_info.mp4_url)) {
                                // The playable address is the stored URL with ".zip" replaced by
                                // ".mp4".
                                IjkplayerViewActivity.launch(TeachPlanActivity.this, otherLessonBean.resource_info.mp4_url.replace(".zip", ".mp4"),
                                        otherLessonBean.resource_info.title, otherLessonBean.resource_info.resource_id, "兴趣课程");
                            } else {
                                ToastUtils.show(TeachPlanActivity.this, "暂无音频");
                            }
                            break;
                        case 2:
                            ToastUtils.show(TeachPlanActivity.this, "暂无音频");
                            break;
                    }
                    break;
                case 5://教学资源
                    // Type 5 entries always go to the player, or to the no-audio toast when
                    // mp4_url is empty.
                    if (!TextUtils.isEmpty(otherLessonBean.resource_info.mp4_url)) {
                        IjkplayerViewActivity.launch(TeachPlanActivity.this, otherLessonBean.resource_info.mp4_url.replace(".zip", ".mp4"),
                                otherLessonBean.resource_info.title, otherLessonBean.resource_info.resource_id, "教学资源");
                    } else {
                        ToastUtils.show(TeachPlanActivity.this, "暂无音频");
                    }
                    break;
                case 10://自定义课程类型
                    // Custom entries open only when they carry a resource id, otherwise the tap
                    // does nothing.
                    if (otherLessonBean.resource_info != null && !TextUtils.isEmpty(otherLessonBean.resource_info.resource_id)) {
                        WebViewActivity.launch(TeachPlanActivity.this, "http://edu-cloud.example/edu/manager/lesson?type=12&id=" + otherLessonBean.resource_info.resource_id,
                                null, otherLessonBean.resource_info.resource_id, otherLessonBean.resource_info.title, false, "",
                                "自定义课程类型");
                    }
                    break;
                default:
                    // The dialog receives the real second-section entries without the add slot,
                    // along with the shown date, class and grade.
                    ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean>  tempList = new ArrayList<>();
                    for (int i = 0; i < otherLesses.size() - 1; i++){
                        tempList.add(otherLesses.get(i));
                    }
                    IndexBottomDialogUtils dialog = new IndexBottomDialogUtils(getActivity(),R.style.dialog,null,dateString,tempList,"teachPlan",classId,gradeId);
                    dialog.setCanceledOnTouchOutside(true);
                    // The dialog is pinned to the bottom of the window with the mystyle animation
                    // before it is shown.
                    Window window = dialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    window.setWindowAnimations(R.style.mystyle);
                    dialog.show();
                    break;
            }
        }
    }

    /**
     * Lays the two sections out as one flat list: a header row, the zhLesses rows, a second header
     * row, then the otherLesses rows. Every row uses one layout, with part1 visible for headers
     * and part2 for entries.
     */
    class TeachPlanAdapter extends RecyclerView.Adapter<MyTeachPlanViewHolder> {
        private MyOnItemClickListener onItemClickListener;

        public void setOnItemClickListener(MyOnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public MyTeachPlanViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(TeachPlanActivity.this).inflate(R.layout.item_teach_plan1, viewGroup, false);
            return new MyTeachPlanViewHolder(view, onItemClickListener);
        }

        @Override
        public void onBindViewHolder(MyTeachPlanViewHolder holder, final int position) {
            // Each branch sets both part1 and part2 visibility, because recycled holders may
            // arrive in the other state.
            if (position == 0) {
                holder.classify.setText("整合课程");
                holder.iv_tag.setImageResource(R.drawable.ico_integrationcourse);
                holder.part1.setVisibility(View.VISIBLE);
                holder.part2.setVisibility(View.GONE);
            } else if (position < zhLesses.size() + 1) {
                HomePageListBean.Data.PlanBean.LessonBean lessonBean = zhLesses.get(position - 1);
                holder.part1.setVisibility(View.GONE);
                holder.part2.setVisibility(View.VISIBLE);
                // Entries with a resource id bind as real lessons. Any other entry, including the
                // add slot, binds as the add tile with no delete button.
                if (lessonBean.resource_info != null && !TextUtils.isEmpty(lessonBean.resource_info.resource_id)) {
                    ImageLoaderWrapper.getDefault().displayImage(lessonBean.resource_info.cover_url,
                            holder.icon, new ImageLoaderWrapper.DisplayConfig.Builder().buildRounded(12), R.drawable.pic_thumb);
                    if (!TextUtils.isEmpty(lessonBean.resource_info.title)) {
                        holder.title.setText(lessonBean.resource_info.title);
                    } else {
                        holder.title.setText("暂无课程名称");
                    }
                    holder.notice.setText("查看详情");

                    holder.delete.setVisibility(View.VISIBLE);
                    // The listener captures the bind-time position. notifyDataSetChanged rebinds
                    // every row, so later taps see the shifted positions.
                    holder.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isLessonEdit = true;
                            tv_sure.setVisibility(View.VISIBLE);
                            zhLesses.remove(position - 1);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    holder.line.setVisibility(View.VISIBLE);
                    holder.tag.setVisibility(View.VISIBLE);
                    // focus is split on 、, | or ， (the pipe sits inside the character class), and
                    // only the first part picks the tag icon.
                    String[] str = lessonBean.resource_info.focus.split("[、|，]");
                    holder.tag.setImageResource(getTagPicId(str[0]));
                } else {
                    holder.tag.setVisibility(View.GONE);
                    holder.icon.setImageResource(R.drawable.kcjw_btn_add_tianjiakecheng);
                    holder.notice.setText("点击添加");
                    holder.title.setText("添加新课件");
                    holder.delete.setVisibility(View.GONE);
                    holder.line.setVisibility(View.GONE);
                }
            } else if (position == zhLesses.size() + 1) {
                holder.iv_tag.setImageResource(R.drawable.ico_othercourse);
                holder.classify.setText("其他课程");
                holder.part2.setVisibility(View.GONE);
                holder.part1.setVisibility(View.VISIBLE);
            } else if (position > zhLesses.size() + 1 ) {
                // The tag icon belongs to first-section rows only, so it is hidden on every
                // second-section row.
                holder.tag.setVisibility(View.GONE);
                // Same index shift as onItemClick. Example: 4 lessons put otherLesses[0] at
                // position 6.
                HomePageListBean.Data.PlanBean.OtherLessonBean otherLessonBean = otherLesses.get(position - zhLesses.size() - 2);
                holder.part1.setVisibility(View.GONE);
                holder.part2.setVisibility(View.VISIBLE);
                if (otherLessonBean.plan_type == 2){
                    ImageLoaderWrapper.getDefault().displayImage(otherLessonBean.resource_info.cover_url,
                            holder.icon, new ImageLoaderWrapper.DisplayConfig.Builder().buildRounded(12), R.drawable.interest_normal_icon);
                    holder.title.setText(otherLessonBean.resource_info.title);
                    holder.notice.setText("查看详情");

                    holder.delete.setVisibility(View.VISIBLE);
                    holder.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isOtherLessonEdit = true;
                            tv_sure.setVisibility(View.VISIBLE);
                            otherLesses.remove(position - zhLesses.size() - 2);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    holder.line.setVisibility(View.VISIBLE);
                }else if (otherLessonBean.plan_type == 4 || otherLessonBean.plan_type == 6 || otherLessonBean.plan_type == 7 ||  otherLessonBean.plan_type == 8 ||
                        otherLessonBean.plan_type == 11) {
                    // These types fill icon and title only when a resource id exists, but always
                    // show a delete button.
                    if (otherLessonBean.resource_info != null && !TextUtils.isEmpty(otherLessonBean.resource_info.resource_id)){
                        ImageLoaderWrapper.getDefault().displayImage(otherLessonBean.resource_info.cover_url,
                                holder.icon, new ImageLoaderWrapper.DisplayConfig.Builder().buildRounded(12), R.drawable.interest_normal_icon);
                        holder.title.setText(otherLessonBean.resource_info.title);
                    }
                    holder.notice.setText("查看详情");

                    holder.delete.setVisibility(View.VISIBLE);
                    holder.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isOtherLessonEdit = true;
                            tv_sure.setVisibility(View.VISIBLE);
                            otherLesses.remove(position - zhLesses.size() - 2);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }else if (otherLessonBean.plan_type == 5){
                    ImageLoaderWrapper.getDefault().displayImage(otherLessonBean.resource_info.cover_url,
                            holder.icon, new ImageLoaderWrapper.DisplayConfig.Builder().buildRounded(12), R.drawable.teach_res_normal_icon);
                    holder.title.setText(otherLessonBean.resource_info.title);
                    holder.notice.setText("查看详情");
                    holder.delete.setVisibility(View.VISIBLE);
                    holder.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isOtherLessonEdit = true;
                            tv_sure.setVisibility(View.VISIBLE);
                            otherLesses.remove(position - zhLesses.size() - 2);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }else if (otherLessonBean.plan_type == 10){
                    // Type 10 icons: the cover when present, otherwise one of five subject images
                    // chosen from focus, otherwise the science image.
                    if (otherLessonBean.resource_info != null && !TextUtils.isEmpty(otherLessonBean.resource_info.cover_url)){
                        ImageLoaderWrapper.getDefault().displayImage(otherLessonBean.resource_info.cover_url,
                                holder.icon, new ImageLoaderWrapper.DisplayConfig.Builder().buildRounded(12));
                    }else {
                        if (otherLessonBean.resource_info != null && !TextUtils.isEmpty(otherLessonBean.resource_info.focus)){
                            switch (otherLessonBean.resource_info.focus) {
                                case "科学":
                                    holder.icon.setImageResource(R.drawable.kcjw_img_kexue);
                                    break;
                                case "语言":
                                    holder.icon.setImageResource(R.drawable.kcjw_img_yuyan);
                                    break;
                                case "健康":
                                    holder.icon.setImageResource(R.drawable.kcjw_img_jiankang);
                                    break;
                                case "社会":
                                    holder.icon.setImageResource(R.drawable.kcjw_img_shehui);
                                    break;
                                case "艺术":
                                    holder.icon.setImageResource(R.drawable.kcjw_img_yishu);
                                    break;
                            }
                        }else {
                            holder.icon.setImageResource(R.drawable.kcjw_img_kexue);
                        }
                    }
                    // The title falls back to a placeholder text when resource_info or its title
                    // is missing.
                    holder.title.setText(otherLessonBean.resource_info != null ? !TextUtils.isEmpty(otherLessonBean.resource_info.title) ?
                            otherLessonBean.resource_info.title : "暂无标题" : "暂无标题");
                    holder.notice.setText("查看详情");

                    holder.delete.setVisibility(View.VISIBLE);
                    holder.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isOtherLessonEdit = true;
                            tv_sure.setVisibility(View.VISIBLE);
                            otherLesses.remove(position - zhLesses.size() - 2);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    holder.line.setVisibility(View.VISIBLE);
                }else {
                    holder.tag.setVisibility(View.GONE);
                    holder.icon.setImageResource(R.drawable.kcjw_btn_add_tianjiakecheng);
                    holder.notice.setText("点击添加");
                    holder.title.setText("添加新课件");

                    holder.delete.setVisibility(View.GONE);
                    holder.line.setVisibility(View.GONE);
                }

            }
        }

        @Override
        public int getItemCount() {
            // Two header rows plus every entry of both lists, add slots included. Example: 4 and 3
            // entries give 9 rows.
            return zhLesses.size() + otherLesses.size() + 2;
        }

        /**
         * Maps a subject name to its tag drawable. Unmatched names get the same icon as the health
         * case.
         */
        public int getTagPicId(String s) {
            int id = R.drawable.icon_health;
            switch (s) {
                case "科学":
                    id = R.drawable.icon_science;
                    break;
                case "语言":
                    id = R.drawable.icon_language;
                    break;
                case "健康":
                    id = R.drawable.icon_health;
                    break;
                case "社会":
                    id = R.drawable.icon_society;
                    break;
                case "艺术":
                    id = R.drawable.icon_art;
                    break;
            }
            return id;
        }
    }

    /**
     * Holds the views of one item_teach_plan1 row. A click on the whole row reports its current
     * layout position to the listener, which here is the activity's onItemClick.
     */
    class MyTeachPlanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MyOnItemClickListener onItemClickListener;
        public ImageView iv_tag;
        public TextView classify;//课程头标签
        public TextView title;
        public TextView notice;
        public ImageButton delete;
        public ImageView icon;
        public ImageView tag;

        public RelativeLayout part1;
        public RelativeLayout part2;
        public View line;

        public MyTeachPlanViewHolder(View v, MyOnItemClickListener listener) {
            super(v);
            onItemClickListener = listener;
            v.setOnClickListener(this);
            iv_tag = (ImageView) v.findViewById(R.id.v_tag);
            classify = (TextView) v.findViewById(R.id.tv_classify);
            title = (TextView) v.findViewById(R.id.tv_title);
            notice = (TextView) v.findViewById(R.id.tv_notice);
            delete = (ImageButton) v.findViewById(R.id.ibtn_delete);
            icon = (ImageView) v.findViewById(R.id.iv_icon);
            tag = (ImageView) v.findViewById(R.id.tag);
            part1 = (RelativeLayout) v.findViewById(R.id.rl_part1);
            part2 = (RelativeLayout) v.findViewById(R.id.rl_part2);
            line = (View) v.findViewById(R.id.line);
        }

        @Override
        public void onClick(View v) {
            // The listener is null only if setOnItemClickListener was not called before the holder
            // was created.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }


    @Override
    protected void onResume() {
        // Each resume opens a stretch that the next onPause closes.
        startTime = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    protected void onPause() {
        endTime = System.currentTimeMillis();
        // Example: resumed at 1000 ms and paused at 5000 ms adds 4000 ms to the total.
        totalTime = totalTime + (endTime - startTime);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        realEndTime = System.currentTimeMillis();
        // The statistic is sent only when summed foreground time exceeds 3000 ms. Both wall-clock
        // times are formatted to seconds, and the total is sent in milliseconds.
        if (totalTime>3000) {
            Map<String,String> map = new HashMap<>();
            map.put("user_type","教师");
            map.put("view_time_begin",TimeUtils.formatTime(realStartTime,"yyyy-MM-dd HH:mm:ss"));
            map.put("view_time_end",TimeUtils.formatTime(realEndTime,"yyyy-MM-dd HH:mm:ss"));
            map.put("custom_page_name","CoursesPlan");
            map.put("view_time",totalTime+"");
            StatisticsManager.getInit().sendPagePathEvent("教学计划",totalTime,map);
        }
        super.onDestroy();
        // Ends the bus delivery that onCreate began.
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
    }

    /**
     * Ignores a tap on the day already requested, comparing string forms. With pending edits it
     * saves with type 2, and the upload callback switches the date. Otherwise it switches now and
     * reloads with clearing.
     */
    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        if (date.toString().equals(selectTime.toString()))
            return;
        if (isLessonEdit || isOtherLessonEdit){
            showProgressDialog("正在获取数据中,请稍候...");
            commitPlanData(2,date);
        }else {
            selectTime = date;
            tv_sure.setVisibility(View.GONE);
            dateString = TimeUtils.formatTime(date.getDate().getTime(), "yyyy-MM-dd");
            initData(true, true);
        }
    }

    /**
     * Moves today back by DAY_OF_WEEK + 5 days (Sunday counts 1), relying on the default lenient
     * Calendar to cross year boundaries. Example: day 100 on a Wednesday (4) gives 100 - 10 + 1 =
     * 91.
     */
    public Calendar getPastDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - (calendar.get(Calendar.DAY_OF_WEEK) + 6) + 1);
        return calendar;
    }

    /**
     * Moves today forward by 15 - DAY_OF_WEEK days. Example: day 100 on a Wednesday (4) gives 100
     * + 8 + 3 = 111.
     */
    public Calendar getFetureDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 8 + (7 - calendar.get(Calendar.DAY_OF_WEEK)));
        return calendar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (float) animation.getAnimatedValue();
    }

    /**
     * With pending edits, back starts the type 1 save and returns false without finishing, leaving
     * the finish to the upload callbacks. Otherwise it posts each visited day's snapshot and
     * finishes. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (isLessonEdit || isOtherLessonEdit) {
                showProgressDialog("正在保存教学计划，请稍候...");
                commitPlanData(1,null);
                return false;
            }
            if (isToday && (todayZhLesses != null && todayZhLesses.size() > 0 || (todayOtherLesses != null && todayOtherLesses.size() > 0))){
                AddLessonTodayEvent event1 = new AddLessonTodayEvent(todayZhLesses,todayOtherLesses,"teachPlan");
                EventBusUtil.getInstance().getCommonEventBus().post(event1);
            }
            if (isTomarrow && (tomarrowZhLesses != null && tomarrowZhLesses.size() > 0|| (tomarrowOtherLesses != null && tomarrowOtherLesses.size() > 0))){
                AddLessonTomarrowEvent event1 = new AddLessonTomarrowEvent(tomarrowZhLesses,tomarrowOtherLesses,"teachPlan");
                EventBusUtil.getInstance().getCommonEventBus().post(event1);
            }
            if (isYesterday && (yesterdayZhLesses != null && yesterdayZhLesses.size() > 0|| (yesterdayOtherLesses != null && yesterdayOtherLesses.size() > 0))){
                AddLessonYesterdayEvent event1 = new AddLessonYesterdayEvent(yesterdayZhLesses,yesterdayOtherLesses,"teachPlan");
                EventBusUtil.getInstance().getCommonEventBus().post(event1);
            }

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Uploads every edited section, then acts on type. Type 1 finishes the activity as soon as any
     * upload succeeds or fails. Type 2 switches to date and reloads it once the last pending
     * upload succeeds, and a type 2 failure keeps the flags and the current day. date is read only
     * for type 2.
     */
    public void commitPlanData(int type,CalendarDay date){
        if (isLessonEdit) {
            try {
                JSONArray jsonArray = new JSONArray();
                JSONObject object = new JSONObject();
                object.put("date", dateString);
                JSONArray lessonIds = new JSONArray();
                // Same body as the confirm button builds: the date plus the resource ids of every
                // lesson except the add slot.
                for (int i = 0; i < zhLesses.size() - 1; i++) {
                    lessonIds.put(zhLesses.get(i).resource_info.resource_id);
                }
                object.put("lesson_id", lessonIds);
                jsonArray.put(object);
                Log.d("========", jsonArray.toString());
                UserBusinessController.getInstance().addLesson(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), jsonArray.toString(), classId,
                        1, new Listener<BaseBean>() {
                            @Override
                            public void onStart(Object... objects) {

                            }

                            @Override
                            public void onComplete(BaseBean bean, Object... objects) {
                                isLessonEdit = false;
                                if (!isOtherLessonEdit) {
                                    // The dialog is dismissed only by whichever success handler
                                    // finds the other flag already cleared.
                                    dismissProgressDialog(type != 1);
                                }
                                tv_sure.setVisibility(View.GONE);
                                // The saved list without the add slot refreshes the shown day's
                                // snapshot and is posted with a null second-section list.
                                ArrayList<HomePageListBean.Data.PlanBean.LessonBean> tempList = new ArrayList<>();
                                for (int i = 0; i < zhLesses.size() - 1; i++) {
                                    tempList.add(zhLesses.get(i));
                                }
                                if (dateString.equals(TimeUtils.format("yyyy-MM-dd"))){//今天
                                    todayZhLesses.clear();
                                    todayZhLesses.addAll(tempList);
                                    AddLessonTodayEvent event = new AddLessonTodayEvent(tempList,null,"teachPlan");
                                    EventBusUtil.getInstance().getCommonEventBus().post(event);
                                }else if (dateString.equals(TimeUtils.longToString(System.currentTimeMillis()+86400000,"yyyy-MM-dd"))){//明天
                                    tomarrowZhLesses.clear();
                                    tomarrowZhLesses.addAll(tempList);
                                    AddLessonTomarrowEvent event = new AddLessonTomarrowEvent(tempList,null,"teachPlan");
                                    EventBusUtil.getInstance().getCommonEventBus().post(event);
                                }else if (dateString.equals(TimeUtils.longToString(System.currentTimeMillis()-86400000,"yyyy-MM-dd"))){//昨天
                                    yesterdayZhLesses.clear();
                                    yesterdayZhLesses.addAll(tempList);
                                    AddLessonYesterdayEvent event = new AddLessonYesterdayEvent(tempList,null,"teachPlan");
                                    EventBusUtil.getInstance().getCommonEventBus().post(event);
                                }
                                // Only the success handler that finishes last switches the date
                                // and reloads; while the other request is still in flight, the
                                // switch is left to its handler.
                                if (type == 2 && !isOtherLessonEdit){
                                    isLessonEdit = false;
                                    isOtherLessonEdit = false;
                                    tv_sure.setVisibility(View.GONE);
                                    dateString = TimeUtils.formatTime(date.getDate().getTime(), "yyyy-MM-dd");
                                    selectTime = date;
                                    // The reload clears the lists and skips its own dialog, since
                                    // onDateSelected already showed one.
                                    initData(true,false);
                                }else if (type != 2){
                                    finish();
                                }
                            }

                            @Override
                            public void onFail(String s, Object... objects) {
                                // A failure leaves the flag set, so the edits stay pending for the
                                // next save attempt.
                                dismissProgressDialog(false);
                                ToastUtils.show(getActivity(), s);
                                if (s.equals(ErrorUtil.userInvalid)) {
                                    LoginActivity.launch(getActivity(), true);
                                }
                                if (type == 1){
                                    finish();
                                }
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs right after the lesson request is sent, not after it returns. Both uploads can
        // therefore be in flight at once.
        if (isOtherLessonEdit) {
            try {
                JSONArray jsonArray = new JSONArray();
                JSONObject object = new JSONObject();
                object.put("date", dateString);
                JSONArray lessonIds = new JSONArray();
                for (int i = 0; i < otherLesses.size() - 1; i++) {
                    if (otherLesses.get(i).plan_type == 2){
                        lessonIds.put(otherLesses.get(i).resource_info.resource_id + "/" + otherLesses.get(i).plan_type);
                    }else if (otherLesses.get(i).plan_type == 4 || otherLesses.get(i).plan_type == 6 || otherLesses.get(i).plan_type == 7 ||
                            otherLesses.get(i).plan_type == 8 || otherLesses.get(i).plan_type == 11) {
                        // Here types 4, 6, 7, 8 and 11 also need a non-empty resource id, while
                        // types 2, 5 and 10 follow the confirm button's rules.
                        if (otherLesses.get(i).resource_info != null && !TextUtils.isEmpty(otherLesses.get(i).resource_info.resource_id)){
                            lessonIds.put(otherLesses.get(i).resource_info.resource_id + "/" + otherLesses.get(i).plan_type);
                        }
                    }else if (otherLesses.get(i).plan_type == 5){
                        lessonIds.put(otherLesses.get(i).resource_info.resource_id + "/" + otherLesses.get(i).plan_type);
                    }else if (otherLesses.get(i).plan_type == 10 && otherLesses.get(i).resource_info != null){
                        lessonIds.put(otherLesses.get(i).resource_info.resource_id + "/" + otherLesses.get(i).plan_type);
                    }

                }
                object.put("lesson_id", lessonIds);
                jsonArray.put(object);
                Log.d("---------", jsonArray.toString());
                UserBusinessController.getInstance().addLesson(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), jsonArray.toString(), classId,
                        2, new Listener<BaseBean>() {
                            @Override
                            public void onStart(Object... objects) {

                            }

                            @Override
                            public void onComplete(BaseBean bean, Object... objects) {
                                tv_sure.setVisibility(View.GONE);
                                isOtherLessonEdit = false;
                                // Mirrors the lesson handler: only the handler that finds the
                                // other flag cleared dismisses the dialog.
                                if (!isLessonEdit) {
                                    dismissProgressDialog(type != 1);
                                }
                                ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> tempList = new ArrayList<>();
                                for (int i = 0; i < otherLesses.size() - 1; i++) {
                                    tempList.add(otherLesses.get(i));
                                }
                                if (dateString.equals(TimeUtils.format("yyyy-MM-dd"))){//今天
                                    todayOtherLesses.clear();
                                    todayOtherLesses.addAll(tempList);
                                    AddLessonTodayEvent event = new AddLessonTodayEvent(null,tempList,"teachPlan");
                                    EventBusUtil.getInstance().getCommonEventBus().post(event);
                                }else if (dateString.equals(TimeUtils.longToString(System.currentTimeMillis()+86400000,"yyyy-MM-dd"))){//明天
                                    tomarrowOtherLesses.clear();
                                    tomarrowOtherLesses.addAll(tempList);
                                    AddLessonTomarrowEvent event = new AddLessonTomarrowEvent(null,tempList,"teachPlan");
                                    EventBusUtil.getInstance().getCommonEventBus().post(event);
                                }else if (dateString.equals(TimeUtils.longToString(System.currentTimeMillis()-86400000,"yyyy-MM-dd"))){//昨天
                                    yesterdayOtherLesses.clear();
                                    yesterdayOtherLesses.addAll(tempList);
                                    AddLessonYesterdayEvent event = new AddLessonYesterdayEvent(null,tempList,"teachPlan");
                                    EventBusUtil.getInstance().getCommonEventBus().post(event);
                                }
                                // The second handler to succeed performs the date switch. If the
                                // lesson upload is still running, its handler does it instead.
                                if (type == 2 && !isLessonEdit){
                                    isLessonEdit = false;
                                    isOtherLessonEdit = false;
                                    tv_sure.setVisibility(View.GONE);
                                    dateString = TimeUtils.formatTime(date.getDate().getTime(), "yyyy-MM-dd");
                                    selectTime = date;
                                    initData(true,false);
                                }else if (type != 2){
                                    finish();
                                }
                            }

                            @Override
                            public void onFail(String s, Object... objects) {
                                dismissProgressDialog(false);
                                ToastUtils.show(getActivity(), s);
                                if (s.equals(ErrorUtil.userInvalid)) {
                                    LoginActivity.launch(getActivity(), true);
                                }
                                if (type == 1) {
                                    finish();
                                }
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
