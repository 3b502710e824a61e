/*
 * Shows the current month's class plan for the current class as a list of days, each with a nested
 * list of lessons, and lets a teacher add or remove lessons per day while
 * ClassPlanActivity.isModify is set. initData fetches pages from getPlanList and sorts each day
 * into remotoDataList (days whose first lesson has an id) or modifyDataList (days from today's day
 * of month onward). dataList, which both adapters read, is refilled from one of those two lists
 * depending on edit mode. EventBus events drive the rest: RefreshPlanEvent reloads or switches
 * lists, AddLessonEvent appends lessons, and ModifyMonthLessonEvent submits every day recorded in
 * positionList. Static flags and views on ClassPlanActivity and sibling fragments are read and
 * written here as shared state.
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
import com.caldedex.controller.event.ModifyMonthLessonEvent;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonthPlanFragment extends BaseFragment {

    private ListView lv_plan;
    private LinearLayout ll_noDataLayout;
    private LocalPreferencesHelper localPreferencesHelper;
    private PlanAdapter mPlanAdapter;
    /**
     * Rows shown by PlanAdapter. It holds the same PlanBean objects as remotoDataList or
     * modifyDataList, so lesson edits made through dataList also change the beans in those lists.
     * Indexes in positionList and in AddLessonEvent.position refer to this list.
     */
    private ArrayList<GradePlanListBean.Data.PlanBean> dataList = new ArrayList<GradePlanListBean.Data.PlanBean>();
    /**
     * dataversion is never assigned in this class, and grade_id is only set by
     * LessonAdapter.getView from the last lesson it bound, so it stays null until a lesson row has
     * been shown.
     */
    private String access_token, from, to, class_id, dataversion, grade_id;
    private int status ;
    /**
     * Read and cleared in onResume; when true, the list is emptied and reloaded from page 1.
     */
    public static boolean isReload = false;
    /**
     * Days whose first lesson has a non-empty lesson_id, gathered across all loaded pages; shown
     * outside edit mode and restored when an edit ends with no changes.
     */
    private ArrayList<GradePlanListBean.Data.PlanBean> remotoDataList = new ArrayList<GradePlanListBean.Data.PlanBean>();
    /**
     * Days whose day of month is today's or later, gathered across loaded pages; shown in edit
     * mode.
     */
    private ArrayList<GradePlanListBean.Data.PlanBean> modifyDataList = new ArrayList<GradePlanListBean.Data.PlanBean>();
    /**
     * Indexes into dataList of days whose lessons were added or removed since the last submit.
     * Duplicates are kept out, and the list is cleared only after a successful submit.
     */
    private ArrayList<Integer> positionList = new ArrayList<>();
    /**
     * Set to "loadingMore" by the scroll listener. initData reads it and sets it back to "init", so
     * every other reload (class change, save, reload on resume) starts from page 1 with fresh remote
     * and modify lists.
     */
    private String action = "init";
    /**
     * A response shorter than page_size is treated as the last page; page_num is raised by
     * UpdateListener and reset to 1 by any other initData call.
     */
    private int page_size = 20;
    private int page_num = 1;
    private View loadMore;
    private View loading;
    private View footerView;

    public static MonthPlanFragment newInstance() {
        MonthPlanFragment fragment = new MonthPlanFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_duty_plan, null);
        EventBusUtil.getInstance().getCommonEventBus().register(this);

        localPreferencesHelper = new LocalPreferencesHelper(getActivity(), LocalPreferencesHelper.DB_NAME);

        // Both bounds are built from the current year and month, so the request covers the current
        // month only.
        from = TimeUtils.format("yyyy-MM") + "-01";
        to = TimeUtils.format("yyyy-MM") + "-31";
        // Starting class; a RefreshPlanEvent replaces it before reloading.
        class_id = AccountManager.getInitialize().getCurrentClassBean().class_id;
        access_token = localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);

        // Order matters: the initData callback touches footerView, loadMore, loading, lv_plan and
        // mPlanAdapter, so the footer and views must exist before the first request.
        initFooterView();
        initView(rootView);
        initData();

        return rootView;
    }

    public void initFooterView() {
        footerView = (LayoutInflater.from(getActivity())).inflate(R.layout.footer_view, null);
        loadMore = footerView.findViewById(R.id.load_more);
        loading = footerView.findViewById(R.id.loading);
        // Only the "load more" label shows until a scroll to the bottom swaps it for the loading
        // indicator.
        loading.setVisibility(View.GONE);
    }

    public void initView(View rootView) {
        ll_noDataLayout = (LinearLayout) rootView.findViewById(R.id.no_data_layout);
        lv_plan = (ListView) rootView.findViewById(R.id.plan_list);
        mPlanAdapter = new PlanAdapter();
        lv_plan.setAdapter(mPlanAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in onCreateView; without it the bus would keep delivering
        // events to this fragment.
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshPlanEvent event) {
        if (ClassPlanActivity.isModify) {
            if (!TextUtils.isEmpty(event.class_id)) {
                // Clearing and notifying first removes the old class's rows while the request is
                // in flight.
                dataList.clear();
                mPlanAdapter.notifyDataSetChanged();

                class_id = event.class_id;
                initData();
            } else {
                dataList.clear();
                // Switching to edit mode reuses the loaded beans; no network call is made.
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
        // Only handles events tagged "month", the tag passed to GradeLessonListActivity.launch
        // from this fragment's add button. event.position is the dataList index sent with it.
        if (!"month".equals(event.from)) return;
        // Appends to the day's own lesson list, so the change lives in the shared bean and is
        // picked up by the next submit.
        dataList.get(event.position).lesson.addAll(event.addLessonList);

        // Both branches amount to adding the index only if absent, so each day appears once in
        // positionList.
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
    public void onEventMainThread(ModifyMonthLessonEvent event) {
        if (positionList != null && positionList.size() > 0) {
            try {
                JSONArray arrayDate = new JSONArray();
                for (int i = 0; i < positionList.size(); i++) {
                    JSONObject dateObject = new JSONObject();
                    dateObject.put("date", dataList.get(positionList.get(i)).date);

                    JSONArray arrayLesson = new JSONArray();
                    for (int j = 0; j < dataList.get(positionList.get(i)).lesson.size(); j++) {
                        // Lessons with an empty lesson_id are left out of the payload's array.
                        if (!TextUtils.isEmpty(dataList.get(positionList.get(i)).lesson.get(j).lesson_id))
                            arrayLesson.put(dataList.get(positionList.get(i)).lesson.get(j).lesson_id);
                    }
                    dateObject.put("lesson_id", arrayLesson);

                    arrayDate.put(dateObject);
                }

                Log.d("=========", arrayDate.toString());

                UserBusinessController.getInstance().addLesson(access_token, arrayDate.toString(),
                        class_id, 1, new Listener<BaseBean>() {
                    @Override
                    public void onStart(Object... objects) {
                        showProgressDialog("提交数据中,请稍候...");
                    }

                    @Override
                    public void onComplete(BaseBean bean, Object... objects) {
                        dismissProgressDialog(true);
                        ToastUtils.show(getActivity(), "排课成功");

                        // On success, edit mode is left and ClassPlanActivity's static controls
                        // are restored to the viewing state before reloading.
                        ClassPlanActivity.isModify = false;
                        ClassPlanActivity.isChange = false;

                        ClassPlanActivity.mDutyLayout.setClickable(true);
                        ClassPlanActivity.mMonthLayout.setClickable(true);
                        ClassPlanActivity.mAllLayout.setClickable(true);
                        ClassPlanActivity.ll_resetPlan.setVisibility(View.VISIBLE);
                        ClassPlanActivity.ll_sureEdit.setVisibility(View.GONE);

                        // Cleared before reloading so the next edit session starts with no
                        // recorded days.
                        positionList.clear();

                        // action is "init" here, so the reload starts at page 1 and rebuilds both
                        // source lists. The sibling flags make those screens refetch too.
                        initData();
                        DutyPlanFragment.isReload = true;
                        AllPlanFragment.isReload = true;
                        ClassroomFragment.isOneKey = true;
                    }

                    @Override
                    public void onFail(String errorStr, Object... objects) {
                        dismissProgressDialog(false);
                        ToastUtils.show(getActivity(), errorStr);
                        // When the server reports the user as invalid, the login screen is opened
                        // after the toast.
                        if (errorStr.equals(ErrorUtil.userInvalid)) {
                            LoginActivity.launch(getActivity(), true);
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Nothing was added or removed, so only the UI state is reset; isChange is not touched
            // on this path.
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

    public void initData() {
        // action is read and reset before the request, so a "loadingMore" set by the scroll
        // listener applies to exactly one call. Example: scrolling to the end sets action and
        // raises page_num 1→2; this call keeps page 2, and the callback appends to the existing
        // lists. Any other caller resets page_num to 1, and the callback clears both lists first.
        final boolean loadingMore = action.equals("loadingMore");
        if (!loadingMore) {
            page_num = 1;
        }
        action = "init";
        UserBusinessController.getInstance().getPlanList(access_token, class_id, from, to, status, dataversion,
                "teacher", page_size, page_num, new Listener<GradePlanListBean>() {
                    @Override
                    public void onStart(Object... objects) {
                    }

                    @Override
                    public void onComplete(GradePlanListBean gradePlanListBean, Object... objects) {
                        dismissProgressDialog(true);
                        // A response with null data changes nothing on screen.
                        if (gradePlanListBean.data != null) {
                            lv_plan.setVisibility(View.VISIBLE);
                            ll_noDataLayout.setVisibility(View.GONE);

                            // dataList is rebuilt every time from the accumulated source lists, so
                            // after page 2 it shows pages 1 and 2 together.
                            dataList.clear();
                            if (!loadingMore) {
                                modifyDataList.clear();
                                remotoDataList.clear();
                            }

                            if (gradePlanListBean.data.plan != null) {
                                for (int i = 0; i < gradePlanListBean.data.plan.size(); i++) {
                                    // Dates are split on "-" and the third part is compared with
                                    // today's day of month. Example: a day "05" parses to 5; if
                                    // today is 12, 5 >= 12 is false, so the day is not editable.
                                    if (Integer.parseInt(gradePlanListBean.data.plan.get(i).date.split("-")[2])
                                            >= Integer.parseInt(TimeUtils.getDay(System.currentTimeMillis()))) {
                                        modifyDataList.add(gradePlanListBean.data.plan.get(i));
                                    }

                                    // lesson.get(0) throws for a day with an empty or null lesson
                                    // list. The exception is swallowed, so such days never enter
                                    // remotoDataList but can still be in modifyDataList.
                                    try {
                                        if (!TextUtils.isEmpty(gradePlanListBean.data.plan.get(i).lesson.get(0).lesson_id)) {
                                            remotoDataList.add(gradePlanListBean.data.plan.get(i));
                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                // A short page ends paging. Example: 7 rows < 20 removes the
                                // footer and the scroll listener, while 20 rows keeps the footer
                                // and installs a fresh UpdateListener.
                                if (gradePlanListBean.data.plan.size() < page_size) {
                                    if (lv_plan.getFooterViewsCount() > 0) {
                                        lv_plan.removeFooterView(footerView);
                                    }
                                    lv_plan.setOnScrollListener(null);
                                } else {
                                    // The footer count check keeps the same footer from being
                                    // added twice across pages.
                                    if (lv_plan.getFooterViewsCount() == 0) {
                                        lv_plan.addFooterView(footerView);
                                    }
                                    lv_plan.setOnScrollListener(new UpdateListener());
                                    loadMore.setVisibility(View.VISIBLE);
                                    loading.setVisibility(View.GONE);
                                }

                                // The list shown depends on edit mode when the response arrives,
                                // not when the request was made.
                                if (ClassPlanActivity.isModify) {
                                    dataList.addAll(modifyDataList);
                                } else {
                                    dataList.addAll(remotoDataList);
                                }
                                mPlanAdapter.notifyDataSetChanged();
                            } else {
                                // Only a null plan list shows no_data_layout; a non-null empty
                                // list leaves the list visible with no rows.
                                lv_plan.setVisibility(View.GONE);
                                ll_noDataLayout.setVisibility(View.VISIBLE);
                            }
                        }

                    }

                    @Override
                    public void onFail(String errorStr, Object... objects) {
                        dismissProgressDialog(false);
                        ToastUtils.show(getActivity(), errorStr);
                        if (errorStr.equals(ErrorUtil.userInvalid)) {
                            LoginActivity.launch(getActivity(), true);
                        }
                    }
                });
    }

    /**
     * Shared by both adapters. PlanAdapter fills the day fields and LessonAdapter the lesson
     * fields; each leaves the other's fields null.
     */
    public class ViewHolder {
        private ImageView iv_coverImage;
        private TextView tv_planName;
        private TextView tv_planSummary;
        private TextView tv_planStatus;
        private TextView tv_day, tv_week, tv_weekTitle;
        private ListView lv_lesson;
        private View v_top, v_line, v_gray;
        private LinearLayout ll_lessonType;
        private TextView tv_addLesson;
        private LinearLayout ll_delLesson;
        private RelativeLayout rl_hasLesson;
        private TextView tv_noLesson;
        private LinearLayout ll_parent;
        private LinearLayout ll_left;
    }

    /**
     * One row per dataList entry. getItem and getItemId return placeholders because callers index
     * dataList directly.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder = null;
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_plan_view, null, false);

                mHolder.v_top = (View) convertView.findViewById(R.id.top_line);
                mHolder.tv_day = (TextView) convertView.findViewById(R.id.day_text);
                mHolder.tv_week = (TextView) convertView.findViewById(R.id.week_text);
                mHolder.lv_lesson = (ListView) convertView.findViewById(R.id.lesson_list);
                mHolder.tv_weekTitle = (TextView) convertView.findViewById(R.id.week_text_title);
                mHolder.v_line = (View) convertView.findViewById(R.id.view_line);
                mHolder.v_gray = (View) convertView.findViewById(R.id.view_gray);
                mHolder.tv_addLesson = (TextView) convertView.findViewById(R.id.add_lesson_btn);
                mHolder.ll_left = (LinearLayout) convertView.findViewById(R.id.left_layout);

                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }

            // True for days before today. It greys the day texts here, and LessonAdapter greys the
            // lesson texts.
            boolean isLast = true;

            // Date parts are used as text. Example: a date ending "-03-09" shows "09", "03月" and
            // "09日".
            mHolder.tv_day.setText(dataList.get(position).date.split("-")[2]);
            mHolder.tv_week.setText(dataList.get(position).date.split("-")[1] + "月");
            mHolder.tv_weekTitle.setText(dataList.get(position).date.split("-")[2] + "日");

            if (Integer.parseInt((dataList.get(position).date).split("-")[2])
                    < Integer.parseInt(TimeUtils.getDay(System.currentTimeMillis()))) {
                mHolder.tv_day.setTextColor(getResources().getColor(R.color.gray_cccccc));
                mHolder.tv_week.setTextColor(getResources().getColor(R.color.gray_cccccc));
            } else {
                mHolder.tv_day.setTextColor(getResources().getColor(R.color.font_black));
                mHolder.tv_week.setTextColor(getResources().getColor(R.color.gray_666666));
                isLast = false;
            }


            // Edit mode hides the left date column and shows the title, divider lines and add
            // button instead; outside edit mode the reverse.
            if (ClassPlanActivity.isModify) {
                mHolder.tv_weekTitle.setVisibility(View.VISIBLE);
                mHolder.v_line.setVisibility(View.VISIBLE);
                mHolder.v_gray.setVisibility(View.VISIBLE);
                mHolder.tv_addLesson.setVisibility(View.VISIBLE);
                mHolder.tv_day.setVisibility(View.GONE);
                mHolder.tv_week.setVisibility(View.GONE);
                mHolder.ll_left.setVisibility(View.GONE);

            } else {
                mHolder.tv_weekTitle.setVisibility(View.GONE);
                mHolder.v_line.setVisibility(View.GONE);
                mHolder.v_gray.setVisibility(View.GONE);
                mHolder.tv_addLesson.setVisibility(View.GONE);
                mHolder.tv_day.setVisibility(View.VISIBLE);
                mHolder.tv_week.setVisibility(View.VISIBLE);
                mHolder.ll_left.setVisibility(View.VISIBLE);
            }

            // A new LessonAdapter is built on every bind around the day's own lesson list, not a
            // copy, so deletions in it change the bean directly.
            LessonAdapter mLessonAdapter = new LessonAdapter(dataList.get(position).lesson, isLast);
            mHolder.lv_lesson.setAdapter(mLessonAdapter);
            setListViewHeightBasedOnChildren(mHolder.lv_lesson);


            // Passes the day's current lesson ids, its dataList index and the "month" tag; the
            // AddLessonEvent that comes back uses that index and tag.
            mHolder.tv_addLesson.setOnClickListener(new View.OnClickListener() { //AddLesson
                @Override
                public void onClick(View view) {
                    ArrayList<String> lessonId = new ArrayList<>();
                    for (int i = 0; i < dataList.get(position).lesson.size(); i++) {
                        lessonId.add(dataList.get(position).lesson.get(i).lesson_id);
                    }

                    GradeLessonListActivity.launch(getActivity(), grade_id, class_id, dataList.get(position).date,
                            dataList.get(position).week, position, "month", lessonId);
                }
            });

            return convertView;
        }
    }

    /**
     * Installed only while a footer is present, so the last position in the list is the footer.
     * Reaching it when scrolling stops requests the next page.
     */
    private class UpdateListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    // action must be set before initData, which reads it to decide whether to keep
                    // page_num and the lists already loaded.
                    action = "loadingMore";
                    loadMore.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);

                    page_num++;
                    initData();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
        }
    }

    /**
     * Binds one day's lessons. mLessonList is the bean's own lesson list, and mIsLast greys every
     * row for days already past.
     */
    private class LessonAdapter extends BaseAdapter {
        private ArrayList<GradePlanListBean.Data.PlanBean.Lesson> mLessonList = new ArrayList<GradePlanListBean.Data.PlanBean.Lesson>();
        private boolean mIsLast;

        public LessonAdapter(ArrayList<GradePlanListBean.Data.PlanBean.Lesson> lessonList, boolean isLast) {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder = null;
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_lesson_view, null, false);

                mHolder.iv_coverImage = (ImageView) convertView.findViewById(R.id.plan_icon);
                mHolder.tv_planName = (TextView) convertView.findViewById(R.id.plan_name);
                mHolder.tv_planSummary = (TextView) convertView.findViewById(R.id.plan_content);
                mHolder.tv_planStatus = (TextView) convertView.findViewById(R.id.plan_status);
                mHolder.ll_lessonType = (LinearLayout) convertView.findViewById(R.id.type_layout);
                mHolder.ll_delLesson = (LinearLayout) convertView.findViewById(R.id.del_lesson_layout);
                mHolder.rl_hasLesson = (RelativeLayout) convertView.findViewById(R.id.has_lesson_layout);
                mHolder.tv_noLesson = (TextView) convertView.findViewById(R.id.no_lesson_tips);
                mHolder.ll_parent = (LinearLayout) convertView.findViewById(R.id.parent_layout);

                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }

            if (ClassPlanActivity.isModify) {
                mHolder.ll_delLesson.setVisibility(View.VISIBLE);
            } else {
                mHolder.ll_delLesson.setVisibility(View.GONE);
            }

            // Any exception while binding hides the lesson content, for example a null focus or a
            // non-numeric plan_status. Outside edit mode the no-lesson tip is shown instead. Since
            // getCount is the list size, the tip appears only through such an exception.
            try {
                mHolder.rl_hasLesson.setVisibility(View.VISIBLE);
                mHolder.tv_noLesson.setVisibility(View.GONE);

                // Overwritten on every bind, so the add button sends the grade of whichever lesson
                // was bound last.
                grade_id = mLessonList.get(position).grade_id;
                mHolder.iv_coverImage.setImageResource(R.color.gray_d7d7d7);
                ImageLoaderWrapper.getDefault().displayImage(mLessonList.get(position).cover_url, mHolder.iv_coverImage);
                mHolder.tv_planName.setText(mLessonList.get(position).name);
                mHolder.tv_planSummary.setText(mLessonList.get(position).summary);

                // Recycled rows still hold the previous lesson's tags, so they are removed before
                // adding new ones.
                mHolder.ll_lessonType.removeAllViews();
                String[] array;
                // focus is split on "、" when present, otherwise on a full-width comma. Example:
                // "健康、语言" gives two tags.
                if (mLessonList.get(position).focus.contains("、")) {
                    array = mLessonList.get(position).focus.split("、");
                } else {
                    array = mLessonList.get(position).focus.split("，");
                }

                for (int i = 0; i < array.length; i++) {
                    final TextView textView = new TextView(getActivity());
                    textView.setTextSize(12f);
                    textView.setText("  " + array[i] + "  ");
                    // The five known area names get their own color and background; any other tag
                    // keeps the TextView defaults.
                    if (array[i].equals("社会")) {
                        textView.setTextColor(getResources().getColor(R.color.red_e5461a));
                        textView.setBackgroundResource(R.drawable.shape_text_red);
                    } else if (array[i].equals("科学")) {
                        textView.setTextColor(getResources().getColor(R.color.bule_0b8ed6));
                        textView.setBackgroundResource(R.drawable.shape_text_blue_type);
                    } else if (array[i].equals("艺术")) {
                        textView.setTextColor(getResources().getColor(R.color.yellow));
                        textView.setBackgroundResource(R.drawable.shape_text_yellow);
                    } else if (array[i].equals("健康")) {
                        textView.setTextColor(getResources().getColor(R.color.green_4da885));
                        textView.setBackgroundResource(R.drawable.shape_text_green_type);
                    } else if (array[i].equals("语言")) {
                        textView.setTextColor(getResources().getColor(R.color.org_ee7c11));
                        textView.setBackgroundResource(R.drawable.shape_text_org_type);
                    }

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                    layoutParams.setMargins(0, 0, 5, 0);
                    textView.setLayoutParams(layoutParams);
                    mHolder.ll_lessonType.addView(textView);
                }

                // Past days only grey the three texts and set no status text. Today and later map
                // plan_status 0 to 未上课, 2 to 完成课时 and 4 or more to 已发送; other values, such as 1 or
                // 3, set no label.
                if (mIsLast) {
                    mHolder.tv_planName.setTextColor(getResources().getColor(R.color.gray_cccccc));
                    mHolder.tv_planSummary.setTextColor(getResources().getColor(R.color.gray_cccccc));
                    mHolder.tv_planStatus.setTextColor(getResources().getColor(R.color.gray_cccccc));
                } else {
                    mHolder.tv_planName.setTextColor(getResources().getColor(R.color.font_black));
                    mHolder.tv_planSummary.setTextColor(getResources().getColor(R.color.gray_666666));

                    if (Integer.parseInt(mLessonList.get(position).plan_status) == 0) {
                        mHolder.tv_planStatus.setText("未上课");
                        mHolder.tv_planStatus.setTextColor(getResources().getColor(R.color.blue_35b2e1));
                    } else if (Integer.parseInt(mLessonList.get(position).plan_status) == 2) {
                        mHolder.tv_planStatus.setText("完成课时");
                        mHolder.tv_planStatus.setTextColor(getResources().getColor(R.color.gray_d7d7d7));
                    } else if (Integer.parseInt(mLessonList.get(position).plan_status) >= 4) {
                        mHolder.tv_planStatus.setText("已发送");
                        mHolder.tv_planStatus.setTextColor(getResources().getColor(R.color.gray_d7d7d7));
                    }
                }
            } catch (Exception e) {
                if (ClassPlanActivity.isModify) {
                    mHolder.rl_hasLesson.setVisibility(View.GONE);
                    mHolder.tv_noLesson.setVisibility(View.GONE);
                } else {
                    mHolder.rl_hasLesson.setVisibility(View.GONE);
                    mHolder.tv_noLesson.setVisibility(View.VISIBLE);
                }
            }


            // Deleting marks the activity as changed and records every dataList index whose
            // lessons contain this lesson. It then removes the lesson from the shared list and
            // rebinds the outer list, which builds new lesson adapters.
            mHolder.ll_delLesson.setOnClickListener(new View.OnClickListener() {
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

                    mLessonList.remove(position);
                    mPlanAdapter.notifyDataSetChanged();
                }
            });

            mHolder.ll_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            return convertView;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared first so a single request triggers one reload. action is "init"
        // here, so the fetch starts at page 1.
        if (isReload) {
            isReload = false;

            dataList.clear();
            mPlanAdapter.notifyDataSetChanged();
            initData();
        }
    }

}
