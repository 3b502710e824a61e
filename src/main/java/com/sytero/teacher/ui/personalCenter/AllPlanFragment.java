/*
 * Shows a class's teaching plan as a paged list of days, each holding a nested list of lessons,
 * loaded 20 days at a time through UserBusinessController.getPlanList. Each response is sorted
 * into two source lists: days dated today or later, and days whose first lesson has an id.
 * ClassPlanActivity's static isModify flag chooses which list fills dataList and switches rows
 * between a view layout and an edit layout with add and delete controls. Adding lessons (through
 * GradeLessonListActivity and an AddLessonEvent) or deleting them edits dataList in place and
 * records the touched day indexes in positionList. A ModifyAllLessonEvent then sends those days'
 * lesson ids and reloads, or restores the last loaded list if nothing was touched.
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
import com.caldedex.controller.event.ModifyAllLessonEvent;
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

public class AllPlanFragment extends BaseFragment {
    private LinearLayout ll_noDataLayout;
    private ListView lv_plan;
    private PlanAdapter mPlanAdapter;
    /**
     * footerView is attached only while the last response was a full page; loadMore and loading
     * are its two states, and a visible loading view also tells UpdateListener that a page request
     * is already running.
     */
    private View footerView;// 底部布局
    private View loadMore;// 显示加载更多
    private View loading;

    /**
     * Static, so it is shared by every instance and can be set from other screens; onResume
     * consumes it once and reloads from page one.
     */
    public static boolean isReload = false;//onResume时是否重新请求

    private String from;
    private String to;
    private int status;
    private String dataversion;
    /**
     * A response with fewer than page_size days is treated as the last page, which removes the
     * footer and the scroll listener.
     */
    private int page_size = 20;
    /**
     * One-based page index; UpdateListener raises it before a load-more request, and that
     * request's onFail lowers it back.
     */
    private int page_num = 1;
    private String access_token;
    private String class_id;

    /**
     * Always rebuilt from one of the two lists below, chosen by ClassPlanActivity.isModify; the
     * adapters read and edit its PlanBean objects directly.
     */
    private ArrayList<GradePlanListBean.Data.PlanBean> dataList = new ArrayList<>();// 列表数据集合
    /**
     * Days whose first lesson has a non-empty lesson_id, accumulated over all loaded pages; shown
     * outside edit mode and restored when edit mode ends with nothing recorded.
     */
    private ArrayList<GradePlanListBean.Data.PlanBean> remotoDataList = new ArrayList<>();// 远程服务器列表数据集合
    /**
     * Days dated today or later, accumulated the same way; shown while edit mode is on.
     */
    private ArrayList<GradePlanListBean.Data.PlanBean> modifyDataList = new ArrayList<>();// 今天及以后的数据集合

    /**
     * Indexes into dataList of days whose lessons were added or deleted since the last submit;
     * each index is kept once, and the list is cleared after a successful submit.
     */
    private ArrayList<Integer> positionList = new ArrayList<>();
    private LocalPreferencesHelper localPreferencesHelper;
    /**
     * Either init or loadingMore; initData reads it to decide whether to append a page and then
     * resets it to init, so only the request started by UpdateListener appends.
     */
    private String action = "init";
    /**
     * Overwritten by every lesson row LessonAdapter binds and handed to GradeLessonListActivity by
     * the add-lesson button; null until the first lesson row is bound.
     */
    private String grade_id;

    /**
     * Takes no arguments; the class id and token are read in onCreateView instead.
     */
    public static AllPlanFragment newInstance() {
        AllPlanFragment fragment = new AllPlanFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_duty_plan, null);
        // Events arrive from here until onDestroy, and ThreadMode.MAIN delivers them on the main
        // thread, so the handlers can touch views directly.
        EventBusUtil.getInstance().getCommonEventBus().register(this);
        localPreferencesHelper = new LocalPreferencesHelper(getActivity(), LocalPreferencesHelper.DB_NAME);
        // The class id and access token must be read before initData, because the first request
        // uses both; a RefreshPlanEvent may replace class_id later.
        class_id = AccountManager.getInitialize().getCurrentClassBean().class_id;
        access_token = localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        // The footer must exist before initData, since its callback adds or removes footerView and
        // toggles loadMore and loading.
        initFooterView();
        initView(view);
        initData();
        return view;
    }

    public void initFooterView() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_view, null);
        loadMore = footerView.findViewById(R.id.load_more);
        loading = footerView.findViewById(R.id.loading);
        // Starts in the idle load-more state; UpdateListener treats a visible loading view as a
        // request already in flight.
        loading.setVisibility(View.GONE);
    }

    public void initView(View view) {
        ll_noDataLayout = (LinearLayout) view.findViewById(R.id.no_data_layout);
        lv_plan = (ListView) view.findViewById(R.id.plan_list);
        // The adapter reads dataList on every refresh, so any change to the list only needs
        // notifyDataSetChanged.
        mPlanAdapter = new PlanAdapter();
        lv_plan.setAdapter(mPlanAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
    }

    /**
     * Reloads from page one for the event's class, except in edit mode with an empty event
     * class_id, where only the displayed list is switched without a request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshPlanEvent event) {

        if (ClassPlanActivity.isModify == true) {
            if (!TextUtils.isEmpty(event.class_id)) {
                dataList.clear();
                mPlanAdapter.notifyDataSetChanged();
                this.class_id = event.class_id;
                initData();
            } else {
                // Reuses the already loaded upcoming days; dataList receives the same PlanBean
                // objects, so lesson edits made on them carry over.
                dataList.clear();
                dataList.addAll(modifyDataList);
                mPlanAdapter.notifyDataSetChanged();
            }
        } else {
            dataList.clear();
            mPlanAdapter.notifyDataSetChanged();
            this.class_id = event.class_id;
            initData();
        }

    }

    /**
     * Only events tagged all belong to this fragment; event.position is the dataList index the
     * add-lesson button handed out, so the new lessons are appended to that day and its index is
     * recorded once for the next submit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddLessonEvent event) {
        if (!"all".equals(event.from)) return;
        dataList.get(event.position).lesson.addAll(event.addLessonList);
        if (positionList != null && positionList.size() > 0) {
            if (!positionList.contains(event.position)) {
                positionList.add(event.position);
            }
        } else {
            positionList.add(event.position);
        }
        mPlanAdapter.notifyDataSetChanged();
    }

    /**
     * Submits the edits: each recorded day becomes one JSON object with its date and the ids of
     * all lessons it still holds, so a deleted lesson is expressed only by its absence.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ModifyAllLessonEvent event) {
        if (positionList != null && positionList.size() > 0) {
            try {
                // For positionList [2, 5] the payload is an array of two objects in that order,
                // the first being date from dataList.get(2) plus its lesson ids; a day whose
                // lessons were all removed gets an empty lesson_id array.
                JSONArray array = new JSONArray();
                for (int i = 0; i < positionList.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("date", dataList.get(positionList.get(i)).date);
                    JSONArray array1 = new JSONArray();
                    for (int j = 0; j < dataList.get(positionList.get(i)).lesson.size(); j++) {
                        // Lessons with an empty id are left out of the day's array.
                        if (!TextUtils.isEmpty(dataList.get(positionList.get(i)).lesson.get(j).lesson_id)) {
                            array1.put(dataList.get(positionList.get(i)).lesson.get(j).lesson_id);
                        }
                    }
                    jsonObject.put("lesson_id", array1);
                    array.put(jsonObject);
                }
                Log.d("=========", array.toString());
                UserBusinessController.getInstance().addLesson(access_token, array.toString(), class_id, 1, new Listener<BaseBean>() {
                    @Override
                    public void onStart(Object... values) {
                        showProgressDialog("提交数据中,请稍候...");
                    }

                    @Override
                    public void onComplete(BaseBean response, Object... values) {
                        dismissProgressDialog(true);
                        ToastUtils.show(getActivity(), "排课成功");
                        // On success edit mode ends: the static flags and ClassPlanActivity's
                        // shared tab and button views are reset, then positionList is cleared
                        // before initData reloads from page one.
                        ClassPlanActivity.isModify = false;
                        ClassPlanActivity.isChange = false;
                        ClassPlanActivity.mDutyLayout.setClickable(true);
                        ClassPlanActivity.mMonthLayout.setClickable(true);
                        ClassPlanActivity.mAllLayout.setClickable(true);
                        ClassPlanActivity.ll_resetPlan.setVisibility(View.VISIBLE);
                        ClassPlanActivity.ll_sureEdit.setVisibility(View.GONE);
                        positionList.clear();
                        initData();

                        // The month and duty fragments will reload on their next onResume;
                        // ClassroomFragment.isOneKey is set to true as well.
                        MonthPlanFragment.isReload = true;
                        DutyPlanFragment.isReload = true;
                        ClassroomFragment.isOneKey = true;
                    }

                    @Override
                    public void onFail(String message, Object... values) {
                        dismissProgressDialog(false);
                        ToastUtils.show(getActivity(), message);
                        // An ErrorUtil.userInvalid message sends the user to LoginActivity.
                        if (message.equals(ErrorUtil.userInvalid)) {
                            LoginActivity.launch(getActivity(), true);
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // With nothing recorded there is nothing to send: edit mode ends and dataList goes
            // back to the days with lessons from the last load.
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

    /**
     * Requests one page of plan days for class_id and rebuilds dataList from the accumulated
     * source lists; called on create, on refresh events, on resume, after a submit and from
     * UpdateListener.
     */
    public void initData() {
        // loadingMore must be read before action is reset below; a load-more call keeps the
        // page_num UpdateListener raised, and any other call restarts at page one.
        final boolean loadingMore = action.equals("loadingMore");
        if (!loadingMore) {
            page_num = 1;
        }
        action = "init";
        UserBusinessController.getInstance().getPlanList(access_token, class_id, from, to, status, dataversion, "teacher", page_size, page_num, new Listener<GradePlanListBean>() {
            @Override
            public void onStart(Object... values) {
            }

            @Override
            public void onComplete(GradePlanListBean response, Object... values) {
                dismissProgressDialog(true);
                // A response with null data changes nothing on screen.
                if (response.data != null) {
                    lv_plan.setVisibility(View.VISIBLE);
                    ll_noDataLayout.setVisibility(View.GONE);
                    dataList.clear();
                    // On a load-more page the two source lists keep the earlier pages and this
                    // page is appended. Any other action starts them over from the first page.
                    if (!loadingMore) {
                        modifyDataList.clear();
                        remotoDataList.clear();
                    }
                    if (response.data.plan != null) {
                        for (int i = 0; i < response.data.plan.size(); i++) {
                            // Dates are compared as integers with the dashes removed, which
                            // follows calendar order when both strings use the same zero-padded
                            // year, month, day layout; a day equal to today counts as upcoming.
                            if (Integer.parseInt(response.data.plan.get(i).date.replace("-", "")) >= Integer.parseInt(TimeUtils.formatYearMonthDay().replace("-", ""))) {
                                modifyDataList.add(response.data.plan.get(i));
                            }
                            // A day with no lessons or a null first lesson throws here and is
                            // silently left out of remotoDataList; a day can land in both lists,
                            // in one, or in neither.
                            try {
                                if (!TextUtils.isEmpty(response.data.plan.get(i).lesson.get(0).lesson_id)) {
                                    remotoDataList.add(response.data.plan.get(i));
                                }
                            } catch (Exception e) {
                            }
                        }

                        // For example, 20 days back means another page may exist, so the footer
                        // and UpdateListener are installed; 7 days back marks the end and both are
                        // removed.
                        if (response.data.plan.size() < page_size) {
                            if (lv_plan.getFooterViewsCount() > 0) {
                                lv_plan.removeFooterView(footerView);
                            }
                            lv_plan.setOnScrollListener(null);
                        } else {
                            // The footer count check keeps footerView from being added a second
                            // time on later pages.
                            if (lv_plan.getFooterViewsCount() == 0) {
                                lv_plan.addFooterView(footerView);
                            }
                            lv_plan.setOnScrollListener(new UpdateListener());
                            loadMore.setVisibility(View.VISIBLE);
                            loading.setVisibility(View.GONE);
                        }
                        // The displayed list is chosen by edit mode as it stands when the response
                        // arrives.
                        if (ClassPlanActivity.isModify) {
                            dataList.addAll(modifyDataList);
                        } else {
                            dataList.addAll(remotoDataList);
                        }
                        mPlanAdapter.notifyDataSetChanged();

                    } else {
                        // A null plan list switches to the empty-state layout; an empty but
                        // non-null list keeps the list visible, showing whatever the source lists
                        // already hold.
                        lv_plan.setVisibility(View.GONE);
                        ll_noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFail(String message, Object... values) {
                dismissProgressDialog(false);
                // Undoes the page increment from UpdateListener so the next scroll retries the
                // same page, and returns the footer to its idle state.
                if (loadingMore) {
                    page_num--;
                    loading.setVisibility(View.GONE);
                    loadMore.setVisibility(View.VISIBLE);
                }
                ToastUtils.show(getActivity(), message);
                if (message.equals(ErrorUtil.userInvalid)) {
                    LoginActivity.launch(getActivity(), true);
                }
            }
        });
    }

    /**
     * One row per day in dataList; rows are built straight from the list by position.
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
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder kept in the tag, so every view state set below
            // must be set again on each call.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_plan_view, null, false);

                holder.v_top = convertView.findViewById(R.id.top_line);
                holder.tv_day = (TextView) convertView.findViewById(R.id.day_text);
                holder.tv_week = (TextView) convertView.findViewById(R.id.week_text);
                holder.lv_lesson = (ListView) convertView.findViewById(R.id.lesson_list);
                holder.tv_weekTitle = (TextView) convertView.findViewById(R.id.week_text_title);
                holder.v_line = convertView.findViewById(R.id.view_line);
                holder.v_gray = convertView.findViewById(R.id.view_gray);
                holder.tv_addLesson = (TextView) convertView.findViewById(R.id.add_lesson_btn);
                holder.ll_left = (LinearLayout) convertView.findViewById(R.id.left_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // date is split on dashes: part 2 is the day and part 1 the month, so for a date a-b-c
            // tv_day shows c, tv_week shows b月 and the edit-mode title shows b月c日.
            holder.tv_day.setText(dataList.get(position).date.split("-")[2]);
            holder.tv_week.setText(dataList.get(position).date.split("-")[1] + "月");
            holder.tv_weekTitle.setText(dataList.get(position).date.split("-")[1] + "月" + dataList.get(position).date.split("-")[2] + "日");
            boolean isLast = false;
            // Days before today are grayed and flagged isLast, which LessonAdapter uses to gray
            // its rows and skip the status label.
            if (Integer.parseInt(dataList.get(position).date.replace("-", "")) < Integer.parseInt(TimeUtils.formatYearMonthDay().replace("-", ""))) {
                isLast = true;
                holder.tv_day.setTextColor(getResources().getColor(R.color.gray_cccccc));
                holder.tv_week.setTextColor(getResources().getColor(R.color.gray_cccccc));
            } else {
                isLast = false;
                holder.tv_day.setTextColor(getResources().getColor(R.color.font_black));
                holder.tv_week.setTextColor(getResources().getColor(R.color.gray_666666));
            }
            // Edit mode swaps the day column for a title bar with an add-lesson button.
            if (ClassPlanActivity.isModify) {
                holder.tv_weekTitle.setVisibility(View.VISIBLE);
                holder.v_line.setVisibility(View.VISIBLE);
                holder.v_gray.setVisibility(View.VISIBLE);
                holder.tv_addLesson.setVisibility(View.VISIBLE);
                holder.tv_day.setVisibility(View.GONE);
                holder.tv_week.setVisibility(View.GONE);
                holder.ll_left.setVisibility(View.GONE);
            } else {
                holder.tv_weekTitle.setVisibility(View.GONE);
                holder.v_line.setVisibility(View.GONE);
                holder.v_gray.setVisibility(View.GONE);
                holder.tv_addLesson.setVisibility(View.GONE);
                holder.tv_day.setVisibility(View.VISIBLE);
                holder.tv_week.setVisibility(View.VISIBLE);
                holder.ll_left.setVisibility(View.VISIBLE);
            }

            // A new LessonAdapter is made on every bind and holds this day's own lesson list, so
            // deletes inside it change dataList directly.
            LessonAdapter adapter = new LessonAdapter(dataList.get(position).lesson, isLast);
            holder.lv_lesson.setAdapter(adapter);
            setListViewHeightBasedOnChildren(holder.lv_lesson);

            // Collects this day's lesson ids and opens GradeLessonListActivity with the row
            // position and the tag all; the AddLessonEvent handler accepts only events whose from
            // is all and appends at event.position.
            holder.tv_addLesson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> lessonIdList = new ArrayList<>();
                    for (int i = 0; i < dataList.get(position).lesson.size(); i++) {
                        lessonIdList.add(dataList.get(position).lesson.get(i).lesson_id);
                    }
                    GradeLessonListActivity.launch(getActivity(), grade_id, class_id, dataList.get(position).date, dataList.get(position).week, position, "all", lessonIdList);
                }
            });

            return convertView;
        }
    }

    /**
     * Shared by both adapters: the first nine fields belong to day rows, the other nine to lesson
     * rows, and each adapter fills only its own group.
     */
    public class ViewHolder {
        private View v_top;
        private TextView tv_day;//几号
        private TextView tv_week;
        private TextView tv_weekTitle;
        private TextView tv_addLesson;
        private ListView lv_lesson;
        private View v_line;
        private View v_gray;
        private LinearLayout ll_left;

        private ImageView iv_coverImage;
        private TextView tv_planName;
        private TextView tv_planSummary;
        private TextView tv_planStatus;
        private LinearLayout ll_lessonType;
        private LinearLayout ll_delLesson;
        private RelativeLayout rl_hasLesson;
        private TextView tv_noLesson;
        private LinearLayout ll_parent;
    }

    /**
     * Binds the lessons of one day; isLast is true when that day is before today.
     */
    private class LessonAdapter extends BaseAdapter {
        private ArrayList<GradePlanListBean.Data.PlanBean.Lesson> mLessonList = new ArrayList<>();
        private boolean mIsLast = false;

        public LessonAdapter(ArrayList<GradePlanListBean.Data.PlanBean.Lesson> list, boolean isLast) {
            // Keeps the caller's list itself rather than a copy, so removals here edit the
            // PlanBean in dataList.
            this.mLessonList = list;
            this.mIsLast = isLast;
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

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_lesson_view, null, false);
                holder.iv_coverImage = (ImageView) convertView.findViewById(R.id.plan_icon);
                holder.tv_planName = (TextView) convertView.findViewById(R.id.plan_name);
                holder.tv_planSummary = (TextView) convertView.findViewById(R.id.plan_content);
                holder.tv_planStatus = (TextView) convertView.findViewById(R.id.plan_status);
                holder.ll_lessonType = (LinearLayout) convertView.findViewById(R.id.type_layout);
                holder.ll_delLesson = (LinearLayout) convertView.findViewById(R.id.del_lesson_layout);
                holder.rl_hasLesson = (RelativeLayout) convertView.findViewById(R.id.has_lesson_layout);
                holder.tv_noLesson = (TextView) convertView.findViewById(R.id.no_lesson_tips);
                holder.ll_parent = (LinearLayout) convertView.findViewById(R.id.parent_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The delete control shows only in edit mode.
            if (ClassPlanActivity.isModify) {
                holder.ll_delLesson.setVisibility(View.VISIBLE);
            } else {
                holder.ll_delLesson.setVisibility(View.GONE);
            }

            // Any exception while binding, such as a null focus or a plan_status that is not a
            // number, jumps to the catch block, which hides the lesson body; views already set
            // above keep what they were given.
            try {
                holder.rl_hasLesson.setVisibility(View.VISIBLE);
                holder.tv_noLesson.setVisibility(View.GONE);

                // Each bound lesson overwrites the fragment-wide grade_id, so it holds the grade
                // of the most recently bound lesson.
                grade_id = mLessonList.get(position).grade_id;

                holder.iv_coverImage.setImageResource(R.color.gray_d7d7d7);
                ImageLoaderWrapper.getDefault().displayImage(mLessonList.get(position).cover_url, holder.iv_coverImage);
                holder.tv_planName.setText(mLessonList.get(position).name);
                holder.tv_planSummary.setText(mLessonList.get(position).summary);

                // Tags from a recycled row are removed first, then one TextView is added per focus
                // item.
                holder.ll_lessonType.removeAllViews();
                String[] split;
                // focus is split on 、 when present, otherwise on the full-width comma; for example
                // 社会、艺术 gives two tags, red and yellow, and a name outside the five known ones
                // keeps the default text look.
                if (mLessonList.get(position).focus.contains("、")) {
                    split = mLessonList.get(position).focus.split("、");
                } else {
                    split = mLessonList.get(position).focus.split("，");
                }
                for (int i = 0; i < split.length; i++) {
                    TextView textView = new TextView(getActivity());
                    textView.setTextSize(12);
                    textView.setText("  " + split[i] + "  ");
                    if (split[i].equals("社会")) {
                        textView.setTextColor(getResources().getColor(R.color.red_e5461a));
                        textView.setBackgroundResource(R.drawable.shape_text_red);
                    } else if (split[i].equals("科学")) {
                        textView.setTextColor(getResources().getColor(R.color.bule_0b8ed6));
                        textView.setBackgroundResource(R.drawable.shape_text_blue_type);
                    } else if (split[i].equals("艺术")) {
                        textView.setTextColor(getResources().getColor(R.color.yellow));
                        textView.setBackgroundResource(R.drawable.shape_text_yellow);
                    } else if (split[i].equals("健康")) {
                        textView.setTextColor(getResources().getColor(R.color.green_4da885));
                        textView.setBackgroundResource(R.drawable.shape_text_green_type);
                    } else if (split[i].equals("语言")) {
                        textView.setTextColor(getResources().getColor(R.color.org_ee7c11));
                        textView.setBackgroundResource(R.drawable.shape_text_org_type);
                    }
                    // Weight 1 with wrap_content lets the tags share the row's spare width, with a
                    // 5 px right margin on each.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    params.setMargins(0, 0, 5, 0);
                    textView.setLayoutParams(params);
                    holder.ll_lessonType.addView(textView);
                }

                // Past days gray all three texts and skip the status mapping.
                if (mIsLast) {
                    holder.tv_planName.setTextColor(getResources().getColor(R.color.gray_cccccc));
                    holder.tv_planSummary.setTextColor(getResources().getColor(R.color.gray_cccccc));
                    holder.tv_planStatus.setTextColor(getResources().getColor(R.color.gray_cccccc));
                } else {
                    holder.tv_planName.setTextColor(getResources().getColor(R.color.font_black));
                    holder.tv_planSummary.setTextColor(getResources().getColor(R.color.gray_666666));

                    // plan_status 0, 2 and 4 or above each set a label and color; 1, 3 and
                    // negative values leave the text as it was.
                    if (Integer.parseInt(mLessonList.get(position).plan_status) == 0) {
                        holder.tv_planStatus.setText("未上课");
                        holder.tv_planStatus.setTextColor(getResources().getColor(R.color.blue_35b2e1));
                    } else if (Integer.parseInt(mLessonList.get(position).plan_status) == 2) {
                        holder.tv_planStatus.setText("完成课时");
                        holder.tv_planStatus.setTextColor(getResources().getColor(R.color.gray_d7d7d7));
                    } else if (Integer.parseInt(mLessonList.get(position).plan_status) >= 4) {
                        holder.tv_planStatus.setText("已发送");
                        holder.tv_planStatus.setTextColor(getResources().getColor(R.color.gray_d7d7d7));
                    }

                }
            } catch (Exception e) {
                // In edit mode an unbound row shows nothing; otherwise the no-lesson tip appears.
                if (ClassPlanActivity.isModify) {
                    holder.rl_hasLesson.setVisibility(View.GONE);
                    holder.tv_noLesson.setVisibility(View.GONE);
                } else {
                    holder.rl_hasLesson.setVisibility(View.GONE);
                    holder.tv_noLesson.setVisibility(View.VISIBLE);
                }
            }

            // Marks the plan as changed, records the index of every day whose list contains this
            // lesson, removes it from this day's list and refreshes the outer adapter, which
            // builds a new LessonAdapter over the shortened list.
            holder.ll_delLesson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

            // Registering a listener, even an empty one, makes the row clickable, so taps on it
            // are consumed and do nothing.
            holder.ll_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            return convertView;
        }

    }

    /**
     * Reloads from page one once when isReload was set, clearing the list first so old rows vanish
     * while the request runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isReload == true) {
            isReload = false;
            dataList.clear();
            mPlanAdapter.notifyDataSetChanged();
            initData();
        }
    }

    // 加载更多的监听器
    private class UpdateListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Fires when scrolling stops with the last item in view, which is the footer while it
            // is attached, and no page request is showing its loading view; action is set first so
            // initData appends the page instead of restarting.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && loading.getVisibility() != View.VISIBLE) {
                action = "loadingMore";
                loadMore.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                page_num++;
                initData();
            }
        }

        /**
         * Positions are checked only once scrolling stops, in onScrollStateChanged.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }
}
