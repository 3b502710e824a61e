/*
 * Lets a teacher browse a three-level catalogue of interest lessons fetched from the server and,
 * in edit mode, pick lessons to add to a class plan. onCreate seeds the selection from the lessons
 * passed in, then initData requests the top level. Each category response builds a row of radio
 * buttons and checks the first one at once, and that check handler issues the next request, so one
 * call cascades down to a lesson list. CURRENT_STATE says which level a category response belongs
 * to, and CURRENT_GROUP and CURRENT_GROUP2 are the checked positions in the two rows; together
 * they key the caches that both adapters read. Top positions 0 and 3 show a foldable list of
 * sub-categories whose lessons load on expand, positions 1 and 2 a three-column grid, and the
 * header's right button submits or posts the picks depending on the fromFragment extra.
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
import android.util.Log;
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

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.BaseBean;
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
import com.sytero.teacher.ui.ijkplayer.IjkplayerViewActivity;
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
 * Acts as the click listener for the header's left and right buttons, which initHeader registers
 * with this activity.
 */
public class InterestCourseActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Level the next category response is parsed as: 0 before any request, 1 for the top row, 2
     * for the second row, 3 for the third level or, on grid positions, a lesson request. It is set
     * just before each request is issued, read when the response arrives, and also tells the retry
     * button which request to repeat.
     */
    private int CURRENT_STATE = 0;
    /**
     * Index of the checked button in the top row; it selects the entry of GroupOneList and
     * supplies the tens part of every cache key built as CURRENT_GROUP * 10 + CURRENT_GROUP2.
     */
    private int CURRENT_GROUP = 0;
    /**
     * Index of the checked button in the second row; added to CURRENT_GROUP * 10 to form the cache
     * key, so top position 3 with second position 1 reads and writes key 31.
     */
    private int CURRENT_GROUP2 = 0;
    private String title_text = "";
    /**
     * Root category id from the launch intent; the first getCategoryResource call and the level-1
     * retry both request it.
     */
    private String category_id = "";
    /**
     * Passed unchanged to ClassAddUtils.getCommitParams when the selection is submitted to the
     * server.
     */
    private String dateString = "";
    /**
     * Chooses what the submit button does: the three lesson fragment names submit to the server
     * and post a matching event, "teachPlan" only posts an event, and the handler has no branch
     * for any other value.
     */
    private String fromFragment = "";
    private LocalPreferencesHelper localPreferencesHelper;
    private RecyclerView recyclerView;
    private NonScrollExpandableListView el_intergrationCourse;
    private NestedScrollView nestedScrollView;
    private ExpandableListViewAdapter expandableListViewAdapter;
    /**
     * Consumes every group click of the expandable list and decides itself whether to request,
     * expand or collapse.
     */
    private IntesetELGroupListener exListViewGroupListener = new IntesetELGroupListener();
    private RecyclerViewAdapter adapter;
    private RadioGroup rg_containerOne;
    private RadioGroup rg_containerTwo;
    /**
     * Set when a request opens the progress dialog so that a chained request started from a
     * response reuses the open dialog instead of opening another one; most paths that dismiss the
     * dialog clear it again.
     */
    private boolean showingProgress = false;
    /**
     * Top-row entries in the order the server returned them, keeping only names found in
     * classes_type; the top row's button at index i is built from entry i, so CURRENT_GROUP
     * indexes this list directly.
     */
    private ArrayList<MappingBean> GroupOneList = new ArrayList<>();
    /**
     * Second-row entries per top-row position. A present key is what lets a return to that
     * position rebuild the second row from memory without a request.
     */
    private HashMap<Integer, ArrayList<MappingBean>> GroupTwoMap = new HashMap<>();
    /**
     * Third-level categories for top positions 0 and 3, keyed by CURRENT_GROUP * 10 +
     * CURRENT_GROUP2; the expandable list reads its groups from here, one group per entry.
     */
    private HashMap<Integer, ArrayList<CategoryListBean.CategoryBean>> safeedu = new HashMap<>();
    /**
     * Lesson lists for top positions 1 and 2 under the same key scheme; the grid adapter reads its
     * items from the entry of the current key.
     */
    private HashMap<Integer, ArrayList<LessonListBean.LessonBean>> pingyinAndpingdu = new HashMap<>();
    private HashMap<String, ArrayList<LessonListBean.LessonBean>> eachSafeEdu = new HashMap<>();              //安全教育的展开的选项
    /**
     * It is the list the submit button merges into oldOtherLessonList; new picks are appended here
     * and removeChoice takes them out again.
     */
    private ArrayList<LessonListBean.LessonBean> choiceDataList = new ArrayList<>();                            //兴趣课程选中的课程
    private ArrayList<CategoryListBean.CategoryBean> dateList = new ArrayList<>();
    /**
     * Parallel to classes_type and courseType: the state-1 parse assigns index j of all three
     * arrays to the same top-level entry, so their order must stay aligned.
     */
    private int[] rb_buttonbackground = {
            R.drawable.selector_funmath,
            R.drawable.selector_perschoolpinyin,
            R.drawable.selector_safeedu,
            R.drawable.selector_naturalspell
    };
    private String[] classes_type = {"玩转数学", "学前拼音", "安全教育", "自然拼读"};      //课程类型根据栏目进行映射
    /**
     * Sent with each lesson request as its type argument; a top-level entry takes the value at the
     * index where its name matched classes_type.
     */
    public String courseType[] = {"4","2","1","3"};
    private Button btn_tryagain;
    private TextView tv_rightBtn;
    private GridLayoutManager gridLayoutManager;                           //学前拼音展示使用

    private LinearLayout no_data_layout;
    /**
     * Read in onCreate before both adapters are built, because their cell widths are computed from
     * it in field initialisers.
     */
    private int screen_width;
    /**
     * lessonType is set to a fixed label whenever the top row changes and grade to the name of the
     * checked second-row entry; both are forwarded to the web and video screens when a lesson is
     * opened.
     */
    private String lessonType, grade;

    private ImageView iv_nodata;
    /**
     * Never null after onCreate, which substitutes an empty list for a missing extra.
     */
    private ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> oldOtherLessonList = new ArrayList();  //老的加课的列表
    /**
     * Filled only from the carried-over lessons in onCreate; new picks are marked through each
     * lesson's isChoice flag instead, and removeChoice deletes ids from here on deselection.
     */
    private ArrayList<String> choiceIdList = new ArrayList();  //选中的列表的资源的id，用于判断条目是否显示为选中状态

    /**
     * True while a request started by getSafeEduLesson is in flight; the group click listener
     * starts no new request while it is set, so rapid taps cannot stack expand requests.
     */
    private boolean gettingArticle = false;
    /**
     * Forwarded to the server with the submitted lessons.
     */
    private String classId;

    /**
     * Reads the launch extras, seeds the selection, then builds header, views and data in that
     * order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interestcourse);

        // Start of the whole visit, reported by onDestroy; the time the screen is actually visible
        // is summed separately by onResume and onPause.
        realStartTime = System.currentTimeMillis();

        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        screen_width = wm.getDefaultDisplay().getWidth();
        // Both adapters compute cell sizes from screen_width in their field initialisers, so they
        // are created only after the width is known.
        expandableListViewAdapter = new ExpandableListViewAdapter();
        adapter = new RecyclerViewAdapter();

        title_text = getIntent().getStringExtra("title_text");
        category_id = getIntent().getStringExtra("category_id");
        dateString = getIntent().getStringExtra("dateString");
        fromFragment =  getIntent().getStringExtra("fromFragment");
        classId = getIntent().getStringExtra("classId");


        // The list travels as a Serializable extra; a missing extra yields null, which is replaced
        // by an empty list just below so later loops and the merge never see null.
        oldOtherLessonList = (ArrayList) getIntent().getSerializableExtra("oldOtherLessonList");
        if(oldOtherLessonList == null){
            oldOtherLessonList = new ArrayList<>();
        }

        // Carries over earlier picks: only entries whose plan_type is 4, 6, 7, 8 or 11 and that
        // have a resource with a non-null id are kept, each added to the id list used to mark
        // cells and to the data list that is submitted.
        for(int i=0;i<oldOtherLessonList.size();i++){
            if(oldOtherLessonList.get(i).plan_type == 4 ||
                    oldOtherLessonList.get(i).plan_type == 6  ||
                    oldOtherLessonList.get(i).plan_type == 7 ||
                    oldOtherLessonList.get(i).plan_type == 8 ||
                    oldOtherLessonList.get(i).plan_type == 11 ){
                if(oldOtherLessonList.get(i).resource_info != null){
                    if(oldOtherLessonList.get(i).resource_info.resource_id != null) {
                        choiceIdList.add(oldOtherLessonList.get(i).resource_info.resource_id);
                        choiceDataList.add(oldOtherLessonList.get(i).resource_info);
                    }
                }
            }

        }

        // initHeader only installs listeners; they first fire when the response to initData's
        // request adds radio buttons, by which time initView has found the list and grid views
        // they touch.
        initHeader();
        initView();
        initData();
    }

    /**
     * Finds the content views, wires the retry button and grid clicks, and attaches both adapters.
     */
    private void initView() {


        iv_nodata = (ImageView)findViewById(R.id.nodatapic);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setAdapter(adapter);

        no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        btn_tryagain = (Button) findViewById(R.id.tryagain);
        // Re-issues the request for the level that last failed, chosen by CURRENT_STATE. On level
        // 3, grid positions 1 and 2 refetch lessons with the two joined label ids, while positions
        // 0 and 3 refetch their third-level categories.
        btn_tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (CURRENT_STATE) {
                    case 1:                                           //获取所有栏目
                        getCategoryResource(category_id, null,"0");
                        break;
                    case 2:                                           //获取二级栏目
                        // Same arguments the top-row listener passes for this position: "0" for
                        // positions 0 and 3, the position itself otherwise.
                        if (CURRENT_GROUP == 0 || CURRENT_GROUP == 3) {
                            CURRENT_STATE = 2;
                            getCategoryResource(GroupOneList.get(CURRENT_GROUP).class_type_id, null,"0");
                        } else {
                            CURRENT_STATE = 2;
                            getCategoryResource(GroupOneList.get(CURRENT_GROUP).class_type_id, null,CURRENT_GROUP+"");
                        }
                        break;
                    case 3:                                          //获取三级栏目
                        if (CURRENT_GROUP == 0 || CURRENT_GROUP == 3) {
                            CURRENT_STATE = 3;
                            getCategoryResource(GroupTwoMap.get(CURRENT_GROUP).get(CURRENT_GROUP2).class_type_id, null, "0");
                        } else {
                            CURRENT_STATE = 3;
                            getLesson(GroupOneList.get(CURRENT_GROUP).label_id + "," + GroupTwoMap.get(CURRENT_GROUP).get(CURRENT_GROUP2).label_id,GroupOneList.get(CURRENT_GROUP).courseType);
                        }
                        break;
                }
            }
        });

        // In edit mode a tap toggles the item's isChoice and adds it to or removes it from the
        // selection, then a full rebind redraws the marks. Outside edit mode the tap opens the
        // lesson instead.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // isEdit is read from the intent on every tap rather than stored; making the right
                // button visible also arms the discard prompt on back.
                if (getIntent().getBooleanExtra("isEdit", false)) {
                    tv_rightBtn.setVisibility(View.VISIBLE);
                    // The item is found under the current key, for example top position 2 with
                    // second position 1 gives key 21.
                    if (pingyinAndpingdu.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(position).isChoice) {
                        //已选中则取消选中
                        pingyinAndpingdu.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(position).isChoice = false;
                        removeChoice(pingyinAndpingdu.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(position).resource_id,2);
                    } else {
                        pingyinAndpingdu.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(position).isChoice = true;
                        choiceDataList.add(pingyinAndpingdu.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(position));
                    }
                    adapter.notifyDataSetChanged();
                }else {

                    LessonListBean.LessonBean lessonBean = pingyinAndpingdu.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(position);
                    // play_type 0 opens the lesson page in a web view and 1 plays mp4_url in the
                    // video screen; any other value leaves the tap without effect.
                    switch (lessonBean.play_type) {
                        case 0:                   //h5  网页
                            // The page address is h5_url followed by a fixed resource path
                            // carrying the lesson's resource_id and a type of 12.
                            String url = lessonBean.h5_url + "resource/manager/resource?id=" + lessonBean.resource_id + "&type=" + "12";
                            WebViewActivity.launch(InterestCourseActivity.this, url, null, lessonBean.resource_id, lessonBean.title, false,  grade, lessonType);
                            break;
                        case 1:                  //视频
                            IjkplayerViewActivity.launch(getActivity(), lessonBean.mp4_url, lessonBean.title,lessonBean.resource_id,lessonType);
                            break;
                    }
                }
            }
        });


        // Three columns, matching the cell width RecyclerViewAdapter derives from a third of the
        // screen.
        gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedscrollview);
        el_intergrationCourse = (NonScrollExpandableListView) findViewById(R.id.intergrationcourse);
        // Removing the default indicator leaves the fold icon drawn by getGroupView as the only
        // one shown.
        el_intergrationCourse.setGroupIndicator(null);
        el_intergrationCourse.setAdapter(expandableListViewAdapter);
            // The listener returns true for every click, so expanding and collapsing happen only
            // through its own calls.
            el_intergrationCourse.setOnGroupClickListener(exListViewGroupListener);

    }

    /**
     * 设置头部
     */
    private void initHeader() {
        View headerView = findViewById(R.id.header);

        ((LinearLayout)headerView.findViewById(R.id.left_next_text_layout)).setOnClickListener(this);
        ((TextView)headerView.findViewById(R.id.title_center)).setText(title_text);
        ((TextView)headerView.findViewById(R.id.title_center)).setText(title_text);
        // Its visibility doubles as the edit flag: it turns visible on the first pick, and both
        // back paths then ask before discarding.
        tv_rightBtn = (TextView)headerView.findViewById(R.id.right_next_text_layout);
        tv_rightBtn.setOnClickListener(this);
        final HorizontalScrollView hsv_containerOne = findViewById(R.id.hsv_container1);
        final HorizontalScrollView hsv_containerTwo = findViewById(R.id.hsv_container2);
        rg_containerOne = (RadioGroup) headerView.findViewById(R.id.radiogroup_container1);
        rg_containerTwo = (RadioGroup) headerView.findViewById(R.id.radiogroup_container2);
        // Fires when initRadioGroudOne checks the first button and on each later switch. It hides
        // every content view and then takes the next level either from GroupTwoMap or from the
        // server.
        rg_containerOne.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //数字取值：-1(没有选中)，0(第一个)，1(第二个)，2(第三个)，3(第四个)
                int current_checked_radioButton = group.indexOfChild(group.findViewById(checkedId));
                // The checked id maps back to the child because RadioGroup gives generated ids to
                // children added without one; collapsing runs before CURRENT_GROUP changes, while
                // getGroupCount still reports the previous position's groups.
                for (int i = 0; i < expandableListViewAdapter.getGroupCount(); i++) {
                    el_intergrationCourse.collapseGroup(i);
                }
                CURRENT_GROUP = current_checked_radioButton;
                lessonType = "兴趣课程";
                el_intergrationCourse.setVisibility(View.GONE);
                nestedScrollView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                rg_containerTwo.setVisibility(View.GONE);
                no_data_layout.setVisibility(View.GONE);

                // A cached second row is rebuilt, and checking its first button re-enters the
                // second-row listener, which shows the cached third level or lessons.
                if (GroupTwoMap.containsKey(CURRENT_GROUP)) {
                    initRadioGroupTwo();
                    if(CURRENT_GROUP == 1||CURRENT_GROUP == 2){
                        el_intergrationCourse.setVisibility(View.GONE);
                        nestedScrollView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                    }else {
                        /*
                         * 从缓存里取三级栏目进来
                         * */
                        nestedScrollView.setVisibility(View.VISIBLE);
                        el_intergrationCourse.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);

                    }
                } else {
                    /*
                     * 二级栏目显示
                     * */
                    if (current_checked_radioButton == 0 || current_checked_radioButton == 3) {
                        // Not cached yet: fetch the second row. Its response rebuilds the row and
                        // checks the first button, which continues the cascade down to the
                        // lessons.
                        CURRENT_STATE = 2;
                        getCategoryResource(GroupOneList.get(current_checked_radioButton).class_type_id, null, "0");
                    } else {
                        CURRENT_STATE = 2;
                        getCategoryResource(GroupOneList.get(current_checked_radioButton).class_type_id, null, current_checked_radioButton+"");
                    }
                }
            }
        });
        // Fires when initRadioGroupTwo checks its first button and on each user switch; positions
        // 0 and 3 update the expandable list, others the grid, each from cache when possible.
        rg_containerTwo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //数字取值：-1(没有选中)，0(第一个)，1(第二个)，2(第三个)，3(第四个).......

                int current_checked_radioButton = group.indexOfChild(group.findViewById(checkedId));
                no_data_layout.setVisibility(View.GONE);
                // Taken from the checked entry before branching, so grade is set for both display
                // modes.
                grade = GroupTwoMap.get(CURRENT_GROUP).get(current_checked_radioButton).class_type;
                Log.e("=========",grade);
                if (CURRENT_GROUP == 0 || CURRENT_GROUP == 3) {
                    for (int i = 0; i < expandableListViewAdapter.getGroupCount(); i++) {          //设置二级栏目列表全部折叠
                        el_intergrationCourse.collapseGroup(i);
                    }
                    CURRENT_GROUP2 = current_checked_radioButton;
                    // A cache hit shows the stored third level without a request; for example top
                    // 0 with second 2 uses key 2.
                    if (safeedu.containsKey(CURRENT_GROUP2 + CURRENT_GROUP*10)) {
                        dateList.clear();
                        dateList.addAll(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10));
                        expandableListViewAdapter.notifyDataSetChanged();
                        nestedScrollView.setVisibility(View.VISIBLE);
                        el_intergrationCourse.setVisibility(View.VISIBLE);
                    } else {
                        // State 3 tells getCategoryResource to store its response in safeedu under
                        // the current key and to close the dialog.
                        CURRENT_STATE = 3;
                        nestedScrollView.setVisibility(View.GONE);
                        el_intergrationCourse.setVisibility(View.GONE);
                        //从网络请求二级栏目信息，网络请求二级栏目下面的课程行表
                        getCategoryResource(GroupTwoMap.get(CURRENT_GROUP).get(CURRENT_GROUP2).class_type_id, null, "0");
                    }
                } else {
                    /* 拼音 拼读进行三级分类点击*/
                    CURRENT_GROUP2 = current_checked_radioButton;
                    // Scroll back to the start because the grid is about to show a different
                    // lesson list.
                    gridLayoutManager.scrollToPosition(0);

                    if (pingyinAndpingdu.containsKey(CURRENT_GROUP * 10 + CURRENT_GROUP2)) {     //从缓存里面读取
                        adapter.notifyDataSetChanged();
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        CURRENT_STATE = 3;
                        recyclerView.setVisibility(View.GONE);
                        //从网络请求二级栏目信息，网络请求二级栏目下面的课程行表
                        String labelItem = GroupOneList.get(CURRENT_GROUP).label_id + "," + GroupTwoMap.get(CURRENT_GROUP).get(CURRENT_GROUP2).label_id;
                        getLesson(labelItem,GroupOneList.get(CURRENT_GROUP).courseType);

                    }

                }

            }
        });
    }

    /*
     * 只处理选中一级分类初始化
     * */
    private void initRadioGroudOne() {
        rg_containerOne.setVisibility(View.VISIBLE);
        // One params object is shared by every button in the row.
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(dip2px(this, 6), 0, dip2px(this, 6), 0);
        // Buttons show only the drawable from their entry's rb_background, since the background is
        // cleared.
        if (GroupOneList.size() > 0) {
            // After the loop the first button is checked, which fires the top-row listener and
            // starts the second-level request; an empty GroupOneList hides the row instead.
            for (int i = 0; i < GroupOneList.size(); i++) {
                RadioButton radioButton = new RadioButton(this);
                radioButton.setButtonDrawable(GroupOneList.get(i).rb_background);
                radioButton.setBackground(null);
                radioButton.measure(0, 0);
                radioButton.setLayoutParams(layoutParams);
                rg_containerOne.addView(radioButton);
            }
            ((RadioButton) rg_containerOne.getChildAt(0)).setChecked(true);
        } else {
            rg_containerOne.setVisibility(View.GONE);
        }


    }

    /*
     * 处理第一个选中的二级分类
     * */
    private void initRadioGroupTwo() {
        rg_containerTwo.setVisibility(View.VISIBLE);
        // Buttons of the previous top position are removed so the row holds only the current one's
        // entries.
        rg_containerTwo.removeAllViews();
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dip2px(this,25));
        layoutParams.setMargins(dip2px(this, 6), 0, dip2px(this, 6), 0);
        // Text colour follows the checked state through the colour selector resource.
        ColorStateList colorStateList = getBaseContext().getResources().getColorStateList(R.color.selector_classtype_word);
        // Builds one text button per entry; checking the first one afterwards fires the second-row
        // listener synchronously, before this method returns.
        if (GroupTwoMap.containsKey(CURRENT_GROUP) && GroupTwoMap.get(CURRENT_GROUP).size() > 0) {
            for (int i = 0; i < GroupTwoMap.get(CURRENT_GROUP).size(); i++) {
                RadioButton radioButton = new RadioButton(this);
                rg_containerTwo.addView(radioButton);
                // A drawable over a null bitmap hides the radio circle so only the text and the
                // selector background show.
                radioButton.setButtonDrawable(new BitmapDrawable((Bitmap) null));
                radioButton.setText(GroupTwoMap.get(CURRENT_GROUP).get(i).class_type);
                radioButton.setTextColor(colorStateList);
                radioButton.setBackgroundResource(R.drawable.selector_classtype_background);
                radioButton.setGravity(Gravity.CENTER);
                radioButton.setLayoutParams(layoutParams);
            }

            ((RadioButton) rg_containerTwo.getChildAt(0)).setChecked(true);

            rg_containerTwo.scrollTo(0, (int) rg_containerTwo.getY());
        } else {
            rg_containerTwo.setVisibility(View.GONE);
        }

    }

    /**
     * Starts the cascade that fills the screen.
     */
    private void initData() {
        /*
         * 第一次进入时CURRENT_STATE = 0，请求一级分类
         * */
        if (CURRENT_STATE == 0) {
            // Runs only while CURRENT_STATE is still 0, so the cascade starts once; moving to 1
            // marks the response as the top level.
            CURRENT_STATE = 1;
            getCategoryResource(category_id, null ,"0");
        }
    }

    /**
     * 获取玩转数学,学前拼音，安全教育，自然拼读  分类的数据
     * 根据category_id获取下面的分类，按CURRENT_STATE解析为一级、二级或三级栏目
     */
    private void getCategoryResource(String category_id,String extra,String groupIndex) {
        // The response is interpreted by CURRENT_STATE as it stands when the response arrives, not
        // by the arguments, so callers set the state before calling.
        UserBusinessController.getInstance().getCategoryResource(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),

                category_id, new Listener<CategoryListBean>() {
                    @Override
                    public void onStart(Object... objects) {
                        // Opens the dialog only if none is showing, so a request chained from a
                        // previous response keeps the same dialog.
                        if (!showingProgress) {
                            showProgressDialog("正在获取数据中,请稍候...");
                            showingProgress = true;
                        }
                    }

                    @Override
                    public void onComplete(CategoryListBean categoryListBean, Object... objects) {
                        // A missing or empty data list goes to the no-data branch at every level.
                        if (categoryListBean.data != null && categoryListBean.data.size() > 0) {
                            no_data_layout.setVisibility(View.GONE);
                            if (CURRENT_STATE == 1) {
                                // Each server category is matched against classes_type and takes
                                // the drawable and course type at the same index; unmatched names
                                // are dropped. Example: a name equal to classes_type[2] gets
                                // rb_buttonbackground[2] and courseType "1".
                                for (int i = 0; i < categoryListBean.data.size(); i++) {
                                    for (int j = 0; j < classes_type.length; j++) {
                                        if (categoryListBean.data.get(i).category_name.equals(classes_type[j])) {
                                            MappingBean mappingBean = new MappingBean();
                                            mappingBean.class_type = categoryListBean.data.get(i).category_name;
                                            mappingBean.rb_background = rb_buttonbackground[j];
                                            mappingBean.class_type_id = categoryListBean.data.get(i).category_id;
                                            mappingBean.label_id = categoryListBean.data.get(i).label_id;
                                            mappingBean.courseType = courseType[j];
                                            GroupOneList.add(mappingBean);
                                            break;
                                        }
                                    }
                                }
                                // Adds and checks the buttons; if no name matched, the row stays
                                // hidden and the no-data view replaces the spinner with the retry
                                // button hidden.
                                initRadioGroudOne();
                                if (GroupOneList.size() == 0) {
                                    no_data_layout.setVisibility(View.VISIBLE);
                                    btn_tryagain.setVisibility(View.GONE);
                                    dismissProgressDialog(true);
                                    showingProgress = false;
                                }
                            } else if (CURRENT_STATE == 2) {          //证明当前解析的时二级栏目，解析完毕后，二级栏目需要有返回的categoryListBean
                                if (categoryListBean != null) {
                                    ArrayList<MappingBean> list = new ArrayList<MappingBean>();
                                    for (int i = 0; i < categoryListBean.data.size(); i++) {
                                        MappingBean mappingBean = new MappingBean();
                                        mappingBean.class_type_id = categoryListBean.data.get(i).category_id;
                                        mappingBean.class_type = categoryListBean.data.get(i).category_name;
                                        mappingBean.label_id = categoryListBean.data.get(i).label_id;
                                        list.add(mappingBean);
                                    }

                                    // Stored before initRadioGroupTwo reads it for the current
                                    // position.
                                    GroupTwoMap.put(CURRENT_GROUP, list);
                                }
                                // The checked first button has already run the second-row
                                // listener, which may have started the next request, by the time
                                // the visibility below is applied.
                                initRadioGroupTwo();
                                if(CURRENT_GROUP != 0){
                                    nestedScrollView.setVisibility(View.GONE);
                                    el_intergrationCourse.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                }else {
                                    nestedScrollView.setVisibility(View.VISIBLE);
                                    el_intergrationCourse.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }

                            } else if (CURRENT_STATE == 3) {          //证明是点击安全教育得到的三级分类请求标签上来的成功数据
                                // Unless no category matched in state 1, the progress dialog is
                                // dismissed only in state 3. In states 1 and 2 a checked radio
                                // button chains a further request that reuses the open dialog.
                                dismissProgressDialog(true);
                                showingProgress = false;
                                nestedScrollView.setVisibility(View.VISIBLE);
                                el_intergrationCourse.setVisibility(View.VISIBLE);
                                showingProgress = false;
                                if (categoryListBean.data!=null&&categoryListBean.data.size()>0) {
                                    // Stored under the same key the list adapter computes, then
                                    // the list is told to redraw its groups.
                                    safeedu.put(CURRENT_GROUP2 + CURRENT_GROUP*10, categoryListBean.data);
                                    dateList.clear();
                                    dateList.addAll(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10));
                                    expandableListViewAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // On level 3 the list area is hidden too; at every level the no-data
                            // view shows without the retry button.
                            if(CURRENT_STATE == 3){
                                nestedScrollView.setVisibility(View.GONE);
                                el_intergrationCourse.setVisibility(View.GONE);
                            }
                                no_data_layout.setVisibility(View.VISIBLE);
                                btn_tryagain.setVisibility(View.GONE);
                                dismissProgressDialog(true);
                                showingProgress = false;
                        }


                    }

                    @Override
                    public void onFail(String s, Object... objects) {
                        dismissProgressDialog(true);
                        ToastUtils.show(getActivity(), s);
                        // An invalid session opens LoginActivity; any other failure shows the
                        // retry button with the no-signal image and clears showingProgress so a
                        // retry opens a fresh dialog.
                        if (s.equals(ErrorUtil.userInvalid)) {
                            LoginActivity.launch(getActivity(), true);
                        } else {
                            no_data_layout.setVisibility(View.VISIBLE);
                            btn_tryagain.setVisibility(View.VISIBLE);
                            iv_nodata.setImageResource(R.drawable.img_nosignal);
                            showingProgress = false;
                        }

                    }
                });
    }

    /**
     * 获取安全教育某二级栏目展开后的数据
     * 点击安全教育展开二级栏目列表会调用此方法,拼音,拼读不会走这里
     */
    private void getSafeEduLesson(String labelId, final String key, final int group_id, String lessonType) {
        // labelId is the three joined labels; the result is cached under key, the group's own
        // label, which getChildrenCount and getChild look up, and group group_id is then expanded
        // without animation.
        UserBusinessController.getInstance().getLesson(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), labelId, "50", lessonType,new Listener<LessonListBean>() {
            @Override
            public void onStart(Object... objects) {
                gettingArticle = true;
                if (!showingProgress) {
                    showProgressDialog("正在获取数据中,请稍候...");
                    showingProgress = true;
                }
            }

            @Override
            public void onComplete(LessonListBean lessonListBean, Object... objects) {
                dismissProgressDialog(true);
                showingProgress = false;
                gettingArticle = false;
                if (lessonListBean != null) {
                    // An empty result is only reported and not cached, so the next tap on the
                    // group asks the server again.
                    if (lessonListBean.data.data == null||lessonListBean.data.data.size() == 0) {
                        ToastUtils.show(InterestCourseActivity.this,"暂无课程，敬请期待");
                    }else {
                       /*
                        * 缓存该二级栏目的课程并展开
                        * */
                        ArrayList<LessonListBean.LessonBean> list = new ArrayList<>();
                        list.addAll(lessonListBean.data.data);
                        eachSafeEdu.put(key, list);
                        // Expanding after caching lets getChildrenCount find the lessons and
                        // report their row count.
                        el_intergrationCourse.expandGroup(group_id, false);

                    }
                }
            }

            @Override
            public void onFail(String msg, Object... objects) {
                dismissProgressDialog(true);
                gettingArticle = false;
                ToastUtils.show(getActivity(), msg);
                // gettingArticle is already cleared above, so another group can be tried even
                // after this failure.
                if (msg.equals(ErrorUtil.userInvalid)) {
                    LoginActivity.launch(getActivity(), true);
                } else {
                    showingProgress = false;
                }
            }
        });
    }

    /**
     * 获取拼音,拼读,分类下面的所有课程信息
     * 3.根据用户选择的三级分类请求对应的课程列表,并缓存
     * 4.选中分类显示课程列表数据
     */
    private void getLesson(String labelItems, final String lessonType) {
        // Fills pingyinAndpingdu for the current grid position, or shows the no-data view.
        UserBusinessController.getInstance().getLesson(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), labelItems, "50", lessonType,new Listener<LessonListBean>() {
            @Override
            public void onStart(Object... objects) {
                if (!showingProgress) {
                    showProgressDialog("正在获取数据中,请稍候...");
                }

            }

            @Override
            public void onComplete(LessonListBean lessonListBean, Object... objects) {
                dismissProgressDialog(true);
                showingProgress = false;
                if (lessonListBean != null&&
                        lessonListBean.data.data!=null&&lessonListBean.data.data.size() > 0) {
                    no_data_layout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    // Key read when the response arrives, for example top position 1 with second
                    // position 3 gives 13.
                    int position = CURRENT_GROUP * 10 + CURRENT_GROUP2;
                    /*
                     * 按一级、二级分类位置缓存课程列表
                     * */
                    ArrayList<LessonListBean.LessonBean> list = new ArrayList<>();
                    list.addAll(lessonListBean.data.data);
                    pingyinAndpingdu.put(position, list);

                    adapter.notifyDataSetChanged();
                }else {
                    // An empty result hides the grid and shows the no-data view without retry.
                    recyclerView.setVisibility(View.GONE);
                    btn_tryagain.setVisibility(View.GONE);
                    no_data_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String msg, Object... objects) {
                recyclerView.setVisibility(View.GONE);
                btn_tryagain.setVisibility(View.VISIBLE);
                no_data_layout.setVisibility(View.VISIBLE);
                dismissProgressDialog(true);
                showingProgress = false;
                ToastUtils.show(getActivity(), msg);
                // A network error also swaps in the no-signal image; the retry button is shown for
                // every failure.
                if (msg.equals(ErrorUtil.userInvalid)) {
                    LoginActivity.launch(getActivity(), true);
                } else if (msg.equals(ErrorUtil.networkError)){
                    iv_nodata.setImageResource(R.drawable.img_nosignal);

                }
            }
        });
    }

    /*
     * 从选中的课程列表和id列表中移除
     * */
    private void removeChoice(String resource_id, int typeType){
        //typeType = 1安全教育  2 id是拼音或者拼读
        for(int i=0;i<choiceDataList.size();i++){
            // Removes only the first lesson with a matching resource_id and stops there, so the
            // loop does not go on scanning a list it has just shortened.
            if(choiceDataList.get(i).resource_id.equals(resource_id)){
                choiceDataList.remove(choiceDataList.get(i));
                break;
            }
        }
        // Dropping the id stops the bind code from forcing isChoice back to true for this lesson
        // on the next redraw.
        if(choiceIdList.contains(resource_id)){
            choiceIdList.remove(resource_id);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_next_text_layout:                //返回上级页面
                // A visible right button means picks were made, so leaving asks first; whichButton
                // 1 closes the dialog and the screen, any other value only the dialog.
                if(tv_rightBtn.getVisibility() == View.VISIBLE){
                    new DialogUtils(InterestCourseActivity.this, "center", true).setMessage("是否放弃本次操作？")
                            .setButtons("取消", "确定", new DialogUtils.OnDialogButtonClickListener() {
                                @Override
                                public void onDialogButtonClick(Context context, DialogUtils dialogUtils, Dialog dialog, int whichAction, int whichButton) {
                                    if(whichButton ==1){
                                        dialog.dismiss();
                                        finish();
                                    }else {
                                        dialog.dismiss();
                                    }
                                }
                            }).create().show();
                }else {
                    finish();
                }
                break;
            case R.id.right_next_text_layout:
                if(choiceDataList == null){
                    return;
                }
                if(fromFragment.equals("lessonTodayFragment") ||
                        fromFragment.equals("lessonYesterdayFragment") ||
                        fromFragment.equals("lessonTomarrowFragment")){
                    try {
                        // Merges the picks into the earlier lessons with plan type 4, then builds
                        // the request body from the merged list and dateString; a JSONException
                        // here is printed and no request is sent.
                        ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> newOtherLessonList =
                                ClassAddUtils.addChoiceToOld(4,choiceDataList,oldOtherLessonList);

                        String lessonParams = ClassAddUtils.getCommitParams(newOtherLessonList,dateString);

                        LogUtils.d("lessonParams",lessonParams);

                        // newOtherLessonList is captured by the callback, so the event posted on
                        // success carries the same list that was sent.
                        UserBusinessController.getInstance().addLesson(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),lessonParams,classId,4, new Listener<BaseBean>() {
                            @Override
                            public void onStart(Object... objects) {
                                showProgressDialog("提交数据中,请稍候...");
                            }

                            @Override
                            public void onComplete(BaseBean baseBean, Object... objects) {
                                dismissProgressDialog(false);
                                ToastUtils.show(getActivity(), "操作成功");
                                // Posts the event type matching the fragment that launched the
                                // screen, then finishes.
                                switch (fromFragment){
                                    case "lessonTodayFragment":
                                        AddLessonTodayEvent addLessonTodayEvent = new AddLessonTodayEvent(null,newOtherLessonList,fromFragment);
                                        EventBusUtil.getInstance().getCommonEventBus().post(addLessonTodayEvent);
                                        break;
                                    case "lessonYesterdayFragment":
                                        AddLessonYesterdayEvent addLessonYesterdayEvent = new AddLessonYesterdayEvent(null,newOtherLessonList,fromFragment);
                                        EventBusUtil.getInstance().getCommonEventBus().post(addLessonYesterdayEvent);
                                        break;
                                    case "lessonTomarrowFragment":
                                        AddLessonTomarrowEvent addLessonTomarrowEvent = new AddLessonTomarrowEvent(null,newOtherLessonList,fromFragment);
                                        EventBusUtil.getInstance().getCommonEventBus().post(addLessonTomarrowEvent);
                                        break;
                                }
                                finish();
                            }

                            @Override
                            public void onFail(String s, Object... objects) {
                                // On failure the screen stays open with the selection intact, so
                                // the user can submit again.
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
                }else if(fromFragment.equals("teachPlan")){
                    // The teach-plan path sends no request: it merges the picks using these plan
                    // types, posts the result on the event bus and closes.
                    ArrayList<Integer> teachPlanList = new ArrayList<>();
                    teachPlanList.add(6);
                    teachPlanList.add(7);
                    teachPlanList.add(8);
                    teachPlanList.add(11);

                    //choiceList 是选择出来的集合，直接拿过去和oldOtherLessonList合并
                    ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> newOtherLessonList =
                            ClassAddUtils.addChoiceToOld(teachPlanList,choiceDataList,oldOtherLessonList);
                    AddLessonTeachPlanEvent addLessonTeachPlanEvent = new AddLessonTeachPlanEvent(null,newOtherLessonList);
                    EventBusUtil.getInstance().getCommonEventBus().post(addLessonTeachPlanEvent);
                    finish();
                }
                break;
        }

    }


    /*
         * 兴趣课程选择列表                         二级分类
     * */
    public static void launch(Context context,String title_text,String category_id,boolean isEdit,String dateString,ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> oldOtherLessonList,String fromFragment,String classId) {
        // Writes every extra onCreate reads; isEdit is not stored by onCreate but read from the
        // intent again on each tap.
        Intent intent = new Intent(context, InterestCourseActivity.class);
        intent.putExtra("title_text", title_text);
        intent.putExtra("category_id", category_id);
        intent.putExtra("isEdit",isEdit);
        intent.putExtra("dateString",dateString);
        intent.putExtra("fromFragment",fromFragment);
        intent.putExtra("oldOtherLessonList",oldOtherLessonList);
        intent.putExtra("classId",classId);
        context.startActivity(intent);
    }


    /**
     * 分类Bean
     */
    class MappingBean {
        /**
         * class_type and class_type_id hold a category's name and id, label_id feeds the
         * comma-joined lesson filters, and rb_background and courseType are set only for top-level
         * entries.
         */
        public String class_type;
        public String class_type_id;
        public String label_id;
        public int rb_background;
        public String courseType;
    }


    /**
     * 二级列表ExpandableListView的Adapter类
     */
    class ExpandableListViewAdapter extends BaseExpandableListAdapter {
        /**
         * Three images per row: with a 1080-pixel screen and dip2px(…, 40) returning 120, each
         * cell is (1080 - 120) / 3 = 320 pixels. Computed once when the adapter is created.
         */
        int pic_width = (screen_width - dip2px(InterestCourseActivity.this, 40)) / 3;
        FrameLayout.LayoutParams params;
        RelativeLayout.LayoutParams choiceParams;
        public ExpandableListViewAdapter(){
            params = new FrameLayout.LayoutParams(pic_width,pic_width);
            choiceParams = new RelativeLayout.LayoutParams(pic_width,pic_width);
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Every lookup uses the current key, so after CURRENT_GROUP or CURRENT_GROUP2 changes
            // the adapter follows the new position once it is notified.
            return safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            // Grid positions 1 and 2 report no groups, so the list is empty whenever it is shown
            // for them.
            if (safeedu.containsKey(CURRENT_GROUP2 + CURRENT_GROUP*10) && (CURRENT_GROUP == 0 || CURRENT_GROUP ==3)) {
                return safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).size();
            } else {
                return 0;
            }
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            ParentViewHolder parentViewHolder;
            if (convertView == null) {
                parentViewHolder = new ParentViewHolder();
                convertView = LayoutInflater.from(InterestCourseActivity.this).inflate(R.layout.item_intergrationcourse_parent, parent, false);
                parentViewHolder.tv_parent = (TextView) convertView.findViewById(R.id.item_ExListViewParent_tv);
                parentViewHolder.iv_parent = (ImageView) convertView.findViewById(R.id.item_ExListViewParent_iv);
                convertView.setTag(parentViewHolder);
            } else {
                parentViewHolder = (ParentViewHolder) convertView.getTag();
            }
            parentViewHolder.tv_parent.setText(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).category_name);
            // The fold icon follows the expanded state the list passes in.
            if (isExpanded) {
                parentViewHolder.iv_parent.setBackgroundResource(R.drawable.img_expand);
            } else {
                parentViewHolder.iv_parent.setBackgroundResource(R.drawable.img_fold);
            }
            return convertView;
        }

        /**
         * Rows are the lesson count divided by three and rounded up: 7 lessons give 7 / 3 + 1 = 3
         * rows, 6 give 2; a group whose lessons are not cached has no rows.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            /*
             * 每行三个课程，按该二级分类下的课程数计算行数
             * */
            return (safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10) != null && eachSafeEdu.containsKey(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id)) ?
                    eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).size() % 3 == 0 ?
                            eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).size() / 3 :
                            (eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).size() / 3) + 1 : 0;


        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).get(childPosition);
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
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder childViewHolder;
            if (convertView == null) {
                childViewHolder = new ChildViewHolder();
                convertView = LayoutInflater.from(InterestCourseActivity.this).inflate(R.layout.item_intergrationcourse_child, parent, false);
                childViewHolder.child_ll1 = (LinearLayout) convertView.findViewById(R.id.child_linearlayout1);
                childViewHolder.child_ll2 = (LinearLayout) convertView.findViewById(R.id.child_linearlayout2);
                childViewHolder.child_ll3 = (LinearLayout) convertView.findViewById(R.id.child_linearlayout3);
                childViewHolder.child_iv1 = (ImageView) convertView.findViewById(R.id.child_imageview1);
                childViewHolder.child_tv1 = (TextView) convertView.findViewById(R.id.child_textview1);
                childViewHolder.child_iv2 = (ImageView) convertView.findViewById(R.id.child_imageview2);
                childViewHolder.child_tv2 = (TextView) convertView.findViewById(R.id.child_textview2);
                childViewHolder.child_iv3 = (ImageView) convertView.findViewById(R.id.child_imageview3);
                childViewHolder.child_tv3 = (TextView) convertView.findViewById(R.id.child_textview3);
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

            // Index of the first lesson in this row: row 2 starts at lesson 6.
            final int temp_child_position = childPosition * 3;
            // Cells are reused, so each image goes back to the placeholder before a cover is
            // loaded; an empty cover_url keeps the placeholder.
            childViewHolder.child_iv1.setImageResource(R.drawable.interest_normal_icon);
            childViewHolder.child_iv2.setImageResource(R.drawable.interest_normal_icon);
            childViewHolder.child_iv3.setImageResource(R.drawable.interest_normal_icon);
            /*
             * 每行都是三个的情况下
             * */
            if ((temp_child_position + 3) <= eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).size()) {
                childViewHolder.child_ll2.setVisibility(View.VISIBLE);
                childViewHolder.child_ll3.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).get(temp_child_position).cover_url)){
                    ImageLoaderWrapper.getDefault().displayImage(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(temp_child_position).cover_url, childViewHolder.child_iv1);
                }
                if(!TextUtils.isEmpty(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).get(temp_child_position + 1).cover_url)){
                    ImageLoaderWrapper.getDefault().displayImage(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).get(temp_child_position + 1).cover_url, childViewHolder.child_iv2);
                }
                if(!TextUtils.isEmpty(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).get(temp_child_position + 2).cover_url)){
                    ImageLoaderWrapper.getDefault().displayImage(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).get(temp_child_position + 2).cover_url, childViewHolder.child_iv3);
                }
                childViewHolder.child_tv1.setText(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).get(temp_child_position).title);
                childViewHolder.child_tv2.setText(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).get(temp_child_position + 1).title);
                childViewHolder.child_tv3.setText(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).get(temp_child_position + 2).title);

                // A lesson counts as picked if its flag is set or its id was carried over; the
                // flag is then set, so a tap on a carried-over lesson toggles it off.
                if(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).get(temp_child_position).isChoice ||
                        choiceIdList.contains(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).get(temp_child_position).resource_id)){
                    eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).get(temp_child_position).isChoice = true;
                    childViewHolder.child_iv1_selected.setVisibility(View.VISIBLE);
                }else {
                    childViewHolder.child_iv1_selected.setVisibility(View.GONE);

                }

                if(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).get(temp_child_position+1).isChoice ||
                        choiceIdList.contains(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).get(temp_child_position+1).resource_id)){
                    eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).get(temp_child_position+1).isChoice = true;
                    childViewHolder.child_iv2_selected.setVisibility(View.VISIBLE);
                }else {
                    childViewHolder.child_iv2_selected.setVisibility(View.GONE);

                }

                if(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).get(temp_child_position+2).isChoice ||
                        choiceIdList.contains(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).get(temp_child_position+2).resource_id)){
                    eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).get(temp_child_position+2).isChoice = true;
                    childViewHolder.child_iv3_selected.setVisibility(View.VISIBLE);
                }else {
                    childViewHolder.child_iv3_selected.setVisibility(View.GONE);
                }
            } else {
                // Number of empty cells on the short last row: 8 lessons give 3 - 2 = 1, so two
                // cells show; 7 give 3 - 1 = 2, so one shows. INVISIBLE keeps the empty cells'
                // space so the filled ones stay in their columns.
                int remainder_int = 3 - (eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).size() % 3);            //控制其他没有填满的item是否显示
                switch (remainder_int) {
                    case 1:
                        if(!TextUtils.isEmpty(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).get(temp_child_position).cover_url)){
                            ImageLoaderWrapper.getDefault().displayImage(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(temp_child_position).cover_url, childViewHolder.child_iv1);
                        }
                        if(!TextUtils.isEmpty(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).get(temp_child_position + 1).cover_url)){
                            ImageLoaderWrapper.getDefault().displayImage(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(temp_child_position + 1).cover_url, childViewHolder.child_iv2);
                        }
                        childViewHolder.child_tv1.setText(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).get(temp_child_position).title);
                        childViewHolder.child_tv2.setText(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).get(temp_child_position + 1).title);
                        childViewHolder.child_ll2.setVisibility(View.VISIBLE);
                        childViewHolder.child_ll3.setVisibility(View.INVISIBLE);

                        if(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).get(temp_child_position).isChoice ||
                                choiceIdList.contains(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).get(temp_child_position).resource_id)){
                            eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).get(temp_child_position).isChoice = true;
                            childViewHolder.child_iv1_selected.setVisibility(View.VISIBLE);
                        }else {
                            childViewHolder.child_iv1_selected.setVisibility(View.GONE);

                        }


                        if(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).get(temp_child_position+1).isChoice ||
                                choiceIdList.contains(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).get(temp_child_position+1).resource_id)){
                            eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).get(temp_child_position+1).isChoice = true;
                            childViewHolder.child_iv2_selected.setVisibility(View.VISIBLE);
                        }else {
                            childViewHolder.child_iv2_selected.setVisibility(View.GONE);
                        }

                        break;
                    case 2:
                        if(!TextUtils.isEmpty(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).get(temp_child_position).cover_url)){
                            ImageLoaderWrapper.getDefault().displayImage(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).get(temp_child_position).cover_url, childViewHolder.child_iv1);
                        }
                        childViewHolder.child_tv1.setText(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).get(temp_child_position).title);
                        childViewHolder.child_ll2.setVisibility(View.INVISIBLE);
                        childViewHolder.child_ll3.setVisibility(View.INVISIBLE);

                        if(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).get(temp_child_position).isChoice ||
                                choiceIdList.contains(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).get(temp_child_position).resource_id)){
                            eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).get(temp_child_position).isChoice = true;
                            childViewHolder.child_iv1_selected.setVisibility(View.VISIBLE);
                        }else {
                            childViewHolder.child_iv1_selected.setVisibility(View.GONE);

                        }
                        break;
                }
            }

            // The first cell maps to lesson childPosition * 3. In edit mode its mark is toggled on
            // the clicked view directly, without a rebind; otherwise the lesson opens by play_type
            // as in the grid.
            childViewHolder.child_ll1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int current_position = childPosition * 3;
                    if(getIntent().getBooleanExtra("isEdit",false)){
                        tv_rightBtn.setVisibility(View.VISIBLE);
                        //角标未显示且没选中
                        if(!eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(current_position).isChoice) {
                            //角标显示且选中
                            v.findViewById(R.id.image1_layout).findViewById(R.id.child_imageview1_choice).setVisibility(View.VISIBLE);
                            // Picking sets the flag and appends the lesson, so the next bind keeps
                            // the mark visible.
                            eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(current_position).isChoice = true;
                            choiceDataList.add(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(current_position));
                        }else {
                            v.findViewById(R.id.image1_layout).findViewById(R.id.child_imageview1_choice).setVisibility(View.GONE);
                            eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(current_position).isChoice = false;
                            // Deselecting also removes the lesson from both selection lists
                            // through removeChoice.
                            removeChoice(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(current_position).resource_id,1);

                        }

                    }else {
                        switch (eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(current_position).play_type) {
                            case 0:                   //h5  网页
                                LessonListBean.LessonBean lessonBean = eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(current_position);
                                String url = lessonBean.h5_url + "resource/manager/resource?id=" + lessonBean.resource_id + "&type=" + "12";
                                WebViewActivity.launch(InterestCourseActivity.this, url, null, lessonBean.resource_id, eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(current_position).title, false, grade, lessonType);
                                break;
                            case 1:                  //视频
                                IjkplayerViewActivity.launch(getActivity(), eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(current_position).mp4_url, eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(current_position).title,eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(current_position).resource_id,lessonType);
                                break;
                        }
                    }
                }
            });
            childViewHolder.child_ll2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The middle cell maps to childPosition * 3 + 1; otherwise it behaves like the
                    // first cell.
                    int current_position = childPosition * 3 + 1;
                    if(getIntent().getBooleanExtra("isEdit",false)){
                        tv_rightBtn.setVisibility(View.VISIBLE);
                        //角标未显示且没选中
                        if(!eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(current_position).isChoice) {
                            //角标显示且选中
                            v.findViewById(R.id.image2_layout).findViewById(R.id.child_imageview2_choice).setVisibility(View.VISIBLE);
                            eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(current_position).isChoice = true;
                            choiceDataList.add(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(current_position));
                        }else {
                            v.findViewById(R.id.image2_layout).findViewById(R.id.child_imageview2_choice).setVisibility(View.GONE);
                            eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(current_position).isChoice = false;
                            removeChoice(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(current_position).resource_id,1);

                        }

                    }else {

                        switch (eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(current_position).play_type) {
                            case 0:                   //h5  网页
                                LessonListBean.LessonBean lessonBean = eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(current_position);
                                String url = lessonBean.h5_url + "resource/manager/resource?id=" + lessonBean.resource_id + "&type=" + "12";
                                WebViewActivity.launch(InterestCourseActivity.this, url, null, lessonBean.resource_id, eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(current_position).title, false, grade, lessonType);
                                break;
                            case 1:                  //视频
                                IjkplayerViewActivity.launch(getActivity(), eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(current_position).mp4_url, eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(current_position).title,eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(current_position).resource_id,lessonType);
                                break;
                        }
                    }

                }
            });
            childViewHolder.child_ll3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The last cell maps to childPosition * 3 + 2; a short last row never shows
                    // it, so it cannot be clicked there.
                    int current_position = childPosition * 3 + 2;
                    if(getIntent().getBooleanExtra("isEdit",false)){
                        tv_rightBtn.setVisibility(View.VISIBLE);
                        //角标未显示且没选中
                        if(!eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(current_position).isChoice) {
                            //角标显示且选中
                            v.findViewById(R.id.image3_layout).findViewById(R.id.child_imageview3_choice).setVisibility(View.VISIBLE);
                            eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(current_position).isChoice = true;
                            choiceDataList.add(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(current_position));
                        }else {
                            v.findViewById(R.id.image3_layout).findViewById(R.id.child_imageview3_choice).setVisibility(View.GONE);
                            eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(current_position).isChoice = false;
                            removeChoice(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(current_position).resource_id,1);

                        }

                    }else {
                        switch (eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(current_position).play_type) {
                            case 0:                   //h5  网页
                                LessonListBean.LessonBean lessonBean = eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(current_position);
                                String url = lessonBean.h5_url + "resource/manager/resource?id=" + lessonBean.resource_id + "&type=" + "12";
                                WebViewActivity.launch(InterestCourseActivity.this, url, null, lessonBean.resource_id, eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(current_position).title, false,  grade, lessonType);
                                break;
                            case 1:                  //视频
                                IjkplayerViewActivity.launch(getActivity(), eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(current_position).mp4_url, eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(current_position).title,eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP * 10).get(groupPosition).label_id).get(current_position).resource_id,lessonType);
                                break;
                        }
                    }
                }
            });

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows hold their own cell click listeners, so selection through the list itself
            // is not used.
            return true;
        }

        class ParentViewHolder {
            public TextView tv_parent;
            public ImageView iv_parent;
        }

        class ChildViewHolder {
            public LinearLayout child_ll1, child_ll2, child_ll3;
            public ImageView child_iv1, child_iv2, child_iv3,child_iv1_selected, child_iv2_selected, child_iv3_selected;
            public TextView child_tv1, child_tv2, child_tv3;

        }
    }

    /*
     * 二级栏目点击：未加载则请求课程，已展开则折叠，已加载则展开
     * */
    private class IntesetELGroupListener implements ExpandableListView.OnGroupClickListener {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // A collapsed group whose lessons are not cached triggers a request unless one is
            // already running; getSafeEduLesson expands the group when the lessons arrive.
            if (!parent.isGroupExpanded(groupPosition) && !eachSafeEdu.containsKey(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id)) {
                if(!gettingArticle){
                    // The lesson filter joins three labels, top, second and this group's own; the
                    // cache key is this group's label alone.
                    String labelItems = GroupOneList.get(CURRENT_GROUP).label_id + "," + GroupTwoMap.get(CURRENT_GROUP).get(CURRENT_GROUP2).label_id + "," + safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id;
                    String categoryId = safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id;
                    getSafeEduLesson(labelItems, categoryId, groupPosition,GroupOneList.get(CURRENT_GROUP).courseType);
                }

            } else if (parent.isGroupExpanded(groupPosition)) {
                // An expanded group collapses on the next click regardless of its cache state.
                el_intergrationCourse.collapseGroup(groupPosition);
            } else if (!parent.isGroupExpanded(groupPosition) && eachSafeEdu.containsKey(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id)) {
                if(eachSafeEdu.get(safeedu.get(CURRENT_GROUP2 + CURRENT_GROUP*10).get(groupPosition).label_id).size() == 0){
                    ToastUtils.show(InterestCourseActivity.this,"暂无课程，敬请期待");
                }
                // Cached lessons expand immediately, without a request.
                el_intergrationCourse.expandGroup(groupPosition);
            }
            // Returning true stops the list's own toggle, so every expand and collapse goes
            // through this listener.
            return true;
        }
    }


    /**
     * 课程列表RecyclerView的Adapter类
     */
    class RecyclerViewAdapter extends RecyclerView.Adapter {
        private static final int NORMAL = 0;
        private static final int FOOTER = 1;
        RelativeLayout.LayoutParams params;
        private OnItemClickListener listener;
        /**
         * Cell width for three columns: with a 1080-pixel screen and dip2px(…, 12) returning 36,
         * the width is (1080 - 216) / 3 = 288 pixels.
         */
        int pic_width = (screen_width - dip2px(InterestCourseActivity.this, 12)*6) / 3;
        private View footerView;

        public RecyclerViewAdapter(){
            params = new RelativeLayout.LayoutParams(pic_width,pic_width);
        }

        public void setFooterView(View footerView) {
            this.footerView = footerView;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case NORMAL:
                    View convertView = LayoutInflater.from(InterestCourseActivity.this).inflate(R.layout.item_perschoolpinyin, parent, false);
                    return new Holder(convertView);
                case FOOTER:
                    return new Holder(footerView);
            }

            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (getItemViewType(position) == FOOTER) {
                return;
            }
            if (holder instanceof Holder) {
                Holder tempHolder = (Holder) holder;
                tempHolder.imageView.setImageResource(R.drawable.interest_normal_icon);
                // Title and cover come from the list under the current key; cells are reused, so
                // the image is reset to the placeholder first.
                tempHolder.textView.setText(pingyinAndpingdu.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(position).title);
                if(!TextUtils.isEmpty(pingyinAndpingdu.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(position).cover_url)){
                    ImageLoaderWrapper.getDefault().displayImage(pingyinAndpingdu.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(position).cover_url, tempHolder.imageView);
                }

                // Same picked rule as the expandable list: the flag or a carried-over id marks the
                // cell and sets the flag.
                if(pingyinAndpingdu.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(position).isChoice ||
                        choiceIdList.contains(pingyinAndpingdu.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(position).resource_id)){
                    /*
                     * 从选中的集合选中的id来对比
                     * 选中状态
                     * */

                    pingyinAndpingdu.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).get(position).isChoice = true;
                    tempHolder.iv_choiceBtnBg.setVisibility(View.VISIBLE);
                }else {
                    /*
                     * 未选中状态
                     * */
                    tempHolder.iv_choiceBtnBg.setVisibility(View.GONE);


                }

                // The bound position is captured; notifyDataSetChanged after each pick rebinds it,
                // so the position stays in step with the list.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClick(position);
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position + 1 == getItemCount()) {
                return NORMAL;
            } else {
                return NORMAL;
            }
        }

        @Override
        public int getItemCount() {
            // Zero until the lessons for the current key are cached, so the grid is empty while
            // they load.
            return (pingyinAndpingdu.containsKey(CURRENT_GROUP * 10 + CURRENT_GROUP2)) ? pingyinAndpingdu.get(CURRENT_GROUP * 10 + CURRENT_GROUP2).size() : 0;
        }

        public class Holder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public ImageView iv_choiceBtnBg;
            public TextView textView;

            public Holder(View itemView) {
                super(itemView);
                // The footer view has none of the item's child views, so the lookups are skipped
                // for it.
                if (itemView == footerView) {
                    return;
                }
                imageView = (ImageView) itemView.findViewById(R.id.child_imageview);
                iv_choiceBtnBg = (ImageView) itemView.findViewById(R.id.child_imageview_choice);
                // Both image views share one square params object sized from pic_width.
                iv_choiceBtnBg.setLayoutParams(params);
                imageView.setLayoutParams(params);
                textView = (TextView) itemView.findViewById(R.id.child_textview);
            }
        }
    }

    /**
     * Implemented by the anonymous listener in initView; the grid adapter passes the tapped item's
     * position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled like the header's left button: with picks made it asks first, and the
        // key is consumed in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(tv_rightBtn.getVisibility() == View.VISIBLE){
                new DialogUtils(InterestCourseActivity.this, "center", true).setMessage("是否放弃本次操作？")
                        .setButtons("取消", "确定", new DialogUtils.OnDialogButtonClickListener() {
                            @Override
                            public void onDialogButtonClick(Context context, DialogUtils dialogUtils, Dialog dialog, int whichAction, int whichButton) {
                                if(whichButton ==1){
                                    dialog.dismiss();
                                    finish();
                                }else {
                                    dialog.dismiss();
                                }
                            }
                        }).create().show();
            }else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * Visible-time accounting: startTime and endTime bound each visible stretch and totalTime sums
     * them.
     */
    private long startTime = 0;
    private long endTime = 0;
    private long totalTime = 0;
    private long realStartTime = 0;
    private long realEndTime = 0;

    @Override
    protected void onResume() {
        // Marks the start of a visible stretch.
        startTime = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    protected void onPause() {
        endTime = System.currentTimeMillis();
        // Adds the finished stretch: visible for 2000 ms, paused, then 2500 ms more gives a total
        // of 4500.
        totalTime = totalTime + (endTime-startTime);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        realEndTime = System.currentTimeMillis();
        // Reported only when visible time exceeds 3000 ms; the begin and end times span from
        // onCreate to destruction, while view_time is only the visible part.
        if(totalTime > 3000){
            Map<String,String> map = new HashMap<>();
            map.put("user_type","教师");
            map.put("view_time_begin",TimeUtils.formatTime(realStartTime,"yyyy-MM-dd HH:mm:ss"));
            map.put("view_time_end",TimeUtils.formatTime(realEndTime,"yyyy-MM-dd HH:mm:ss"));
            map.put("custom_page_name","HobbyCorese");
            map.put("view_time",String.valueOf(totalTime));
            StatisticsManager.getInit().sendPagePathEvent("兴趣课程",totalTime,map);
        }
        super.onDestroy();

    }
}
