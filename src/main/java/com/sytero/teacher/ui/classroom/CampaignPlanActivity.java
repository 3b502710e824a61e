/*
 * Lets a teacher browse activity plans by grade, by a server-supplied sort and by theme, and, when
 * opened for editing, pick plans to add to a class schedule. Loading runs as a chain tracked by
 * CURRENT_STATE: the categories reply builds the grade buttons, checking the first grade fetches
 * the sorts, checking the first sort fetches the themes, and tapping a theme fetches its lessons.
 * Themes and lessons are cached in parent_map and child_map under keys built from the checked
 * button indexes, and ExpandableListViewAdapter reads them back through the same keys. Picks
 * collect in choiceDataList, and the header add button merges them into the caller's entries and
 * hands them back.
 */
package com.sytero.teacher.ui.classroom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.CampaignPlanCourseSortBean;
import com.caldedex.controller.bean.CategoryListBean;
import com.caldedex.controller.bean.HomePageListBean;
import com.caldedex.controller.bean.LessonListBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.AddLessonTeachPlanEvent;
import com.caldedex.controller.event.AddLessonTodayEvent;
import com.caldedex.controller.event.AddLessonTomarrowEvent;
import com.caldedex.controller.event.AddLessonYesterdayEvent;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.classroom.utils.ClassAddUtils;
import com.sytero.teacher.ui.common.Statistics.StatisticsManager;
import com.sytero.teacher.ui.common.android.NonScrollExpandableListView;
import com.sytero.teacher.ui.common.android.WebViewActivity;
import com.sytero.teacher.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.teacher.ui.login.LoginActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.LogUtils;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 活动方案列表
 */
public class CampaignPlanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Supplies the access token sent with every request on this screen. It is created in onCreate
     * before initData, so no request can start without it.
     */
    private LocalPreferencesHelper localPreferencesHelper;

    /**
     * Load stage: 0 before initData, 1 while the categories are wanted, 2 once grade buttons exist
     * and the sorts are wanted, 3 once sorts exist and themes are shown. The retry button and the
     * grade listener branch on this value, so a failing step leaves it at the stage that retry
     * should repeat.
     */
    private int CURRENT_STATE = 0;
    /**
     * Position of the checked grade button, which is also a position in GroupOneList; it forms the
     * tens part of the parent_map key.
     */
    private int CURRENT_GROUP = 0;
    /**
     * Position of the checked sort button, which is also a position in GroupTwoList; it is part of
     * both the parent_map key and the child_map key.
     */
    private int CURRENT_GROUP2 = 0;
    /**
     * Set while a load dialog is shown, so that requests chained from one another do not open a
     * second dialog. It is cleared when categories arrive, when a step returns no data, or when a
     * network error occurs.
     */
    private boolean showingProgress = false;
    /**
     * One shared instance, attached to the expandable list in initView.
     */
    private ExListViewGroupListener exListViewGroupListener = new ExListViewGroupListener();
    /**
     * Decides what a theme tap does, because the list is never allowed to expand by itself. A
     * collapsed theme with no cached lessons starts getArticle, which expands the group once
     * lessons arrive. An expanded theme collapses. A collapsed theme whose lessons are cached
     * expands at once, after a notice if the cached list is empty.
     */
    class ExListViewGroupListener implements ExpandableListView.OnGroupClickListener{
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // The lesson cache key is the theme's label_id string followed by the sort index. For
            // example, label "35" under sort 2 gives "352".
            if(!parent.isGroupExpanded(groupPosition)&&
                    !child_map.containsKey(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2)){
                // While a lesson request is in flight, further taps on uncached themes are ignored
                // rather than queued.
                if(!gettingArticle){
                    // categoryIds joins the checked grade's label_id and the theme's label_id with
                    // a comma. The sort's class_type_id goes as gradeId, and groupPosition tells
                    // the reply which group to expand.
                    getArticle(GroupOneList.get(CURRENT_GROUP).label_id+","+parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id,
                            parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id, GroupTwoList.get(CURRENT_GROUP2).class_type_id, groupPosition);
                }
            }else if(parent.isGroupExpanded(groupPosition)){
                // Collapses through the field, which holds the same list that was passed in as
                // parent.
                el_intergrationCourse.collapseGroup(groupPosition);
            }
            else if(!parent.isGroupExpanded(groupPosition)&&child_map.containsKey(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2)) {
                // A cached but empty lesson list still expands, showing no rows, after this
                // notice. getArticle stores only non-empty replies, so a theme whose reply was
                // empty is fetched again on its next tap.
                if(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).size() == 0){
                    ToastUtils.show(CampaignPlanActivity.this,"暂无课程，敬请期待");

                }
                el_intergrationCourse.expandGroup(groupPosition);
            }
            // Returning true stops ExpandableListView from toggling the group on its own.
            // Expansion therefore happens only through the explicit calls above.
            return true;
        }
    }
    /**
     * Header title from the launching intent, shown by initHeader.
     */
    private String title_text = "";
    /**
     * Root category id for the first request. The retry button reuses it while the state is 1.
     */
    private String category_id = "";
    /**
     * Date passed to ClassAddUtils.getCommitParams when the picks are sent with addLesson.
     */
    private String dateString = "";
    /**
     * Name of the calling screen. In onClick it decides whether the picks are saved through
     * addLesson and which event is posted, or only posted as AddLessonTeachPlanEvent.
     */
    private String fromFragment = "";
    /**
     * Class id sent with addLesson on commit.
     */
    private String classId = "";

    private HorizontalScrollView hsv_container1;
    private HorizontalScrollView hsv_container2;
    /**
     * Grade buttons, added by initRadioGroudOne in GroupOneList order, so a child index equals a
     * list index.
     */
    private RadioGroup rg_containerOne;
    /**
     * Sort buttons, rebuilt by initRadioGroupTwo in GroupTwoList order.
     */
    private RadioGroup rg_containerTwo;
    private LinearLayout ll_leftBack;
    private TextView tv_titlecenter;
    /**
     * Header add button. It is made visible by the first pick toggle in edit mode, and its
     * visibility also makes the close button and the back key ask before leaving.
     */
    private TextView tv_rightBtn;
    /**
     * Row model for both button bars. Grade entries fill all four fields. Sort entries set only
     * class_type and class_type_id, so their label_id stays null and rb_background stays 0.
     */
    class MappingBean{
        public int rb_background;
        public String class_type;
        public String class_type_id;
        public String label_id;
    }
    /**
     * Grades whose category_name matched a name in classes_type. The one equal to
     * classes_type[current_gradeid] is moved to the front, and the rest keep reply order.
     */
    private ArrayList<MappingBean> GroupOneList = new ArrayList<>();
    /**
     * Sort entries from getCourseSort, in reply order. Their ids are stored as strings.
     */
    private ArrayList<MappingBean> GroupTwoList = new ArrayList<>();
    /**
     * Theme lists keyed by CURRENT_GROUP * 10 + CURRENT_GROUP2. For example, grade 1 with sort 2
     * gives key 12. Each grade and sort pair maps to a distinct key only while the sort index
     * stays below 10. Entries are never removed, so returning to a pair reuses its themes without
     * a request.
     */
    private HashMap<Integer, ArrayList<CategoryListBean.CategoryBean>> parent_map = new HashMap<>();
    /**
     * Lesson lists keyed by theme label_id plus sort index as a string. The key holds no grade,
     * which is why the grade listener clears the whole map.
     */
    private HashMap<String, ArrayList<LessonListBean.LessonBean>> child_map = new HashMap<>();
    /**
     * Lesson beans picked so far, seeded in onCreate from the caller's existing entries. onClick
     * commits this list.
     */
    private ArrayList<LessonListBean.LessonBean> choiceDataList = new ArrayList<>();
    /**
     * Display width in pixels, read in onCreate and used only to size the thumbnails.
     */
    private int screen_width;
    /**
     * Button drawables in the same order as classes_type, so index i here pairs with name i there.
     * The categories loop relies on this pairing.
     */
    private int[] rb_buttonbackground = new int[]{R.drawable.selector_nurseryclass_up,R.drawable.selector_nurseryclass_down
        ,R.drawable.selector_smallclass_up,R.drawable.selector_smallclass_down
        ,R.drawable.selector_middleclass_up,R.drawable.selector_middleclass_down
        ,R.drawable.selector_bigclass_up,R.drawable.selector_bigclass_down};
    /**
     * Grade names that server categories are matched against by exact equality. Categories with
     * any other name get no button.
     */
    private String[] classes_type = new String[]{"托班上","托班下","小班上","小班下","中班上","中班下","大班上","大班下"};
    /**
     * The caller's current entries. onCreate reads the pre-picked resources from them, and onClick
     * merges the picks back into them.
     */
    private ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> oldOtherLessonList = new ArrayList<>();
    /**
     * Resource ids treated as picked when rows are drawn. The grade listener rebuilds it from
     * choiceDataList and removeChoice shrinks it. New picks are recorded only in choiceDataList
     * and on the bean's isChoice flag.
     */
    private ArrayList<String> choiceIdList = new ArrayList<>();

    private ExpandableListViewAdapter expandableListViewAdapter;
    /**
     * Expandable list of themes, with lessons as rows of three under each.
     */
    private NonScrollExpandableListView el_intergrationCourse;

    /**
     * Empty or error panel holding the retry button. It is shown when a step returns nothing or
     * the network fails.
     */
    private LinearLayout no_data_layout;
    private Button btn_tryagain;
    private ImageView iv_nodata;
    /**
     * Index into classes_type of the grade that goes first in GroupOneList. transformId sets it.
     */
    private int current_gradeid = 0;
    /**
     * True from getArticle's onStart until its reply or failure arrives. The group listener reads
     * it.
     */
    private boolean gettingArticle = false;
    /**
     * Start of the current visible span, set in onResume.
     */
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Sum of visible time over all resume and pause spans, in milliseconds. onDestroy reports it.
     */
    private long totalTime = 0;
    /**
     * Wall-clock times of creation and destruction, sent as the begin and end of the reported
     * visit.
     */
    private long realStartTime = 0;
    private long realEndTime = 0;

    /**
     * Packs the arguments into extras that onCreate reads back. oldOtherLessonList travels as a
     * Serializable extra, so its elements must be serializable. isEdit is not copied into a field;
     * each lesson tap reads it from the intent.
     */
    public static void launch(Context context,String title_text,String category_id,boolean isEdit,String dateString, ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> oldOtherLessonList,String fromFragment,String classId){
        Intent intent = new Intent(context,CampaignPlanActivity.class);
        intent.putExtra("title_text",title_text);
        intent.putExtra("category_id",category_id);
        intent.putExtra("isEdit",isEdit);
        intent.putExtra("dateString",dateString);
        intent.putExtra("fromFragment",fromFragment);
        intent.putExtra("oldOtherLessonList",oldOtherLessonList);
        intent.putExtra("classId",classId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaignplan);
        // Wall-clock start of the visit. It is reported separately from the summed visible time.
        realStartTime = System.currentTimeMillis();
        ButterKnife.bind(this);
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        // Full display width in pixels. It must be set before the adapter is constructed below,
        // because the adapter's field initializers compute the thumbnail size from it.
        screen_width = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        title_text = getIntent().getStringExtra("title_text");
        category_id = getIntent().getStringExtra("category_id");
        dateString = getIntent().getStringExtra("dateString");
        fromFragment = getIntent().getStringExtra("fromFragment");
        classId = getIntent().getStringExtra("classId");
        // The extra may be absent. The null check below replaces a missing list with an empty one
        // so the loops and the later merge can run.
        oldOtherLessonList = (ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean>)getIntent().getSerializableExtra("oldOtherLessonList");
        if(oldOtherLessonList == null){
            oldOtherLessonList = new ArrayList<>();
        }
        // Only entries with plan_type 2 belong to this screen. Their resources start out picked,
        // by id in choiceIdList for drawing and as beans in choiceDataList for committing. The
        // same value 2 is later passed to addChoiceToOld and addLesson.
        for(int i = 0;i < oldOtherLessonList.size();i++){
            if(oldOtherLessonList.get(i).plan_type == 2){
                choiceIdList.add(oldOtherLessonList.get(i).resource_info.resource_id);
                choiceDataList.add(oldOtherLessonList.get(i).resource_info);
            }
        }
        // Must run before the categories reply, because the grade ordering reads current_gradeid.
        transformId();
        // Created after screen_width is known, since its initializers size the thumbnails once at
        // construction.
        expandableListViewAdapter = new ExpandableListViewAdapter();
        dateString = getIntent().getStringExtra("dateString");
        // Order matters. initHeader registers the radio listeners and initView attaches the
        // adapter they refresh. Both must exist before initData starts the first request, whose
        // reply checks buttons and so fires the listeners.
        initHeader();
        initView();
        initData();
    }

    /**
     * Chooses which grade is moved to the front of GroupOneList. Here it always picks the first
     * name in classes_type.
     */
    private void transformId(){
        current_gradeid = 0;
    }

    /**
     * Binds the expandable list, the no-data panel and the retry button.
     */
    public void initView(){
        el_intergrationCourse = (NonScrollExpandableListView)findViewById(R.id.intergrationcourse_list);
        // Removes the default expand arrow. getGroupView draws its own fold or expand icon
        // instead.
        el_intergrationCourse.setGroupIndicator(null);
        el_intergrationCourse.setAdapter(expandableListViewAdapter);
        el_intergrationCourse.setOnGroupClickListener(exListViewGroupListener);
        no_data_layout = (LinearLayout)findViewById(R.id.no_data_layout);
        btn_tryagain = (Button)findViewById(R.id.tryagain);
        iv_nodata = (ImageView)findViewById(R.id.nodatapic);
        // Retry repeats whichever step CURRENT_STATE says is still pending.
        btn_tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 0 matches no case, so a tap before initData does nothing.
                switch (CURRENT_STATE){
                    case 1:
                        getThemeGradeList(category_id);
                        break;
                    case 2:
                        getCourseSort();
                        break;
                    case 3:
                        // Refetches the themes for the checked grade. The list stays hidden until
                        // getGradeThemeList's success shows it again.
                        getGradeThemeList(GroupOneList.get(CURRENT_GROUP).class_type_id);
                        el_intergrationCourse.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }
    /**
     * Wires the header controls and the two radio bars whose listeners drive the later loading
     * steps.
     */
    public void initHeader() {
        View view = findViewById(R.id.header);
        ll_leftBack = (LinearLayout)view.findViewById(R.id.left_next_text_layout);
        ll_leftBack.setOnClickListener(this);
        tv_titlecenter = (TextView)view.findViewById(R.id.title_center);
        tv_titlecenter.setText(title_text);
        tv_rightBtn = (TextView)view.findViewById(R.id.right_next_text_layout);
        tv_rightBtn.setOnClickListener(this);
        hsv_container1 = (HorizontalScrollView)findViewById(R.id.hsv_container1);
        hsv_container2 = (HorizontalScrollView)findViewById(R.id.hsv_container2);
        // Both radio groups are looked up inside the header view.
        rg_containerOne = (RadioGroup)view.findViewById(R.id.radiogroup_container1);
        rg_containerTwo = (RadioGroup)view.findViewById(R.id.radiogroup_container2);
        // Grade change. On the first check from initRadioGroudOne the state is 2, so only
        // getCourseSort runs and CURRENT_GROUP stays 0, which matches the first button. In state 3
        // the themes for the new grade come from cache or from a request.
        rg_containerOne.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb_two = (RadioButton) group.findViewById(checkedId);
                // Position of the checked button, equal to its index in GroupOneList.
                int index = group.indexOfChild(rb_two);
                // Every group is collapsed before the data set changes, because expanded positions
                // refer to the old theme list.
                for(int i = 0;i < expandableListViewAdapter.getGroupCount();i++){
                    el_intergrationCourse.collapseGroup(i);
                }
                // The lesson cache key has no grade, so it is dropped when the grade changes. The
                // chosen ids are kept so that refetched lessons still show as selected.
                child_map.clear();
                choiceIdList.clear();
                for(LessonListBean.LessonBean bean : choiceDataList){
                    choiceIdList.add(bean.resource_id);
                }
                if(CURRENT_STATE == 2){
                    getCourseSort();
                }
                else if(CURRENT_STATE == 3){
                    // Themes already loaded for this grade and the current sort are shown from
                    // parent_map without a request.
                    if(parent_map.containsKey(index * 10 + CURRENT_GROUP2)){
                        CURRENT_GROUP = index;
                        no_data_layout.setVisibility(View.GONE);
                        el_intergrationCourse.setVisibility(View.VISIBLE);
                        expandableListViewAdapter.notifyDataSetChanged();
                    }else {
                        CURRENT_GROUP = index;
                        CURRENT_STATE = 3;
                        // CURRENT_GROUP is set before the request, so the reply is filed under the
                        // new grade's key.
                        getGradeThemeList(GroupOneList.get(CURRENT_GROUP).class_type_id);
                        el_intergrationCourse.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Sort change. The first check from initRadioGroupTwo finds no cached key and so starts
        // the first theme request. Later checks reuse cached themes for the pair when present.
        rg_containerTwo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb_two = (RadioButton) group.findViewById(checkedId);
                int index = group.indexOfChild(rb_two);
                for(int i = 0;i < expandableListViewAdapter.getGroupCount();i++){
                    el_intergrationCourse.collapseGroup(i);
                }
                // Same cache test as for grades, using the new sort index. For example, grade 0
                // with sort 3 looks up key 3.
                if(parent_map.containsKey(CURRENT_GROUP * 10 + index)){
                    CURRENT_GROUP2 = index;
                    no_data_layout.setVisibility(View.GONE);
                    el_intergrationCourse.setVisibility(View.VISIBLE);
                    expandableListViewAdapter.notifyDataSetChanged();
                }else {
                    // CURRENT_GROUP2 is updated before the request, so getGradeThemeList files its
                    // result under the new key. The request itself still uses the checked grade's
                    // class_type_id.
                    CURRENT_STATE = 3;
                    CURRENT_GROUP2 = index;
                    getGradeThemeList(GroupOneList.get(CURRENT_GROUP).class_type_id);
                    el_intergrationCourse.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Starts the chain only from state 0. Any later call does nothing because the state has moved
     * on.
     */
    public void initData(){
        if(CURRENT_STATE == 0){
            CURRENT_STATE = 1;
            getThemeGradeList(category_id);
        }
    }
    /**
     * Adds one image button per grade in GroupOneList order and checks the first one. The bar is
     * hidden when canShow is false or there are no grades.
     */
    public void initRadioGroudOne(boolean canShow) {
        if (canShow) {
            rg_containerOne.setVisibility(View.VISIBLE);
            // Fixed button size and side margins, converted by dip2px.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(dip2px(this, 48), dip2px(this, 40));
            params.setMargins(dip2px(this, 6), 0, dip2px(this, 6), 0);
            getBaseContext().getResources().getColorStateList(
                    R.color.selector_classtype_word);
            // Checking child 0 after the loop fires the grade listener at once, while the load
            // dialog is still up, and so starts getCourseSort.
            if (GroupOneList.size() > 0) {
                for (int i = 0; i < GroupOneList.size(); i++) {
                    RadioButton button = new RadioButton(this);
                    rg_containerOne.addView(button);
                    // The grade's drawable takes the place of the radio circle and the background
                    // is cleared, so the image alone shows the checked state.
                    button.setButtonDrawable(GroupOneList.get(i).rb_background);
                    button.setBackground(null);
                    button.setLayoutParams(params);
                }
                ((RadioButton) rg_containerOne.getChildAt(0)).setChecked(true);
            } else
                rg_containerOne.setVisibility(View.GONE);
        } else
            rg_containerOne.setVisibility(View.GONE);

    }

    /**
     * Rebuilds the sort bar as text buttons in GroupTwoList order and checks the first one. The
     * bar is hidden when canShow is false or the list is empty.
     */
    public void initRadioGroupTwo(boolean canShow) {
        if (canShow) {
            rg_containerTwo.setVisibility(View.VISIBLE);
            // Existing buttons are removed first, so a repeated call does not stack duplicates.
            rg_containerTwo.removeAllViews();
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    dip2px(this, 25));
            params.setMargins(dip2px(this, 6), 0, dip2px(this, 6), 0);
            ColorStateList colors = getBaseContext().getResources()
                    .getColorStateList(R.color.selector_classtype_word);
            // Checking child 0 after the loop fires the sort listener, which requests the themes
            // for the first grade and first sort.
            if (GroupTwoList.size() > 0) {
                for (int i = 0; i < GroupTwoList.size(); i++) {
                    RadioButton button = new RadioButton(this);
                    // An empty bitmap drawable hides the radio circle. The selector background and
                    // text colours then show the checked state.
                    button.setButtonDrawable(new BitmapDrawable((Bitmap) null));
                    button.setText(GroupTwoList.get(i).class_type);
                    button.setTextColor(colors);
                    button.setBackgroundResource(R.drawable.selector_classtype_background);
                    button.setGravity(Gravity.CENTER);
                    button.setLayoutParams(params);
                    rg_containerTwo.addView(button);
                }
                ((RadioButton) rg_containerTwo.getChildAt(0)).setChecked(true);
            } else
                rg_containerTwo.setVisibility(View.GONE);
        } else
            rg_containerTwo.setVisibility(View.GONE);

    }


    /**
     * First step of the chain: fetches the categories under category_id and turns those named like
     * an entry of classes_type into grade buttons.
     */
    public void getThemeGradeList(String category_id){
        UserBusinessController.getInstance().getCategoryResource(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                category_id, new Listener<CategoryListBean>() {
                    @Override
                    public void onStart(Object... params) {
                        // Opens the shared load dialog only if none is showing. The flag keeps the
                        // same dialog through getCourseSort and getGradeThemeList, whose success
                        // finally closes it.
                        if(!showingProgress){
                            showProgressDialog("正在获取数据中,请稍候...");
                            showingProgress = true;
                        }
                    }

                    @Override
                    public void onComplete(CategoryListBean answer, Object... params) {
                        // A non-empty reply moves to state 2 and leaves the dialog open for the
                        // chained steps.
                        if(answer.data!=null&&answer.data.size()>0){
                            CURRENT_STATE = 2;
                            no_data_layout.setVisibility(View.GONE);
                            for (int i = 0; i < answer.data.size(); i++) {
                                // Each category is compared with all eight names. The first match
                                // takes the drawable at the same index and ends the inner loop. A
                                // category matching no name is skipped.
                                for(int classIndex = 0;classIndex < classes_type.length;classIndex++){
                                    if(answer.data.get(i).category_name.equals(classes_type[classIndex])) {
                                        MappingBean bean = new MappingBean();
                                        bean.class_type = answer.data.get(i).category_name;
                                        bean.class_type_id = answer.data.get(i).category_id;
                                        bean.label_id = answer.data.get(i).label_id;
                                        bean.rb_background = rb_buttonbackground[classIndex];
                                        // With current_gradeid 0, a category named like
                                        // classes_type[0] is inserted at index 0. All others are
                                        // appended in reply order behind it.
                                        if(answer.data.get(i).category_name.equals(classes_type[current_gradeid])){
                                            GroupOneList.add(0, bean);
                                        }else {
                                            GroupOneList.add(bean);
                                        }
                                        break;
                                    }
                                }
                            }
                            // Builds the grade buttons. Checking the first one continues the chain
                            // in the grade listener.
                            initRadioGroudOne(true);
                            // No category matched any name. The state falls back to 1 so retry
                            // repeats this request, and the dialog the chain would have kept is
                            // closed.
                            if(GroupOneList.size() == 0){
                                CURRENT_STATE = 1;
                                dismissProgressDialog(true);
                                showingProgress = false;
                                no_data_layout.setVisibility(View.VISIBLE);
                            }
                        }else{
                            dismissProgressDialog(true);
                            showingProgress = false;
                            no_data_layout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFail(String code, Object... params) {
                        dismissProgressDialog(true);
                        ToastUtils.show(CampaignPlanActivity.this,code);
                        // An invalid session opens the login screen. A network error swaps in the
                        // no-signal picture and shows the retry panel.
                        if(code.equals(ErrorUtil.userInvalid)){
                            LoginActivity.launch(getActivity(),true);
                        }else if(code.equals(ErrorUtil.networkError)){
                            //网络问题
                            iv_nodata.setImageResource(R.drawable.img_nosignal);
                            showingProgress = false;
                            no_data_layout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Second step: fetches the sort list, stores it in GroupTwoList and builds the sort buttons,
     * whose first check starts the theme request.
     */
    public void getCourseSort(){
        UserBusinessController.getInstance().getCourseSort(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                new Listener<CampaignPlanCourseSortBean>() {
                    @Override
                    public void onStart(Object... params) {
                        // Joins the dialog already opened by the categories request instead of
                        // opening a second one.
                        if(!showingProgress){
                            showProgressDialog("正在获取数据中,请稍候...");
                            showingProgress = true;
                        }
                    }

                    @Override
                    public void onComplete(CampaignPlanCourseSortBean answer, Object... params) {
                        // Success sets state 3, so later grade changes take the theme branch of
                        // the grade listener rather than refetching sorts.
                        if(answer!=null&&answer.data.size()>0){
                            CURRENT_STATE = 3;
                            no_data_layout.setVisibility(View.GONE);
                            for (int i = 0; i < answer.data.size(); i++) {
                                MappingBean bean = new MappingBean();
                                // The id is turned into a string by concatenation, matching the
                                // string type the theme request takes.
                                bean.class_type_id = answer.data.get(i).id+"";
                                bean.class_type = answer.data.get(i).name;
                                GroupTwoList.add(bean);
                            }
                            initRadioGroupTwo(true);
                        }else{
                            // An empty sort list ends the chain here. The state stays 2, so retry
                            // calls getCourseSort again.
                            dismissProgressDialog(true);
                            showingProgress = false;
                            no_data_layout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFail(String code, Object... params) {
                        dismissProgressDialog(true);
                        ToastUtils.show(CampaignPlanActivity.this,code);
                        if(code.equals(ErrorUtil.userInvalid)){
                            LoginActivity.launch(getActivity(),true);
                        }else if(code.equals(ErrorUtil.networkError)){
                            //网络问题
                            iv_nodata.setImageResource(R.drawable.img_nosignal);
                            // A network error shows the retry panel with the state still 2, so
                            // retry repeats this step.
                            showingProgress = false;
                            no_data_layout.setVisibility(View.VISIBLE);
                        }
                    }

                });
    }

    /**
     * Third step: fetches the themes, the list's groups, for the grade category gradeId, and
     * stores them under the current grade and sort key.
     */
    public void getGradeThemeList(String gradeId){
        UserBusinessController.getInstance().getCategoryResource(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                gradeId, new Listener<CategoryListBean>() {
                    @Override
                    public void onStart(Object... params) {
                        // Joins the chain's dialog if one is showing, or opens one when called
                        // from retry or a button change.
                        if(!showingProgress){
                            showProgressDialog("正在获取数据中,请稍候...");
                            showingProgress = true;
                        }
                    }

                    @Override
                    public void onComplete(CategoryListBean answer, Object... params) {
                        if(answer!=null&&answer.data.size()>0){
                            // Shows the list and closes the load dialog. This is where the chained
                            // load ends.
                            el_intergrationCourse.setVisibility(View.VISIBLE);
                            no_data_layout.setVisibility(View.GONE);
                            CURRENT_STATE = 3;
                            dismissProgressDialog(true);
                            showingProgress = false;
                            if(answer.data!=null&&answer.data.size()>0){
                                // The key is computed when the reply arrives, from the indexes
                                // current at that moment.
                                parent_map.put(CURRENT_GROUP * 10 + CURRENT_GROUP2,answer.data);
                                expandableListViewAdapter.notifyDataSetChanged();
                            }
                        }else{
                            // An empty reply caches nothing, so selecting the same pair again
                            // repeats the request.
                            dismissProgressDialog(true);
                            showingProgress = false;
                            no_data_layout.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onFail(String code, Object... params) {
                        dismissProgressDialog(true);
                        ToastUtils.show(CampaignPlanActivity.this,code);
                        if(code.equals(ErrorUtil.userInvalid)){
                            LoginActivity.launch(getActivity(),true);
                        }else if(code.equals(ErrorUtil.networkError)){
                            //网络问题
                            no_data_layout.setVisibility(View.VISIBLE);
                            // A network error also hides the list, so the retry panel is the only
                            // content shown.
                            iv_nodata.setImageResource(R.drawable.img_nosignal);
                            el_intergrationCourse.setVisibility(View.GONE);
                            showingProgress = false;
                        }
                    }
                });
    }

    /**
     * Fourth step, run on a theme tap: fetches lessons for the comma-joined ids, with the literal
     * "50" and the sort id, then caches them under categoryId plus the sort index and expands
     * group parent_id.
     */
    public void getArticle(String categoryIds, final String categoryId,String gradeId, final int parent_id){
        UserBusinessController.getInstance().getCampaignPlan(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                categoryIds, "50", gradeId, new Listener<LessonListBean>() {
                    @Override
                    public void onStart(Object... params) {
                        // Always opens its own dialog, independent of showingProgress. The flag
                        // set here blocks further taps until the reply.
                        gettingArticle = true;
                        showProgressDialog("正在获取数据中,请稍候...");
                    }

                    @Override
                    public void onComplete(LessonListBean answer, Object... params) {
                        gettingArticle = false;
                        dismissProgressDialog(true);
                        if(answer!=null){
                            if(answer.data.data!=null&&answer.data.data.size()!=0){
                                // The sort index is read at reply time, so it must still match the
                                // tap's. Only non-empty lists are cached, so an empty reply gives
                                // a notice and a later tap asks again.
                                child_map.put(categoryId+CURRENT_GROUP2,answer.data.data);
                                // Expands without animation. getChildrenCount now finds the cached
                                // lessons, so the rows appear.
                                el_intergrationCourse.expandGroup(parent_id,false);
                            }else{
                                ToastUtils.show(CampaignPlanActivity.this,"暂无课程，敬请期待");
                            }
                        }
                    }

                    @Override
                    public void onFail(String code, Object... params) {
                        // A failure also clears the flag, so the theme can be tapped again.
                        gettingArticle = false;
                        dismissProgressDialog(true);
                        ToastUtils.show(CampaignPlanActivity.this,code);
                        if(code.equals(ErrorUtil.userInvalid)){
                            LoginActivity.launch(getActivity(),true);
                        }
                    }
                });
    }


    /**
     * Serves themes as groups and lessons as rows of three thumbnails. Every call reads the caches
     * through the current grade and sort indexes, so notifyDataSetChanged is enough after those
     * indexes change.
     */
    class ExpandableListViewAdapter extends BaseExpandableListAdapter {

        /**
         * Square thumbnail side: screen width minus dip2px of 40, divided by three. For example,
         * if the width is 1080 and dip2px gives 120, each side is 960 / 3 = 320 pixels.
         */
        int pic_width = (screen_width - dip2px(CampaignPlanActivity.this,40)) / 3;
        /**
         * These params are shared by every row. The image and its check overlay get the same size,
         * so the overlay covers its thumbnail.
         */
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(pic_width, pic_width);
        RelativeLayout.LayoutParams choiceParams = new RelativeLayout.LayoutParams(pic_width, pic_width);
        @Override
        public int getGroupCount() {
            // Returns 0 when the pair has no themes yet, which keeps the list empty while a theme
            // request is pending.
            if(parent_map.containsKey(CURRENT_GROUP * 10 + CURRENT_GROUP2))
                return parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).size();
            else
                return 0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Rows of three, rounded up. For example, 7 lessons give 7 / 3 + 1 = 3 rows and 6 give
            // 2. A theme without cached lessons has no rows.
            int i =  (child_map.containsKey(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2))?
                    ((child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).size() % 3 == 0)?
                            (child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).size() / 3):
                            (child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).size() / 3 + 1))
                    :0;
            return i;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPosition);
        }
        @Override
        public long getGroupId(int groupPosition) {
            // Group and child ids are only positions, which is why hasStableIds returns false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ParentViewHolder parentViewHolder = null;
            if (convertView == null) {
                parentViewHolder = new ParentViewHolder();
                convertView = LayoutInflater.from(CampaignPlanActivity.this).inflate(R.layout.item_intergrationcourse_parent, null, false);
                parentViewHolder.tv_parent = (TextView)convertView.findViewById(R.id.item_ExListViewParent_tv);
                parentViewHolder.iv_parent = (ImageView)convertView.findViewById(R.id.item_ExListViewParent_iv);
                convertView.setTag(parentViewHolder);
            } else {
                parentViewHolder = (ParentViewHolder) convertView.getTag();
            }
            // Binds the theme name, then picks the icon from the expansion state.
            parentViewHolder.tv_parent.setText(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).category_name);
            if (isExpanded){
                parentViewHolder.iv_parent.setBackgroundResource(R.drawable.img_expand);
            }else {
                parentViewHolder.iv_parent.setBackgroundResource(R.drawable.img_fold);
            }
            return convertView;
        }

        /**
         * Fills one row of up to three lessons, starting at lesson childPosition * 3, and sets a
         * tap handler on each cell.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder childViewHolder = null;
            if (convertView == null) {
                childViewHolder = new ChildViewHolder();
                convertView = LayoutInflater.from(CampaignPlanActivity.this).inflate(R.layout.item_intergrationcourse_child, null, false);
                childViewHolder.child_ll1 = (LinearLayout)convertView.findViewById(R.id.child_linearlayout1);
                childViewHolder.child_ll2 = (LinearLayout)convertView.findViewById(R.id.child_linearlayout2);
                childViewHolder.child_ll3 = (LinearLayout)convertView.findViewById(R.id.child_linearlayout3);
                childViewHolder.child_iv1 = (ImageView)convertView.findViewById(R.id.child_imageview1);
                childViewHolder.child_tv1 = (TextView)convertView.findViewById(R.id.child_textview1);
                childViewHolder.child_iv2 = (ImageView)convertView.findViewById(R.id.child_imageview2);
                childViewHolder.child_tv2 = (TextView)convertView.findViewById(R.id.child_textview2);
                childViewHolder.child_iv3 = (ImageView)convertView.findViewById(R.id.child_imageview3);
                childViewHolder.child_tv3 = (TextView)convertView.findViewById(R.id.child_textview3);
                childViewHolder.child_iv1_selected = (ImageView)convertView.findViewById(R.id.child_imageview1_choice);
                childViewHolder.child_iv2_selected = (ImageView)convertView.findViewById(R.id.child_imageview2_choice);
                childViewHolder.child_iv3_selected = (ImageView)convertView.findViewById(R.id.child_imageview3_choice);
                childViewHolder.child_iv1.setLayoutParams(params);
                childViewHolder.child_iv2.setLayoutParams(params);
                childViewHolder.child_iv3.setLayoutParams(params);
                childViewHolder.child_iv1_selected.setLayoutParams(choiceParams);
                childViewHolder.child_iv2_selected.setLayoutParams(choiceParams);
                childViewHolder.child_iv3_selected.setLayoutParams(choiceParams);
                convertView.setTag(childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }
            // Index of the row's first lesson in the theme's cached list.
            int childPlus = childPosition * 3;
            // Each image is reset to the placeholder first. A recycled row would otherwise keep
            // the previous cover when a lesson's cover_url is empty and nothing is loaded.
            childViewHolder.child_iv1.setImageResource(R.drawable.interest_normal_icon);
            childViewHolder.child_iv2.setImageResource(R.drawable.interest_normal_icon);
            childViewHolder.child_iv3.setImageResource(R.drawable.interest_normal_icon);
            // A full row needs three lessons from childPlus on. For example, with 8 lessons, row 1
            // starts at 3 and 3 + 3 = 6 <= 8.
            if(childPlus + 3 <= child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).size()){
                childViewHolder.child_ll2.setVisibility(View.VISIBLE);
                childViewHolder.child_ll3.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus).cover_url)){
                    ImageLoaderWrapper.getDefault().displayImage(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus).cover_url,
                            childViewHolder.child_iv1);
                }
                if(!TextUtils.isEmpty(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus + 1).cover_url)){
                    ImageLoaderWrapper.getDefault().displayImage(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus + 1).cover_url,
                            childViewHolder.child_iv2);
                }
                if(!TextUtils.isEmpty(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus + 2).cover_url)){
                    ImageLoaderWrapper.getDefault().displayImage(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus + 2).cover_url,
                            childViewHolder.child_iv3);
                }
                childViewHolder.child_tv1.setText(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus).title);
                childViewHolder.child_tv2.setText(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus + 1).title);
                childViewHolder.child_tv3.setText(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus + 2).title);

                // A lesson counts as picked if its flag is set or its id is in choiceIdList. The
                // flag is then set, so the tap handler toggles from the right state.
                if(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus).isChoice ||
                        choiceIdList.contains(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus).resource_id)){
                    child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus).isChoice = true;
                    childViewHolder.child_iv1_selected.setVisibility(View.VISIBLE);
                }else {
                    childViewHolder.child_iv1_selected.setVisibility(View.GONE);
                }
                if(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus + 1).isChoice ||
                        choiceIdList.contains(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus + 1).resource_id)){
                    child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus + 1).isChoice = true;
                    childViewHolder.child_iv2_selected.setVisibility(View.VISIBLE);
                }else {
                    childViewHolder.child_iv2_selected.setVisibility(View.GONE);
                }
                if(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus + 2).isChoice ||
                        choiceIdList.contains(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus + 2).resource_id)){
                    child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus + 2).isChoice = true;
                    childViewHolder.child_iv3_selected.setVisibility(View.VISIBLE);
                }else {
                    childViewHolder.child_iv3_selected.setVisibility(View.GONE);
                }
            }else {
                // Short last row. remain 1 means two lessons are left and remain 2 means one. For
                // example, with 7 lessons, row 2 starts at 6, 7 % 3 = 1 and remain = 2, so only
                // the first cell is filled.
                int remain = 3 - (child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).size()) % 3;
                if(remain == 1){
                    if(!TextUtils.isEmpty(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus).cover_url)){
                        ImageLoaderWrapper.getDefault().displayImage(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus).cover_url,
                                childViewHolder.child_iv1);
                    }
                    if(!TextUtils.isEmpty(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus + 1).cover_url)){
                        ImageLoaderWrapper.getDefault().displayImage(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus + 1).cover_url,
                                childViewHolder.child_iv2);
                    }
                    childViewHolder.child_tv1.setText(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus).title);
                    childViewHolder.child_tv2.setText(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus + 1).title);
                    childViewHolder.child_ll2.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the empty cell's space, so the filled cells
                    // stay in their columns.
                    childViewHolder.child_ll3.setVisibility(View.INVISIBLE);
                    if(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus).isChoice||
                            choiceIdList.contains(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus).resource_id)){
                        child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus).isChoice = true;
                        childViewHolder.child_iv1_selected.setVisibility(View.VISIBLE);
                    }else {
                        childViewHolder.child_iv1_selected.setVisibility(View.GONE);
                    }
                    if(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus + 1).isChoice||
                            choiceIdList.contains(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus + 1).resource_id)){
                        child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus + 1).isChoice = true;
                        childViewHolder.child_iv2_selected.setVisibility(View.VISIBLE);
                    }else {
                        childViewHolder.child_iv2_selected.setVisibility(View.GONE);
                    }
                }else if(remain == 2){
                    if(!TextUtils.isEmpty(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus).cover_url)){
                        ImageLoaderWrapper.getDefault().displayImage(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus).cover_url,
                                childViewHolder.child_iv1);
                    }
                    childViewHolder.child_tv1.setText(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus).title);
                    childViewHolder.child_ll2.setVisibility(View.INVISIBLE);
                    childViewHolder.child_ll3.setVisibility(View.INVISIBLE);
                    if(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus).isChoice||
                            choiceIdList.contains(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus).resource_id)){
                        child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(childPlus).isChoice = true;
                        childViewHolder.child_iv1_selected.setVisibility(View.VISIBLE);
                    }else {
                        childViewHolder.child_iv1_selected.setVisibility(View.GONE);
                    }
                }
            }
            // Cell taps. In edit mode a tap toggles the pick and shows the add button. Otherwise
            // it opens the lesson page in WebViewActivity.
            childViewHolder.child_ll1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Lesson index of the first cell. The other two cell listeners add 1 and 2.
                    int clickPosition = childPosition * 3;
                    // isEdit is read from the launching intent on each tap.
                    if(getIntent().getBooleanExtra("isEdit",false)){
                        // Showing the add button also marks the screen as having unsaved toggles
                        // for the close and back checks.
                        tv_rightBtn.setVisibility(View.VISIBLE);
                        if(!child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(clickPosition).isChoice){
                            ((ImageView)v.findViewById(R.id.image1_layout).findViewById(R.id.child_imageview1_choice)).setVisibility(View.VISIBLE);
                            child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(clickPosition).isChoice = true;
                            // The bean itself is appended, so a later toggle off finds it again
                            // through removeChoice by its resource_id.
                            choiceDataList.add(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(clickPosition));
                        }else {
                            ((ImageView)v.findViewById(R.id.image1_layout).findViewById(R.id.child_imageview1_choice)).setVisibility(View.GONE);
                            child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(clickPosition).isChoice = false;
                            removeChoice(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(clickPosition).resource_id);
                        }
                    }else {
                        // An empty resource_id means there is no page to open, so only a notice is
                        // shown.
                        if(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(clickPosition).resource_id.equals("")){
                            ToastUtils.show(CampaignPlanActivity.this,"暂无文章");
                            return;
                        }
                        LessonListBean.LessonBean bean = child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(clickPosition);
                        // Page address: the lesson's h5_url base, a fixed path, the resource id
                        // and type=17.
                        String url = bean.h5_url+"resource/manager/show?id="+bean.resource_id+"&type=17";
                        WebViewActivity.launch(CampaignPlanActivity.this, url, null,bean.resource_id,
                                child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(clickPosition).title,false,classes_type[CURRENT_GROUP],"活动方案");
                    }
                }
            });

            // Second cell: same toggle or open logic for the lesson at childPosition * 3 + 1.
            childViewHolder.child_ll2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int clickPosition = childPosition * 3 + 1;
                    if(getIntent().getBooleanExtra("isEdit",false)){
                        tv_rightBtn.setVisibility(View.VISIBLE);
                        if(!child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(clickPosition).isChoice){
                            ((ImageView)v.findViewById(R.id.image2_layout).findViewById(R.id.child_imageview2_choice)).setVisibility(View.VISIBLE);
                            child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(clickPosition).isChoice = true;
                            choiceDataList.add(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(clickPosition));
                        }else {
                            ((ImageView)v.findViewById(R.id.image2_layout).findViewById(R.id.child_imageview2_choice)).setVisibility(View.GONE);
                            child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(clickPosition).isChoice = false;
                            removeChoice(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(clickPosition).resource_id);
                        }
                    }else {
                        if(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(clickPosition).resource_id.equals("")){
                            ToastUtils.show(CampaignPlanActivity.this,"暂无文章");
                            return;
                        }
                        LessonListBean.LessonBean bean = child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(clickPosition);
                        String url = bean.h5_url+"resource/manager/show?id="+bean.resource_id+"&type=17";
                        WebViewActivity.launch(CampaignPlanActivity.this, url, null,bean.resource_id,
                                child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(clickPosition).title,false,classes_type[CURRENT_GROUP],"活动方案");
                    }
                }
            });

            // Third cell: same logic for the lesson at childPosition * 3 + 2. It is tappable only
            // on full rows, since short rows make it invisible.
            childViewHolder.child_ll3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int clickPosition = childPosition * 3 + 2;
                    if(getIntent().getBooleanExtra("isEdit",false)){
                        tv_rightBtn.setVisibility(View.VISIBLE);
                        if(!child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(clickPosition).isChoice){
                            ((ImageView)v.findViewById(R.id.image3_layout).findViewById(R.id.child_imageview3_choice)).setVisibility(View.VISIBLE);
                            child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(clickPosition).isChoice = true;
                            choiceDataList.add(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(clickPosition));
                        }else {
                            ((ImageView)v.findViewById(R.id.image3_layout).findViewById(R.id.child_imageview3_choice)).setVisibility(View.GONE);
                            child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(clickPosition).isChoice = false;
                            removeChoice(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(clickPosition).resource_id);
                        }
                    }else {
                        if(child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(clickPosition).resource_id.equals("")){
                            ToastUtils.show(CampaignPlanActivity.this,"暂无文章");
                            return;
                        }
                        LessonListBean.LessonBean bean = child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(clickPosition);
                        String url = bean.h5_url+"resource/manager/show?id="+bean.resource_id+"&type=17";
                        WebViewActivity.launch(CampaignPlanActivity.this, url, null,bean.resource_id,
                                child_map.get(parent_map.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(groupPosition).label_id + CURRENT_GROUP2).get(clickPosition).title,false,classes_type[CURRENT_GROUP],"活动方案");
                    }
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows are never selectable as a whole. The per-cell listeners take the taps instead.
            return false;
        }

        /**
         * Views of a theme header, looked up once per inflated view.
         */
        class ParentViewHolder {
            public ImageView iv_parent;
            public TextView tv_parent;
        }
        /**
         * Views of one three-cell row, looked up once per inflated row and reused through the view
         * tag.
         */
        class ChildViewHolder {
            public LinearLayout child_ll1;
            public LinearLayout child_ll2;
            public LinearLayout child_ll3;
            public ImageView child_iv1;
            public ImageView child_iv2;
            public ImageView child_iv3;
            public TextView child_tv1;
            public TextView child_tv2;
            public TextView child_tv3;
            public ImageView child_iv1_selected;
            public ImageView child_iv2_selected;
            public ImageView child_iv3_selected;
        }
    }

    /**
     * Removes the first bean with this resource id from choiceDataList and the id from
     * choiceIdList. An id in neither list changes nothing.
     */
    public void removeChoice(String id){
        for(int i = 0;i < choiceDataList.size();i++){
            if(choiceDataList.get(i).resource_id.equals(id)){
                choiceDataList.remove(choiceDataList.get(i));
                break;
            }
        }
        if(choiceIdList.contains(id)){
            choiceIdList.remove(id);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Close button: asks for confirmation only when toggles have shown the add button;
        // otherwise it closes at once.
        if (i == R.id.left_next_text_layout) {
            //点击了左侧的“X”
            if(tv_rightBtn.getVisibility() == View.VISIBLE){
                // Same confirmation dialog as the back key uses in onKeyDown.
                new DialogUtils(this, "center", true).setMessage("是否放弃本次操作？").setButtons("取消", "确定", new DialogUtils.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(Context context, DialogUtils clickDialog, Dialog dialog, int viewId, int which) {
                        // which equal to 1 closes the screen. Any other value only closes the
                        // dialog.
                        if (which == 1) {
                            dialog.dismiss();
                            finish();
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).create().show();
            }else {
                finish();
            }
        } else if (i == R.id.right_next_text_layout) {
            //点击了“添加”
            if(choiceDataList != null){
                // Merges the picks into the caller's existing entries through ClassAddUtils, using
                // the same 2 that onCreate filters on.
                ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> newOtherLessonList = ClassAddUtils.addChoiceToOld(2,choiceDataList,oldOtherLessonList);
                // The day views save on the server first, and only on success post the event for
                // their day and close. teachPlan posts at once without a request. Any other caller
                // leaves the screen open and nothing is sent.
                if(fromFragment.equals("lessonTodayFragment")||fromFragment.equals("lessonYesterdayFragment") ||fromFragment.equals("lessonTomarrowFragment")){
                    try {
                        // If getCommitParams throws JSONException, nothing is sent and the screen
                        // stays open.
                        String lessonParams = ClassAddUtils.getCommitParams(newOtherLessonList,dateString);
                        LogUtils.d("lessonParams",lessonParams);
                        UserBusinessController.getInstance().addLesson(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                                lessonParams, classId, 2, new Listener<BaseBean>() {
                                    @Override
                                    public void onStart(Object... params) {
                                        showProgressDialog("提交数据中,请稍候...");
                                    }

                                    @Override
                                    public void onComplete(BaseBean answer, Object... params) {
                                        // The dialog is dismissed before the event is posted and
                                        // the screen closes.
                                        dismissProgressDialog(false);
                                        ToastUtils.show(getActivity(),"操作成功");
                                        if(fromFragment.equals("lessonTodayFragment")){
                                            AddLessonTodayEvent addLessonTodayEvent = new AddLessonTodayEvent(null,newOtherLessonList,fromFragment);
                                            EventBusUtil.getInstance().getCommonEventBus().post(addLessonTodayEvent);
                                        }
                                        else if(fromFragment.equals("lessonYesterdayFragment")){
                                            AddLessonYesterdayEvent addLessonYesterdayEvent = new AddLessonYesterdayEvent(null,newOtherLessonList,fromFragment);
                                            EventBusUtil.getInstance().getCommonEventBus().post(addLessonYesterdayEvent);
                                        }
                                        else if(fromFragment.equals("lessonTomarrowFragment")){
                                            AddLessonTomarrowEvent addLessonTomarrowEvent = new AddLessonTomarrowEvent(null,newOtherLessonList,fromFragment);
                                            EventBusUtil.getInstance().getCommonEventBus().post(addLessonTomarrowEvent);
                                        }
                                        finish();
                                    }

                                    @Override
                                    public void onFail(String code, Object... params) {
                                        // On failure the screen stays open with its picks kept, so
                                        // the user can try again.
                                        dismissProgressDialog(false);
                                        ToastUtils.show(getActivity(),code);
                                        if(code.equals(ErrorUtil.userInvalid)){
                                            LoginActivity.launch(getActivity(),true);
                                        }
                                    }
                                });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(fromFragment.equals("teachPlan")){
                    // The event is posted without a server call; the receiving screen gets the
                    // merged list.
                    AddLessonTeachPlanEvent addLessonTomarrowEvent = new AddLessonTeachPlanEvent(null,newOtherLessonList);
                    EventBusUtil.getInstance().getCommonEventBus().post(addLessonTomarrowEvent);
                    finish();
                }
            }
        }
    }

    /**
     * The back key gets the same confirmation as the close button and is consumed. Other keys fall
     * through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //点击了系统的“返回键”
            if(tv_rightBtn.getVisibility() == View.VISIBLE){
                new DialogUtils(this, "center", true).setMessage("是否放弃本次操作？").setButtons("取消", "确定", new DialogUtils.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(Context context, DialogUtils clickDialog, Dialog dialog, int viewId, int which) {
                        if (which == 1) {
                            dialog.dismiss();
                            finish();
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).create().show();
            }else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Starts a visible span; onPause adds its length to totalTime.
        startTime = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    protected void onPause() {
        endTime = System.currentTimeMillis();
        // For example, resuming at 10000 and pausing at 12500 adds 2500 ms. Several spans
        // accumulate across the visit.
        totalTime += (endTime - startTime);
        super.onPause();
    }

    /**
     * Reports the visit only if the summed visible time exceeds 3000 ms. Begin and end are
     * formatted from the wall-clock fields.
     */
    @Override
    protected void onDestroy() {
        realEndTime = System.currentTimeMillis();
        if (totalTime > 3000) {
            //上报页面停留统计
            Map<String, String> map = new HashMap<>();
            map.put("user_type", "教师");
            map.put("view_time_begin", TimeUtils.formatTime(realStartTime,"yyyy-MM-dd HH:mm:ss"));
            map.put("view_time_end", TimeUtils.formatTime(realEndTime,"yyyy-MM-dd HH:mm:ss"));
            map.put("custom_page_name", "ActivityCourse");
            map.put("view_time", String.valueOf(totalTime));
            // The summed visible time is sent as view_time, not realEndTime minus realStartTime,
            // so paused periods are excluded. The event uses a fixed page label.
            StatisticsManager.getInit().sendPagePathEvent("活动\u2f45案", totalTime, map);
        }
        super.onDestroy();
    }
}
