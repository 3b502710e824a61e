/*
 * Shows a class's lesson plan day by day for the range that TimeUtils.getLessonDay returns, and
 * lets a teacher add or delete lessons on each day while ClassPlanActivity.isModify is set.
 * initData fetches pages of plan days and sorts them into two lists: remotoDataList holds days
 * whose first lesson has an id, and modifyDataList holds today and later days. It then copies
 * whichever list fits the current mode into dataList, which PlanAdapter renders, nesting a
 * LessonAdapter for each day's lessons. Event bus events drive edits: AddLessonEvent appends
 * lessons, RefreshPlanEvent reloads or switches lists, and ModifyDutyLessonEvent submits the days
 * recorded in positionList or cancels. Static flags on ClassPlanActivity and on the sibling
 * fragments coordinate modes and reloads between screens.
 */
package com.sytero.teacher.ui.personalCenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.GradePlanListBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.AddLessonEvent;
import com.caldedex.controller.event.ModifyDutyLessonEvent;
import com.caldedex.controller.event.RefreshPlanEvent;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseFragment;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.classroom.ClassroomFragment;
import com.sytero.teacher.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.teacher.ui.login.LoginActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DutyPlanFragment extends BaseFragment {


    /**
     * When true at onResume, the list is cleared and fetched again once, and the flag is reset to
     * false.
     */
    public static boolean isReload;
    /**
     * Rows the PlanAdapter shows. It is always rebuilt from remotoDataList or modifyDataList.
     * addAll copies references, so all three lists share the same PlanBean objects and lesson
     * lists.
     */
    private ArrayList<GradePlanListBean.Data.PlanBean> dataList = new ArrayList<>();
    /**
     * Days whose first lesson has a non-empty lesson_id. They are shown outside modify mode and
     * restored when an edit ends with no changed days.
     */
    private ArrayList<GradePlanListBean.Data.PlanBean> remotoDataList = new ArrayList<>();
    /**
     * Days dated today or later, shown while in modify mode.
     */
    private ArrayList<GradePlanListBean.Data.PlanBean> modifyDataList = new ArrayList<>();
    /**
     * from and to bound the requested date range and are set by getFromAndTo. access_token is read
     * once when the view is created.
     */
    private String from, to, access_token;
    /**
     * Overwritten with the grade_id of the last lesson row bound by LessonAdapter, and passed
     * along when opening GradeLessonListActivity.
     */
    private String grade_id;
    private PlanAdapter mPlanAdapter;
    /**
     * Shared by both adapters and reassigned on every getView call, so it only refers to the row
     * being bound during that call.
     */
    private ViewHolder viewholder;
    private String class_id;

    private ListView lv_plan;
    /**
     * Set to "loadingMore" by UpdateListener. initData reads it and resets it to "init", so only
     * the fetch directly after a scroll keeps the current page_num.
     */
    private String action = "init";
    private LocalPreferencesHelper localPreferencesHelper;
    private View footerView;
    private View loadMore;
    private View loading;
    private String dataversion;
    /**
     * The number of returned days is compared with page_size to decide whether another page may
     * exist. page_num starts at 1, is reset by every non-paging fetch and is incremented by
     * UpdateListener.
     */
    private int page_size = 20, page_num = 1;
    private int status;
    private LinearLayout ll_noDataLayout;
    /**
     * Indices into dataList of the days whose lessons were added or deleted, each kept once. These
     * are the days submitted by ModifyDutyLessonEvent. The list is cleared after a successful
     * submit or a class switch, because the indices only fit the current dataList.
     */
    private ArrayList<Integer> positionList = new ArrayList<>();

    public static DutyPlanFragment newInstance() {
        DutyPlanFragment fragment = new DutyPlanFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_duty_plan, null);
        // Events are delivered from here until the unregister call in onDestroy.
        EventBusUtil.getInstance().getCommonEventBus().register(this);
        localPreferencesHelper = new LocalPreferencesHelper(getActivity(), LocalPreferencesHelper.DB_NAME);
        // Starting class, which a RefreshPlanEvent can replace.
        class_id = AccountManager.getInitialize().getCurrentClassBean().class_id;
        access_token = localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        // The footer, list, adapter, token and date range must all exist before initData, because
        // its callback uses each of them.
        initFooterView();
        initView(view);
        getFromAndTo();
        initData();
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshPlanEvent event) {
        if (ClassPlanActivity.isModify) {
            if (!TextUtils.isEmpty(event.class_id)) {
                dataList.clear();
                mPlanAdapter.notifyDataSetChanged();
                // Indices from the old class's list would point at the wrong days after the
                // reload.
                positionList.clear();
                class_id = event.class_id;
                initData();
            } else {
                dataList.clear();
                // Edits made through dataList live in the shared PlanBean objects, so
                // modifyDataList already reflects them.
                dataList.addAll(modifyDataList);
                mPlanAdapter.notifyDataSetChanged();
            }
        } else {
            dataList.clear();
            mPlanAdapter.notifyDataSetChanged();
            class_id = event.class_id;
            initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddLessonEvent event) {
        // Only events tagged "duty" are handled, matching the tag this fragment passes to
        // GradeLessonListActivity.launch. event.position is the dataList index of the day.
        if (!"duty".equals(event.from)) return;
        // Appends to the bean's own lesson list, which modifyDataList and remotoDataList also
        // reference.
        dataList.get(event.position).lesson.addAll(event.addLessonList);
        // Both branches add the position only when it is not already present, so each changed day
        // is recorded once.
        if (positionList != null && positionList.size() > 0) {
            if (!positionList.contains(event.position)) {
                positionList.add(event.position);
            }
        } else {
            positionList.add(event.position);
        }
        mPlanAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ModifyDutyLessonEvent event) {
        // With recorded changes, the edited days are submitted. Otherwise the edit is cancelled
        // locally without any network call.
        if (positionList != null && positionList.size() > 0) {
            try {
                // Builds one object per changed day, shaped as {"date": day, "lesson_id": [ids]}.
                // Lessons with an empty lesson_id are skipped, so a day whose only entry is blank
                // sends an empty array. For example, positionList [0, 2] yields a two-element
                // array.
                JSONArray arrayDate = new JSONArray();
                for (int i = 0; i < positionList.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("date", dataList.get(positionList.get(i)).date);
                    JSONArray lessonArray = new JSONArray();
                    for (int j = 0; j < dataList.get(positionList.get(i)).lesson.size(); j++) {
                        if (!TextUtils.isEmpty(dataList.get(positionList.get(i)).lesson.get(j).lesson_id)) {
                            lessonArray.put(dataList.get(positionList.get(i)).lesson.get(j).lesson_id);
                        }
                    }
                    object.put("lesson_id", lessonArray);
                    arrayDate.put(object);
                }
                Log.d("=========", arrayDate.toString());
                // Sends the payload as a JSON string together with the current class and the
                // argument 1.
                UserBusinessController.getInstance().addLesson(access_token, arrayDate.toString(), class_id, 1, new Listener<BaseBean>() {

                    @Override
                    public void onStart(Object... args) {
                        showProgressDialog("提交数据中,请稍候...");
                    }

                    @Override
                    public void onComplete(BaseBean result, Object... args) {
                        // On success the fragment leaves modify mode, re-enables the three tab
                        // layouts and swaps the reset and confirm buttons. It then refetches the
                        // plan and flags the month, all-plan and classroom screens to reload.
                        dismissProgressDialog(true);
                        ToastUtils.show(getActivity(), "排课成功");
                        ClassPlanActivity.isModify = false;
                        ClassPlanActivity.isChange = false;
                        ClassPlanActivity.mDutyLayout.setClickable(true);
                        ClassPlanActivity.mMonthLayout.setClickable(true);
                        ClassPlanActivity.mAllLayout.setClickable(true);
                        ClassPlanActivity.ll_resetPlan.setVisibility(View.VISIBLE);
                        ClassPlanActivity.ll_sureEdit.setVisibility(View.GONE);
                        // Cleared before initData so the stale indices cannot be submitted again.
                        positionList.clear();
                        initData();
                        MonthPlanFragment.isReload = true;
                        AllPlanFragment.isReload = true;
                        ClassroomFragment.isOneKey = true;
                    }

                    @Override
                    public void onFail(String error, Object... args) {
                        dismissProgressDialog(false);
                        ToastUtils.show(getActivity(), error);
                        // An invalid-user error sends the teacher back to the login screen.
                        if (error.equals(ErrorUtil.userInvalid)){
                            LoginActivity.launch( getActivity(),  true);
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            ClassPlanActivity.isModify = false;
            ClassPlanActivity.mDutyLayout.setClickable(true);
            ClassPlanActivity.mMonthLayout.setClickable(true);
            ClassPlanActivity.mAllLayout.setClickable(true);
            ClassPlanActivity.ll_resetPlan.setVisibility(View.VISIBLE);
            ClassPlanActivity.ll_sureEdit.setVisibility(View.GONE);
            dataList.clear();
            dataList.addAll(remotoDataList);
            mPlanAdapter.notifyDataSetChanged();
        }
    }


    public void initFooterView() {
        // The footer holds a "load more" view and a "loading" view. UpdateListener and initData
        // toggle between them.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_view, null);
        loadMore = footerView.findViewById(R.id.load_more);
        loading = footerView.findViewById(R.id.loading);
        loading.setVisibility(View.GONE);
    }

    public void initView(View view) {
        ll_noDataLayout = (LinearLayout) view.findViewById(R.id.no_data_layout);
        lv_plan = (ListView) view.findViewById(R.id.plan_list);
        mPlanAdapter = new PlanAdapter();
        lv_plan.setAdapter(mPlanAdapter);
    }

    public void getFromAndTo() {
        // Expects a "from,to" string. A value without a comma makes temp[1] throw.
        String time = TimeUtils.getLessonDay();
        String temp[] = time.split(",");
        from = temp[0];
        to = temp[1];
    }

    /**
     * Expects a date of the form year-month-day. It packs the date into a year*10000 + month*100 +
     * day integer, so plain integer order matches date order; for example, month 3 day 5 adds 305,
     * which is below month 12 day 31 at 1231. The result is negative for past days, 0 for today
     * and positive for future days. Non-numeric parts throw NumberFormatException.
     */
    private int compareToToday(String date) {
        String[] p = date.split("-");
        Calendar c = Calendar.getInstance();
        int day = Integer.parseInt(p[0]) * 10000 + Integer.parseInt(p[1]) * 100 + Integer.parseInt(p[2]);
        // Calendar.MONTH counts from zero, hence the +1.
        int today = c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
        return Integer.compare(day, today);
    }

    public void initData() {
        // Captured before action is reset, so the callback knows whether this response is an extra
        // page.
        final boolean loadingMore = action.equals("loadingMore");
        if (!loadingMore) {
            page_num = 1;
        }
        // Reset here so that fetches started by events or onResume always begin at page 1.
        action = "init";
        // Requests 20 days per page in the "teacher" role. The status and dataversion fields are
        // passed as they stand.
        UserBusinessController.getInstance().getPlanList(access_token, class_id, from, to, status, dataversion, "teacher", 20, page_num, new Listener<GradePlanListBean>() {

            @Override
            public void onStart(Object... args) {
            }

            @Override
            public void onComplete(GradePlanListBean result, Object... args) {
                // Also closes the progress dialog that a submit may have opened.
                dismissProgressDialog(true);
                if (result.data != null) {
                    lv_plan.setVisibility(View.VISIBLE);
                    ll_noDataLayout.setVisibility(View.GONE);
                    // dataList is always rebuilt in full. On a page append the backing lists keep
                    // earlier pages, and the new days are added after them.
                    dataList.clear();
                    if (!loadingMore) {
                        modifyDataList.clear();
                        remotoDataList.clear();
                    }
                    if (result.data.plan != null) {
                        for (int i = 0; i < result.data.plan.size(); i++) {
                            // The full date is compared with today, so today and later days
                            // are kept for editing.
                            if (compareToToday(result.data.plan.get(i).date) >= 0) {
                                modifyDataList.add(result.data.plan.get(i));
                            }
                            // get(0) throws when a day has an empty or null lesson list. Such days
                            // are left out of remotoDataList.
                            try {
                                if (!TextUtils.isEmpty(result.data.plan.get(i).lesson.get(0).lesson_id)) {
                                    remotoDataList.add(result.data.plan.get(i));
                                }
                            } catch (Exception e) {
                            }
                        }
                        // A short page means the last page, so the footer and scroll trigger are
                        // removed. With 13 days both go; with 20 days they stay.
                        if (result.data.plan.size() < page_size) {
                            if (lv_plan.getFooterViewsCount() > 0) {
                                lv_plan.removeFooterView(footerView);
                            }
                            lv_plan.setOnScrollListener(null);
                        } else {
                            // Adds the footer only once, re-arms the scroll trigger and shows
                            // "load more" again instead of the spinner.
                            if (lv_plan.getFooterViewsCount() == 0) {
                                lv_plan.addFooterView(footerView);
                            }
                            lv_plan.setOnScrollListener(new UpdateListener());
                            loadMore.setVisibility(View.VISIBLE);
                            loading.setVisibility(View.GONE);

                        }
                        // Shows the mode's list. modifyDataList may also hold days with no lesson
                        // id, which remotoDataList leaves out.
                        if (ClassPlanActivity.isModify) {
                            dataList.addAll(modifyDataList);
                        } else {
                            dataList.addAll(remotoDataList);
                        }
                        mPlanAdapter.notifyDataSetChanged();
                    } else {
                        // A response whose plan is null shows the empty-state layout instead of
                        // the list.
                        lv_plan.setVisibility(View.GONE);
                        ll_noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFail(String error, Object... args) {
                dismissProgressDialog(false);
                ToastUtils.show(getActivity(), error);
                if (error.equals(ErrorUtil.userInvalid)){
                    LoginActivity.launch( getActivity(),  true);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is consumed once, so later resumes do not refetch unless another screen sets it
        // again.
        if (isReload) {
            isReload = false;
            dataList.clear();
            mPlanAdapter.notifyDataSetChanged();
            initData();
        }
    }

    /**
     * Loads the next page when scrolling stops with the last position visible. getCount includes
     * the footer view, so the footer is that last position.
     */
    private class UpdateListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                // Marks the request as paging so initData keeps page_num and appends to the
                // existing lists.
                action = "loadingMore";
                loadMore.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                page_num++;
                initData();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    /**
     * Holds the views of both row layouts. PlanAdapter fills the day fields and LessonAdapter
     * fills the lesson fields.
     */
    public class ViewHolder {

        private TextView tv_planName, tv_planSummary, tv_planStatus, tv_week, tv_day, tv_noLesson;
        private ListView lv_lesson;
        private LinearLayout ll_lessonType, ll_delLesson, ll_parent, ll_left;
        private RelativeLayout rl_hasLesson;
        private ImageView iv_coverImage;
        private TextView tv_weekTitle;
        private View v_line, v_top, v_gray;
        private TextView tv_addLesson;
    }

    /**
     * One row per day in dataList, each holding a nested list of that day's lessons.
     */
    private class PlanAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Days before today are grayed out, and the flag is passed on so their lessons gray
            // out too.
            final boolean isLast;
            if (view == null) {
                viewholder = new ViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_plan_view, null, false);
                viewholder.v_top = (View) view.findViewById(R.id.top_line);
                viewholder.tv_day = (TextView) view.findViewById(R.id.day_text);
                viewholder.tv_week = (TextView) view.findViewById(R.id.week_text);
                viewholder.lv_lesson = (ListView) view.findViewById(R.id.lesson_list);
                viewholder.tv_weekTitle = (TextView) view.findViewById(R.id.week_text_title);
                viewholder.v_line = (View) view.findViewById(R.id.view_line);
                viewholder.v_gray = (View) view.findViewById(R.id.view_gray);
                viewholder.tv_addLesson = (TextView) view.findViewById(R.id.add_lesson_btn);
                viewholder.ll_left = (LinearLayout) view.findViewById(R.id.left_layout);
                view.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) view.getTag();
            }

            // The day-of-month shown is the third part of the date string.
            viewholder.tv_day.setText(dataList.get(position).date.split("-")[2]);
            // Week codes "1" to "6" map to Monday through Saturday, and "0" maps to Sunday.
            if (dataList.get(position).week.equals("1")) {
                viewholder.tv_week.setText("周一");
                viewholder.tv_weekTitle.setText("周一");
            } else if (dataList.get(position).week.equals("2")) {
                viewholder.tv_week.setText("周二");
                viewholder.tv_weekTitle.setText("周二");
            } else if (dataList.get(position).week.equals("3")) {
                viewholder.tv_week.setText("周三");
                viewholder.tv_weekTitle.setText("周三");
            } else if (dataList.get(position).week.equals("4")) {
                viewholder.tv_week.setText("周四");
                viewholder.tv_weekTitle.setText("周四");
            } else if (dataList.get(position).week.equals("5")) {
                viewholder.tv_week.setText("周五");
                viewholder.tv_weekTitle.setText("周五");
            } else if (dataList.get(position).week.equals("6")) {
                viewholder.tv_week.setText("周六");
                viewholder.tv_weekTitle.setText("周六");
            } else if (dataList.get(position).week.equals("0")) {
                viewholder.tv_week.setText("周日");
                viewholder.tv_weekTitle.setText("周日");
            }

            if (compareToToday(dataList.get(position).date) < 0) {
                viewholder.tv_day.setTextColor(getResources().getColor(R.color.gray_cccccc));
                viewholder.tv_week.setTextColor(getResources().getColor(R.color.gray_cccccc));
                isLast = true;
            } else {
                viewholder.tv_day.setTextColor(getResources().getColor(R.color.font_black));
                viewholder.tv_week.setTextColor(getResources().getColor(R.color.gray_666666));
                isLast = false;
            }
            // Modify mode shows the week title, divider lines and add button in place of the left
            // day column.
            if (ClassPlanActivity.isModify) {
                viewholder.tv_weekTitle.setVisibility(View.VISIBLE);
                viewholder.v_line.setVisibility(View.VISIBLE);
                viewholder.v_gray.setVisibility(View.VISIBLE);
                viewholder.tv_addLesson.setVisibility(View.VISIBLE);
                viewholder.tv_day.setVisibility(View.GONE);
                viewholder.tv_week.setVisibility(View.GONE);
                viewholder.ll_left.setVisibility(View.GONE);
            } else {
                viewholder.tv_weekTitle.setVisibility(View.GONE);
                viewholder.v_line.setVisibility(View.GONE);
                viewholder.v_gray.setVisibility(View.GONE);
                viewholder.tv_addLesson.setVisibility(View.GONE);
                viewholder.tv_day.setVisibility(View.VISIBLE);
                viewholder.tv_week.setVisibility(View.VISIBLE);
                viewholder.ll_left.setVisibility(View.VISIBLE);
            }

            // Collects the day's current lesson ids and opens the lesson picker with this row's
            // index and the "duty" tag. The picked lessons come back as an AddLessonEvent.
            viewholder.tv_addLesson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> lessons = new ArrayList<>();
                    for (int i = 0; i < dataList.get(position).lesson.size(); i++) {
                        lessons.add(dataList.get(position).lesson.get(i).lesson_id);
                    }
                    GradeLessonListActivity.launch(getActivity(), grade_id, class_id, dataList.get(position).date, dataList.get(position).week, position, "duty", lessons);
                }
            });

            // A new adapter is created on every bind and wraps the bean's lesson list directly, so
            // deletions change the shared bean.
            LessonAdapter lessonAdapter = new LessonAdapter(dataList.get(position).lesson, isLast);
            viewholder.lv_lesson.setAdapter(lessonAdapter);
            setListViewHeightBasedOnChildren(viewholder.lv_lesson);

            return view;

        }
    }

    /**
     * Lists one day's lessons. mIsLast grays out the rows of a past day.
     */
    private class LessonAdapter extends BaseAdapter {

        private ArrayList<GradePlanListBean.Data.PlanBean.Lesson> mLessonList = new ArrayList<>();
        private boolean mIsLast;

        public LessonAdapter(ArrayList<GradePlanListBean.Data.PlanBean.Lesson> lessonList, boolean isLast) {
            // Keeps the caller's list rather than a copy, which lets the delete button remove
            // lessons from the day itself.
            mLessonList = lessonList;
            mIsLast = isLast;
        }

        @Override
        public int getCount() {
            return mLessonList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            if (view == null) {
                viewholder = new ViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_lesson_view, null, false);
                viewholder.iv_coverImage = (ImageView) view.findViewById(R.id.plan_icon);
                viewholder.tv_planName = (TextView) view.findViewById(R.id.plan_name);
                viewholder.tv_planSummary = (TextView) view.findViewById(R.id.plan_content);
                viewholder.tv_planStatus = (TextView) view.findViewById(R.id.plan_status);
                viewholder.ll_lessonType = (LinearLayout) view.findViewById(R.id.type_layout);
                viewholder.ll_delLesson = (LinearLayout) view.findViewById(R.id.del_lesson_layout);
                viewholder.ll_parent = (LinearLayout) view.findViewById(R.id.parent_layout);
                viewholder.rl_hasLesson = (RelativeLayout) view.findViewById(R.id.has_lesson_layout);
                viewholder.tv_noLesson = (TextView) view.findViewById(R.id.no_lesson_tips);
                view.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) view.getTag();
            }
            // The delete button appears only in modify mode.
            if (ClassPlanActivity.isModify){
                viewholder.ll_delLesson.setVisibility(View.VISIBLE);
            }else{
                viewholder.ll_delLesson.setVisibility(View.GONE);
            }
            // Any exception while binding a lesson, such as a null focus or a non-numeric
            // plan_status, is caught below. The row's content is then hidden, and the no-lesson
            // tip is shown only outside modify mode.
            try {
                viewholder.rl_hasLesson.setVisibility(View.VISIBLE);
                viewholder.tv_noLesson.setVisibility(View.GONE);

                // A side effect that feeds the grade_id the add-lesson button passes on.
                grade_id = mLessonList.get(position).grade_id;
                // Set to a plain color first so a reused row does not keep the previous cover
                // before the new image is shown.
                viewholder.iv_coverImage.setImageResource(R.color.gray_d7d7d7);
                ImageLoaderWrapper.getDefault().displayImage(mLessonList.get(position).cover_url, viewholder.iv_coverImage);
                viewholder.tv_planName.setText(mLessonList.get(position).name);
                viewholder.tv_planSummary.setText(mLessonList.get(position).summary);

                // Cleared first, because a reused row would otherwise stack the tags from its
                // earlier binding.
                viewholder.ll_lessonType.removeAllViews();
                String[] types;
                // Splits focus on "、" if present, otherwise on the full-width comma. A string with
                // neither separator becomes a single tag. The five known subject names get their
                // own colors, and any other tag keeps the default style.
                if (mLessonList.get(position).focus.contains("、")) {
                    types = mLessonList.get(position).focus.split("、");
                } else {
                    types = mLessonList.get(position).focus.split("，");
                }
                for (int i = 0; i < types.length; i++) {
                    TextView text = new TextView(getActivity());
                    text.setTextSize(12);
                    text.setText("  " + types[i] + "  ");
                    if (types[i].equals("社会")) {
                        text.setTextColor(getResources().getColor(R.color.red_e5461a));
                        text.setBackgroundResource(R.drawable.shape_text_red);
                    } else if (types[i].equals("科学")) {
                        text.setTextColor(getResources().getColor(R.color.bule_0b8ed6));
                        text.setBackgroundResource(R.drawable.shape_text_blue_type);
                    } else if (types[i].equals("艺术")) {
                        text.setTextColor(getResources().getColor(R.color.yellow));
                        text.setBackgroundResource(R.drawable.shape_text_yellow);
                    } else if (types[i].equals("健康")) {
                        text.setTextColor(getResources().getColor(R.color.green_4da885));
                        text.setBackgroundResource(R.drawable.shape_text_green_type);
                    } else if (types[i].equals("语言")) {
                        text.setTextColor(getResources().getColor(R.color.org_ee7c11));
                        text.setBackgroundResource(R.drawable.shape_text_org_type);
                    }
                    // Each tag gets weight 1 and a 5-pixel right margin.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    params.setMargins(0, 0, 5, 0);
                    text.setLayoutParams(params);
                    viewholder.ll_lessonType.addView(text);
                }

                // Past days gray out all three text views, and the status text is left as it is.
                if (mIsLast) {
                    viewholder.tv_planName.setTextColor(getResources().getColor(R.color.gray_cccccc));
                    viewholder.tv_planSummary.setTextColor(getResources().getColor(R.color.gray_cccccc));
                    viewholder.tv_planStatus.setTextColor(getResources().getColor(R.color.gray_cccccc));
                } else {
                    viewholder.tv_planName.setTextColor(getResources().getColor(R.color.font_black));
                    viewholder.tv_planSummary.setTextColor(getResources().getColor(R.color.gray_666666));
                    // plan_status 0 shows "not yet taught", 2 shows "lesson completed" and 4 or
                    // higher shows "sent". Values 1 and 3 set no text.
                    if (Integer.parseInt(mLessonList.get(position).plan_status) == 0) {
                        viewholder.tv_planStatus.setText("未上课");
                        viewholder.tv_planStatus.setTextColor(getResources().getColor(R.color.blue_35b2e1));
                    } else if (Integer.parseInt(mLessonList.get(position).plan_status) == 2) {
                        viewholder.tv_planStatus.setText("完成课时");
                        viewholder.tv_planStatus.setTextColor(getResources().getColor(R.color.gray_d7d7d7));
                    } else if (Integer.parseInt(mLessonList.get(position).plan_status) >= 4) {
                        viewholder.tv_planStatus.setText("已发送");
                        viewholder.tv_planStatus.setTextColor(getResources().getColor(R.color.gray_d7d7d7));
                    }
                }

            } catch (Exception e) {
                if (ClassPlanActivity.isModify) {
                    viewholder.rl_hasLesson.setVisibility(View.GONE);
                    viewholder.tv_noLesson.setVisibility(View.GONE);
                } else {
                    viewholder.rl_hasLesson.setVisibility(View.GONE);
                    viewholder.tv_noLesson.setVisibility(View.VISIBLE);
                }
            }

            // Marks the plan as changed and records every dataList index whose lesson list
            // contains this lesson, comparing with ArrayList.contains. It then removes the lesson
            // from the bean's list and redraws the day list, which recreates the nested adapters.
            viewholder.ll_delLesson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClassPlanActivity.isChange = true;
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).lesson.contains(mLessonList.get(position))) {
                            if (positionList != null && positionList.size() > 0) {
                                if (!positionList.contains(i)) {
                                    positionList.add(i);
                                }
                            } else {
                                positionList.add(i);
                            }
                        }
                    }
                    // Removes by the position captured when this row was bound.
                    mLessonList.remove(position);
                    mPlanAdapter.notifyDataSetChanged();
                }
            });

            // setOnClickListener makes the row clickable, so a tap on a lesson is handled here and
            // does nothing further.
            viewholder.ll_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            return view;
        }
    }

}
