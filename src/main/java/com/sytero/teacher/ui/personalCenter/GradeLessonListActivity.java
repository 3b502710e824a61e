/*
 * Shows a paged list of lessons for one grade, lets the teacher tick lessons, and on "完成" hands
 * the ticked set back in one of three ways chosen by the calling screen. Pages are fetched through
 * UserBusinessController and appended to dataList; a scroll listener on the footer row asks for
 * the next page. Ids passed in by the caller are hidden from the list but kept in lessonIdList,
 * which the row check buttons then add to or remove from. Date tabs submit lessonIdList to the
 * server, "teachPlan" just closes, and any other caller receives an AddLessonEvent.
 */
package com.sytero.teacher.ui.personalCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.DayPlanBean;
import com.caldedex.controller.bean.GradeLessonListBean;
import com.caldedex.controller.bean.GradePlanListBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.AddLessonEvent;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.common.android.TitleBarView;
import com.sytero.teacher.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.teacher.ui.login.LoginActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GradeLessonListActivity extends BaseActivity implements View.OnClickListener{

    private LocalPreferencesHelper localPreferencesHelper;
    private String access_token;
    private TitleBarView tbv_titleBar;

    /**
     * Rows backing the adapter; each entry's choiceState is the tick shown on its row and is read
     * again when the screen submits.
     */
    private ArrayList<GradePlanListBean.Data.PlanBean.Lesson> dataList = new ArrayList<>();
    private GradeLessonAdapter mGradeLessonAdapter;
    private ListView lv_gradeLesson;
    private View footerView;//listview的脚部
    private View loadMore;//“加载更多”
    private View loading;//正在加载中

    /**
     * The fields below are filled only from the launch Intent in onCreate and are not changed
     * afterwards.
     */
    private String grade_id;
    private String class_id;
    private String date;
    private String week;
    private int currentPosition;
    private String fromFragment;
    /**
     * Ids sent on submit: the caller's prior ids plus every row the user ticks; unticking removes
     * one matching id.
     */
    private ArrayList<String> lessonIdList = new ArrayList<>();
    /**
     * Replaced in onCreate by the "lesson_id" extra, which is null when the Intent lacks it; the
     * null check in initData covers that case.
     */
    private ArrayList<String> oldLessonIdList = new ArrayList<>();



    /**
     * page_num starts at 1, is raised by the scroll listener before each extra request and lowered
     * again if that request fails.
     */
    private int page_size = 20;
    private int page_num = 1;

    /**
     * Every argument travels as an Intent extra under the key that onCreate reads back, so the key
     * strings in the two methods must stay identical.
     */
    public static void launch(Context context,String grade_id,String class_id,String date,String week,int currentPosition,String from,ArrayList<String> lesson_id) {
        Intent intent = new Intent(context, GradeLessonListActivity.class);
        intent.putExtra("grade_id", grade_id);
        intent.putExtra("class_id", class_id);
        intent.putExtra("date", date);
        intent.putExtra("week", week);
        intent.putExtra("currentPosition", currentPosition);
        intent.putExtra("fromFragment", from);
        intent.putExtra("lesson_id",lesson_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_lessons);
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        access_token = localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        grade_id = getIntent().getStringExtra("grade_id");
        class_id = getIntent().getStringExtra("class_id");
        date = getIntent().getStringExtra("date");
        week = getIntent().getStringExtra("week");
        currentPosition = getIntent().getIntExtra("currentPosition",0);
        fromFragment = getIntent().getStringExtra("fromFragment");
        oldLessonIdList = getIntent().getStringArrayListExtra("lesson_id");

        // initFooterView must run before initView, because initView attaches footerView to the
        // list and would otherwise receive null.
        initTitleBarView();
        initFooterView();
        initView();
        // Loads the first page with the blocking progress dialog; later pages pass false and use
        // the footer spinner instead.
        initData(true);
    }

    public void initTitleBarView() {
        tbv_titleBar = findViewById(R.id.title_bar_view);
        tbv_titleBar.setCenterTitle("课程表");
        tbv_titleBar.setLeftBackButtonIsVisibler(true);
        tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_leftBackImageLayout, this);
        tbv_titleBar.setRightTextIsVisible(true,"完成");
        tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_rightNextTextLayout, this);
    }

    /**
     * 初始化底部
     */
    public void initFooterView() {
        // Inflated without a parent; it stays hidden until a page comes back full enough to
        // suggest more data.
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_view, null);
        loadMore = footerView.findViewById(R.id.load_more);
        loading = footerView.findViewById(R.id.loading);
        loading.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
    }
    public void initView() {
        lv_gradeLesson = findViewById(R.id.grade_lesson_list);
        mGradeLessonAdapter = new GradeLessonAdapter();
        // The footer is added before setAdapter, which older ListView versions require.
        lv_gradeLesson.addFooterView(footerView);
        lv_gradeLesson.setAdapter(mGradeLessonAdapter);
    }

    /**
     * isShow is true only for the first load; it decides whether the dialog appears and whether a
     * failure rolls page_num back.
     */
    public void initData(final boolean isShow) {
        UserBusinessController.getInstance().getGradeLessonList(access_token,grade_id, page_size,page_num ,
                new Listener<GradeLessonListBean>() {
                    @Override
                    public void onStart(Object... objects) {
                        if(isShow)
                            showProgressDialog("获取数据中,请稍候...");
                    }

                    @Override
                    public void onComplete(GradeLessonListBean result, Object... objects) {
                        dismissProgressDialog(true);
                        loading.setVisibility(View.GONE);
                        loadMore.setVisibility(View.VISIBLE);
                        // A page with fewer than 10 lessons is treated as the last one, so the
                        // footer and the scroll listener are dropped. Example: 20 lessons → footer
                        // shown and paging stays on; 7 lessons → paging stops.
                        if (result.data.lessons.size()<10) {
                            lv_gradeLesson.removeFooterView(footerView);
                            lv_gradeLesson.setOnScrollListener(null);
                        } else {
                            footerView.setVisibility(View.VISIBLE);
                            lv_gradeLesson.setOnScrollListener(new UpdateListener());
                        }
                        // With prior ids present, rows whose lesson_id is already among them are
                        // left out. Example: prior [a, b], page [a, c, d] → dataList gains c and
                        // d, while a and b still reach the server through lessonIdList.
                        if(oldLessonIdList!=null&&oldLessonIdList.size()>0){
                            // The prior ids are added only with the first page, so they appear
                            // once in lessonIdList however many pages arrive.
                            if(page_num==1){
                                lessonIdList.addAll(oldLessonIdList);
                            }
                            for(int i = 0;i<result.data.lessons.size();i++){
                                if(!oldLessonIdList.contains(result.data.lessons.get(i).lesson_id)){
                                    dataList.add(result.data.lessons.get(i));
                                }
                            }
                        }else {
                            dataList.addAll(result.data.lessons);
                        }
                        // Redraws the list after either branch has appended the new rows.
                        mGradeLessonAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(String r, Object... objects) {
                        dismissProgressDialog(false);
                        loading.setVisibility(View.GONE);
                        loadMore.setVisibility(View.VISIBLE);
                        // Only a scroll-triggered load has already advanced page_num, so undoing
                        // it here lets the next scroll ask for the same page again.
                        if (!isShow) page_num--;
                        ToastUtils.show(getActivity(), r);
                        // A user-invalid error from the server also opens the login screen after
                        // the toast.
                        if (r.equals(ErrorUtil.userInvalid)) {
                            LoginActivity.launch(getActivity(), true);
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_back_layout:
                finish();
                break;
            case R.id.right_next_text_layout:
                // Submission is blocked while no id is selected, counting any prior ids passed in
                // by the caller.
                if(lessonIdList==null||lessonIdList.size()==0){
                    ToastUtils.show(this,"请先选择课程再提交");
                }else {

                    // The three date tabs send the selection straight to the server, while the
                    // other two branches only close or post an event locally.
                    if(fromFragment.equals("lessonTodayFragment")||fromFragment.equals("lessonYesterdayFragment")||fromFragment.equals("lessonTomarrowFragment")){

                        try {
                            // Builds a payload of the form [{"date": date, "lesson_id": [id1, id2,
                            // …]}], with one object holding every id in lessonIdList in order.
                            JSONArray jsonArray = new JSONArray();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("date",date);
                            JSONArray jsonArray2 = new JSONArray();
                            for(int i = 0;i<lessonIdList.size();i++){
                                jsonArray2.put(lessonIdList.get(i));
                            }
                            jsonObject.put("lesson_id",jsonArray2);
                            jsonArray.put(jsonObject);
                            Log.d("=========",jsonArray.toString());
                            //http请求
                            UserBusinessController.getInstance().addLesson(access_token,jsonArray.toString(),class_id,1,new Listener<BaseBean>() {
                                @Override
                                public void onStart(Object... objects) {
                                    showProgressDialog("提交数据中,请稍候...");
                                }

                                @Override
                                public void onComplete(BaseBean result, Object... objects) {
                                    dismissProgressDialog(false);
                                    ToastUtils.show(getActivity(), "添加课程成功");

                                    // Collects the ticked rows as DayPlanBean lessons and then
                                    // closes the screen; the toast has already reported the
                                    // success.
                                    ArrayList<DayPlanBean.Data.PlanBean.LessonBean> choiceLesson = new ArrayList<>();
                                    for(int i = 0;i<dataList.size();i++){//将已选择的课程筛选出来
                                        if(dataList.get(i).choiceState){
                                            DayPlanBean.Data.PlanBean.LessonBean lesson = new DayPlanBean.Data.PlanBean.LessonBean();
                                            lesson.lesson_id = dataList.get(i).lesson_id;
                                            lesson.name = dataList.get(i).name;
                                            lesson.cover_url = dataList.get(i).cover_url;
                                            choiceLesson.add(lesson);
                                        }
                                    }
                                    finish();
                                }

                                @Override
                                public void onFail(String r, Object... objects) {
                                    dismissProgressDialog(false);
                                    ToastUtils.show(getActivity(), r);
                                    if (r.equals(ErrorUtil.userInvalid)) {
                                        LoginActivity.launch(getActivity(), true);
                                    }

                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }else if(fromFragment.equals("teachPlan")){//教学计划
                        ArrayList<DayPlanBean.Data.PlanBean.LessonBean> choiceLesson = new ArrayList<>();
                        for(int i = 0;i<dataList.size();i++){//将已选择的课程筛选出来
                            if(dataList.get(i).choiceState){
                                DayPlanBean.Data.PlanBean.LessonBean lesson = new DayPlanBean.Data.PlanBean.LessonBean();
                                lesson.lesson_id = dataList.get(i).lesson_id;
                                lesson.name = dataList.get(i).name;
                                lesson.cover_url = dataList.get(i).cover_url;
                                choiceLesson.add(lesson);
                            }
                        }
                        finish();

                    }else{
                        // Any other caller gets the ticked lessons posted on the shared event bus
                        // as an AddLessonEvent, tagged with currentPosition and the calling tab.
                        ArrayList<GradePlanListBean.Data.PlanBean.Lesson> choiceLesson = new ArrayList<>();
                        for(int i = 0;i<dataList.size();i++){//将已选择的课程筛选出来
                            if(dataList.get(i).choiceState){
                                GradePlanListBean.Data.PlanBean.Lesson lesson = new GradePlanListBean.Data.PlanBean.Lesson();
                                // This replaces the new object with the row itself, so the status
                                // changes below also apply to the entries held in dataList.
                                lesson = dataList.get(i);
                                lesson.status = "0";
                                lesson.plan_status = "0";
                                choiceLesson.add(lesson);
                            }
                        }
                        // currentPosition and fromFragment come back to the receiver unchanged
                        // from the launch arguments, so it can tell which tab the selection
                        // belongs to.
                        AddLessonEvent addLessonEvent = new AddLessonEvent(choiceLesson,currentPosition);
                        addLessonEvent.from = fromFragment;
                        EventBusUtil.getInstance().getCommonEventBus().post(addLessonEvent);
                        finish();
                    }

                }

                break;

        }
    }

    /**
     * Rows read dataList by position; getItem and getItemId return fixed values, so nothing should
     * rely on them for row data.
     */
    private class GradeLessonAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return  dataList.size();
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
            final ViewHolder viewHolder;
            View itemView = convertView;
            // A new row is inflated only when no recycled view is offered; its child views are
            // cached in a ViewHolder stored as the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_grade_lesson, null, false);
                viewHolder.iv_choiceBtn = itemView.findViewById(R.id.choice_btn);
                viewHolder.iv_coverImage = itemView.findViewById(R.id.plan_icon);
                viewHolder.tv_planName = itemView.findViewById(R.id.plan_name);
                viewHolder.tv_planSummary = itemView.findViewById(R.id.plan_content);
                viewHolder.ll_lessonType = itemView.findViewById(R.id.type_layout);
                itemView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The icon is set from choiceState on every bind, so a recycled row never keeps the
            // tick of the lesson it showed before.
            if(dataList.get(position).choiceState){
                viewHolder.iv_choiceBtn.setImageResource(R.drawable.check_image);
            }else {
                viewHolder.iv_choiceBtn.setImageResource(R.drawable.un_check_image);
            }

            // The gray placeholder is applied before loading, so a recycled row does not briefly
            // show the previous cover.
            viewHolder.iv_coverImage.setImageResource(R.color.gray_d7d7d7);
            ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).cover_url, viewHolder.iv_coverImage); // 显示缩略图

            viewHolder.tv_planName.setText(dataList.get(position).name);
            viewHolder.tv_planSummary.setText(dataList.get(position).summary);
            // Cleared first because a recycled row still holds the previous lesson's tag views.
            viewHolder.ll_lessonType.removeAllViews();
            // Focus areas are split on "、". Example: "社会、艺术" gives two tags, red then yellow; a
            // name not matched below keeps the default TextView style.
            String[] lessonTypes = dataList.get(position).focus.split("、");
            for(int i = 0;i<lessonTypes.length;i++){
                TextView lesson_type = new TextView(getActivity());
                lesson_type.setTextSize(12);
                lesson_type.setText("  "+lessonTypes[i]+"  ");
                if(lessonTypes[i].equals("社会")){
                    lesson_type.setTextColor(getResources().getColor(R.color.red_e5461a));
                    lesson_type.setBackgroundResource(R.drawable.shape_text_red);
                }else if(lessonTypes[i].equals("科学")){
                    lesson_type.setTextColor(getResources().getColor(R.color.bule_0b8ed6));
                    lesson_type.setBackgroundResource(R.drawable.shape_text_blue_type);
                }else if(lessonTypes[i].equals("艺术")){
                    lesson_type.setTextColor(getResources().getColor(R.color.yellow));
                    lesson_type.setBackgroundResource(R.drawable.shape_text_yellow);
                }else if(lessonTypes[i].equals("健康")){
                    lesson_type.setTextColor(getResources().getColor(R.color.green_4da885));
                    lesson_type.setBackgroundResource(R.drawable.shape_text_green_type);
                }else if(lessonTypes[i].equals("语言")){
                    lesson_type.setTextColor(getResources().getColor(R.color.org_ee7c11));
                    lesson_type.setBackgroundResource(R.drawable.shape_text_org_type);
                }
                // Weight 1.0 makes the tags share the row width equally, with 5 px of space after
                // each.
                LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                tvParams.setMargins(0, 0, 5, 0);
                lesson_type.setLayoutParams(tvParams);
                viewHolder.ll_lessonType.addView(lesson_type);

                viewHolder.iv_choiceBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClassPlanActivity.isChange = true;
                        // Toggling flips choiceState and keeps lessonIdList in step; the static
                        // ClassPlanActivity.isChange flag is set on every tap.
                        dataList.get(position).choiceState = !dataList.get(position).choiceState;
                        if(dataList.get(position).choiceState){
                            viewHolder.iv_choiceBtn.setImageResource(R.drawable.check_image);
                            lessonIdList.add(dataList.get(position).lesson_id);
                        }else {
                            viewHolder.iv_choiceBtn.setImageResource(R.drawable.un_check_image);
                            lessonIdList.remove(dataList.get(position).lesson_id);
                        }
                    }
                });
            }

            return itemView;
        }
    }


    /**
     * Caches the views of one row so rebinding avoids repeated findViewById calls.
     */
    public class ViewHolder {
        private ImageView iv_choiceBtn;
        private ImageView iv_coverImage;
        private TextView tv_planName;
        private TextView tv_planSummary;
        private LinearLayout ll_lessonType;
    }

    /**
     * 自定义一个监听类
     */
    private class UpdateListener implements AbsListView.OnScrollListener {
        /**
         * Fetches the next page only when scrolling stops with the footer as the last visible row.
         * The loading check stops a second request while one is still pending.
         */
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && loading.getVisibility() != View.VISIBLE) {
                        loadMore.setVisibility(View.GONE);
                        loading.setVisibility(View.VISIBLE);
                        // Raised before the request and lowered again in onFail, so page_num
                        // always names the page last asked for.
                        page_num++;
                        initData(false);
                    }
                    break;
            }
        }
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

    }


}
