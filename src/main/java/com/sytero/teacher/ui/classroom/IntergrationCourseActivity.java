/*
 * Lets a teacher browse and pick integration-course lessons for a class. It fetches the grade
 * categories of the launching category and shows one image button per recognised grade; checking a
 * grade fetches its area categories, and clicking an area fetches its lessons into an expandable
 * list drawn three covers per row. The code shares its state in fields: GroupOneList holds grades,
 * parent_map holds areas per grade button index, child_map holds lessons per area label, and
 * choiceDataList with choiceIdList hold the selection, seeded from lessons passed in at launch.
 * CURRENT_STATE routes each category reply, so the grade fetch has to finish before any area
 * fetch. In edit mode, cover taps toggle the selection and the right title button submits it;
 * otherwise a tap opens the lesson, and on destroy the time spent resumed is reported as a page
 * event when it is over three seconds.
 */
package com.sytero.teacher.ui.classroom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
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

import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.AddIntegrationCourse;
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
import com.sytero.teacher.ui.common.Statistics.StatisticsManager;
import com.sytero.teacher.ui.common.android.NonScrollExpandableListView;
import com.sytero.teacher.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.teacher.ui.ijkplayer.IjkplayerViewActivity;
import com.sytero.teacher.ui.login.LoginActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also serves as the click listener for the two title-bar buttons; both are handled in onClick.
 */
public class IntergrationCourseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Packs every launch argument as an extra that onCreate reads back. gradeId is only read when
     * isEdit is true. oldOtherLessonList is read with getSerializableExtra, so it travels as a
     * serializable ArrayList.
     */
    public static void launch(Context context,String title_text,String category_id,String class_id,boolean isEdit,String dateString,ArrayList<HomePageListBean.Data.PlanBean.LessonBean> oldOtherLessonList,String fromFragment,String gradeId){
        Intent intent = new Intent(context,IntergrationCourseActivity.class);
        intent.putExtra("title_text",title_text);
        intent.putExtra("category_id",category_id);
        intent.putExtra("class_id",class_id);
        intent.putExtra("isEdit",isEdit);
        intent.putExtra("dateString",dateString);
        intent.putExtra("fromFragment",fromFragment);
        intent.putExtra("oldOtherLessonList",oldOtherLessonList);
        intent.putExtra("gradeId",gradeId);
        context.startActivity(intent);
    }
    // 定义全局变量
    private final int GET_INTERGRATIONCOURSE_ID = 1;
    /**
     * State for area fetches of one grade. Together with GET_INTERGRATIONCOURSE_ID it tells the
     * shared category callback and the retry button which request is in progress.
     */
    private final int GET_CLASSTYPE_ID = 2;
    private final int GET_PARENTCOURSE_ID = 3;
    /**
     * Zero means no request has been made yet, which is the only case where initData starts the
     * grade fetch. The value then becomes GET_INTERGRATIONCOURSE_ID, and it becomes
     * GET_CLASSTYPE_ID once a non-empty grade reply has been handled.
     */
    private int CURRENT_STATE = 0;
    /**
     * Index of the checked button in rg_containerOne. It is the key into parent_map and the index
     * into GroupOneList, and the adapter only shows the areas stored under this key.
     */
    private int CURRENT_GROUP = 0;
    private String title_text = "";
    private String category_id = "";
    private String class_id = "";
    private String dateString = "";
    private String fromFragment = "";

    // 定义组件
    private LinearLayout ll_leftBack, no_data_layout;
    private RadioGroup rg_containerOne,rg_containerTwo;
    private TextView tv_titlecenter,tv_rightBtn,tv_prompt;
    private HorizontalScrollView hsv_container1, hsv_container2;
    private NonScrollExpandableListView el_intergrationCourse;
    private ExpandableListViewAdapter expandableListViewAdapter;
    private ExListViewGroupListener exListViewGroupListener = new ExListViewGroupListener();
    private LocalPreferencesHelper localPreferencesHelper;
    private int screen_width;
    /**
     * Set when a category fetch opens its progress dialog. The area fetch starts while the grade
     * fetch's dialog is still open, and the flag keeps it from opening a second one. It is cleared
     * when area data arrives or on a network error.
     */
    private boolean showingProgress = false;
    private Button btn_tryagain;
    private ImageView iv_nodata;

    /**
     *  使用Arraylist中的成员类模拟一个映射关系，将RadioGroup包含的RadioButton的选择状态与显示的班型信息一一映射，方便于获取数据
     */
    private ArrayList<MappingBean> GroupOneList = new ArrayList<MappingBean>();
    /**
     * Entries for the text buttons that initRadioGroupTwo builds in rg_containerTwo, one button
     * per entry in list order.
     */
    private ArrayList<MappingBean> GroupTwoList = new ArrayList<MappingBean>();

    /**
     * 使用Hashmap和Arraylist模拟区域和课程的父子嵌套关系
     */
    private HashMap<Integer,ArrayList<CategoryListBean.CategoryBean>> parent_map = new HashMap<Integer,ArrayList<CategoryListBean.CategoryBean>>();
    /**
     * Lessons cached per area label_id. getLesson only puts non-empty results here, so an area
     * with no lessons is requested again each time its group is clicked.
     */
    private HashMap<String,ArrayList<LessonListBean.LessonBean>> child_map = new HashMap<String,ArrayList<LessonListBean.LessonBean>>();
    /**
     * Selected lesson beans in the order they were chosen; submit sends exactly this list. Entries
     * come from the launch list or from taps in edit mode, and unlike child_map they survive grade
     * switches.
     */
    private ArrayList<LessonListBean.LessonBean> choiceDataList = new ArrayList<LessonListBean.LessonBean>();
    private int current_gradeid = 0 ;
    /**
     * True while a lesson request is in flight. The group listener ignores clicks on unloaded
     * areas until it clears, so quick repeated taps don't start parallel requests.
     */
    private boolean gettingResource = false;

    /**
     * One recognised grade. rb_background is the drawable for its button, class_type its name,
     * class_type_id the category id used to fetch its areas, and label_id the grade label that
     * getLesson joins with an area label.
     */
    class MappingBean{
        public int rb_background;
        public String class_type;
        public String class_type_id;
        public String label_id;
    }

    /**
     * 定义资源
     */
    private int[] rb_buttonbackground = {R.drawable.selector_nurseryclass_up,R.drawable.selector_nurseryclass_down,
                                         R.drawable.selector_smallclass_up,R.drawable.selector_smallclass_down,
                                         R.drawable.selector_middleclass_up,R.drawable.selector_middleclass_down,
                                         R.drawable.selector_bigclass_up,R.drawable.selector_bigclass_down,
                                         R.drawable.selector_preschoolclass_up,R.drawable.selector_preschoolclass_down};

    /**
     * Parallel to rb_buttonbackground: a category whose name equals entry j gets drawable j, so
     * "中班上" at index 4 gets the middle-class-up selector. A category name not in this array gets
     * no button at all.
     */
    private String[] classes_type = {"托班上","托班下","小班上","小班下","中班上",
                                     "中班下","大班上","大班下","大大班上","大大班下"};


    /**
     * Reads the extras and seeds the selection, then binds views and starts loading. The adapter
     * is created right after screen_width is read because its field initializers size the cover
     * images from that width.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intergrationcourse);
        realStartTime = System.currentTimeMillis();

        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels. It is read once, by the adapter's initializers, to split a row
        // into three covers.
        screen_width = wm.getDefaultDisplay().getWidth();
        expandableListViewAdapter = new ExpandableListViewAdapter();
        category_id = getIntent().getStringExtra("category_id");
        class_id = getIntent().getStringExtra("class_id");
        dateString = getIntent().getStringExtra("dateString");
        fromFragment = getIntent().getStringExtra("fromFragment");
        // In edit mode the gradeId extra narrows the screen to that one grade. Its name becomes
        // currentClass, which is used as the title and later filters GroupOneList. An id that
        // transformId doesn't map gives "", which falls back to the default title and shows all
        // grades.
        if(getIntent().getBooleanExtra("isEdit",false)){
            String gradeid = getIntent().getStringExtra("gradeId");
            currentClass = transformId(gradeid);
            title_text = TextUtils.isEmpty(currentClass) ? "整合课程" : currentClass;
        }else {
            title_text = "整合课程";
        }

        if (getIntent().getSerializableExtra("oldOtherLessonList") != null) {
            oldLessonList.addAll((ArrayList<HomePageListBean.Data.PlanBean.LessonBean>) getIntent().getSerializableExtra("oldOtherLessonList"));
        }
        if (oldLessonList != null && oldLessonList.size() > 0) {
            // Each lesson passed in starts out selected. Its resource id goes into choiceIdList so
            // its cover shows the marker once loaded. Its plan_id is copied onto the resource
            // bean, so submit can reuse that id instead of looking it up in the server reply.
            for (int i = 0; i < oldLessonList.size(); i++) {
                choiceIdList.add(oldLessonList.get(i).resource_info.resource_id);
                oldLessonList.get(i).resource_info.plan_id = oldLessonList.get(i).plan_id;
                choiceDataList.add(oldLessonList.get(i).resource_info);
            }
        }
        // Views are bound before initData because its callbacks touch the list, the grade radio
        // group, the prompt text and the no-data layout.
        initHeader();
        initView();
        initData();
    }

    public void initView() {
        el_intergrationCourse = (NonScrollExpandableListView) findViewById(R.id.intergrationcourse_list);
        // Removes the default group arrow; getGroupView draws its own fold or expand image
        // instead.
        el_intergrationCourse.setGroupIndicator(null);
        el_intergrationCourse.setAdapter(expandableListViewAdapter);
        el_intergrationCourse.setOnGroupClickListener(exListViewGroupListener);
        no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        btn_tryagain = (Button) findViewById(R.id.tryagain);
        tv_prompt = (TextView) findViewById(R.id.prompt);
        iv_nodata = (ImageView) findViewById(R.id.nodatapic);

        // Retry repeats whichever category request CURRENT_STATE names. That is the grade fetch if
        // it never succeeded, or else the area fetch for the currently checked grade.
        btn_tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (CURRENT_STATE) {
                    case GET_INTERGRATIONCOURSE_ID:
                        getCategoryResource(category_id);
                        break;

                    case GET_CLASSTYPE_ID:
                        getCategoryResource(GroupOneList.get(CURRENT_GROUP).class_type_id);
                        // The list stays hidden until the area reply shows it again.
                        el_intergrationCourse.setVisibility(View.GONE);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * 将年级id转换为班型名称
     */
    private String transformId(String grade_id) {
        // Maps grade ids "1" to "10" to the names used in classes_type, but not in that array's
        // order: "7" is 托班上, which is index 0 there. Any other id returns "".
        String class_type = "";
        switch (grade_id) {

            case "1":
                class_type = "小班上";
                break;

            case "2":
                class_type = "小班下";
                break;

            case "3":
                class_type = "中班上";
                break;

            case "4":
                class_type = "中班下";
                break;

            case "5":
                class_type = "大班上";
                break;

            case "6":
                class_type = "大班下";
                break;

            case "7":
                class_type = "托班上";
                break;

            case "8":
                class_type = "托班下";
                break;

            case "9":
                class_type = "大大班上";
                break;

            case "10":
                class_type = "大大班下";
                break;

            default:
                break;
        }
        return class_type;
    }

    /**
     * Binds the title bar and the two button rows. Only the grade row's listener does any work; it
     * drives every area fetch after the first grade reply.
     */
    public void initHeader() {
        View titleBarLayout = findViewById(R.id.header);
        ll_leftBack = (LinearLayout) titleBarLayout.findViewById(R.id.left_next_text_layout);
        ll_leftBack.setOnClickListener(this);
        tv_rightBtn = (TextView) titleBarLayout.findViewById(R.id.right_next_text_layout);
        tv_rightBtn.setOnClickListener(this);
        tv_titlecenter = (TextView) titleBarLayout.findViewById(R.id.title_center);
        tv_titlecenter.setText(title_text);
        hsv_container1 = (HorizontalScrollView) findViewById(R.id.hsv_container1);
        hsv_container2 = (HorizontalScrollView) findViewById(R.id.hsv_container2);
        rg_containerOne = (RadioGroup) titleBarLayout.findViewById(R.id.radiogroup_container1);
        rg_containerTwo = (RadioGroup) titleBarLayout.findViewById(R.id.radiogroup_container2);
        // Fires both when the user checks a grade and when initRadioGroudOne checks the first one.
        // It collapses every area, drops the cached lessons and rebuilds choiceIdList. It then
        // shows the cached areas for that index, or fetches them.
        rg_containerOne.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The button's position in the group matches its GroupOneList position, because
                // initRadioGroudOne adds the buttons in list order.
                int index = group.indexOfChild(group.findViewById(checkedId));
                for (int i = 0; i < expandableListViewAdapter.getGroupCount(); i++){
                    el_intergrationCourse.collapseGroup(i);
                }
                // The lesson cache key has no grade, so it is dropped when the grade changes.
                child_map.clear();
                // Taps in edit mode add only to choiceDataList, and removeChoice trims both lists.
                // Rebuilding the ids from choiceDataList therefore marks every chosen lesson after
                // a reload, including those chosen by tap whose reloaded beans may not have
                // isChoice set.
                choiceIdList.clear();
                for (LessonListBean.LessonBean bean : choiceDataList){
                    choiceIdList.add(bean.resource_id);
                }
                // parent_map is keyed by button index, so a grade checked earlier reuses its areas
                // without a new request.
                if (parent_map.containsKey(index)) {
                    CURRENT_GROUP = index;
                    no_data_layout.setVisibility(View.GONE);
                    el_intergrationCourse.setVisibility(View.VISIBLE);
                    // Makes the adapter reread parent_map under the new CURRENT_GROUP.
                    expandableListViewAdapter.notifyDataSetChanged();
                } else {
                    // The state is set before the request so that the shared callback treats the
                    // reply as areas and stores it under this index.
                    CURRENT_STATE = GET_CLASSTYPE_ID;
                    CURRENT_GROUP = index;
                    getCategoryResource(GroupOneList.get(index).class_type_id);
                    el_intergrationCourse.setVisibility(View.GONE);
                }
            }
        });
        rg_containerTwo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });
    }

    /**
     * 动态生成顶部班型选择按钮组
     * @param needdata
     */
    public void initRadioGroudOne(boolean needdata) {
        // Adds one image radio button per GroupOneList entry, then checks the first. That check
        // fires the rg_containerOne listener, which starts the area fetch for index 0. It doesn't
        // clear the group before adding, and it is called with true only from the grade-reply
        // branch.
        if (needdata) {
            rg_containerOne.setVisibility(View.VISIBLE);
            // All buttons share this one params object: wrap width, full height, and a side margin
            // of 6 passed through dip2px.
            RadioGroup.LayoutParams container_params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
            container_params.setMargins(dip2px(this,6), 0, dip2px(this,6), 0);

            if (GroupOneList.size() > 0) {
                for (int i = 0; i < GroupOneList.size(); i++) {
                    RadioButton mRadioButton = new RadioButton(this);
                    rg_containerOne.addView(mRadioButton);
                    mRadioButton.setButtonDrawable(GroupOneList.get(i).rb_background);
                    mRadioButton.setBackground(null);
                    mRadioButton.setLayoutParams(container_params);
                }
                //获得第一个RadioButton
                RadioButton choiced = (RadioButton) rg_containerOne.getChildAt(0);
                choiced.setChecked(true);
                // In edit mode the list holds at most the one matching grade, so the row is hidden
                // after it is checked. The check has already started that grade's area fetch.
                if (!TextUtils.isEmpty(currentClass))
                    rg_containerOne.setVisibility(View.GONE);
            } else {
                rg_containerOne.setVisibility(View.GONE);
            }
        } else {
            rg_containerOne.setVisibility(View.GONE);
        }
    }

    /**
     * 动态生成底部方向选择按钮组
     * @param needdata
     */
    public void initRadioGroupTwo(boolean needdata) {
        // Clears rg_containerTwo and rebuilds it as text buttons from GroupTwoList, each 25 high
        // after dip2px with the classtype color and background selectors. It then checks the first
        // button; an empty list or false hides the row instead.
        if (needdata) {
            rg_containerTwo.setVisibility(View.VISIBLE);
            rg_containerTwo.removeAllViews();
            RadioGroup.LayoutParams container_params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, dip2px(this, 25));
            container_params.setMargins(dip2px(this, 6), 0, dip2px(this, 6), 0);
            ColorStateList colors = getBaseContext().getResources().getColorStateList(R.color.selector_classtype_word);

            if (GroupTwoList.size() > 0) {
                for (int i = 0; i < GroupTwoList.size(); i++) {
                    RadioButton mRadioButton = new RadioButton(this);
                    rg_containerTwo.addView(mRadioButton);
                    // An empty BitmapDrawable replaces the radio circle, so only the text and its
                    // background show.
                    mRadioButton.setButtonDrawable(new BitmapDrawable());
                    mRadioButton.setText(GroupTwoList.get(i).class_type);
                    mRadioButton.setTextColor(colors);
                    mRadioButton.setBackgroundResource(R.drawable.selector_classtype_background);
                    mRadioButton.setGravity(Gravity.CENTER);
                    mRadioButton.setLayoutParams(container_params);
                }
                //获得第一个RadioButton
                RadioButton choiced = (RadioButton) rg_containerTwo.getChildAt(0);
                choiced.setChecked(true);
            } else {
                rg_containerTwo.setVisibility(View.GONE);
            }
        } else {
            rg_containerTwo.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the grade fetch only when no request has been made, so any later call does nothing.
     */
    public void initData() {
        if (CURRENT_STATE == 0) {
            CURRENT_STATE = GET_INTERGRATIONCOURSE_ID;
            getCategoryResource(category_id);
        }
    }

    /**
     * One callback serves both kinds of category request. CURRENT_STATE, as read when the reply
     * arrives, decides whether the data lists grades or areas. After a non-empty grade reply the
     * dialog is left open, because checking the first button at once starts the area fetch, whose
     * reply closes it.
     */
    public void getCategoryResource(final String category_id){
        final UserBusinessController controller = UserBusinessController.getInstance();
        String access_token = localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        controller.getCategoryResource(access_token,category_id, new Listener<CategoryListBean>() {
            @Override
            public void onStart(Object... params) {
                if (!showingProgress){
                    showProgressDialog("正在获取数据中,请稍候...");
                    showingProgress = true;
                }
            }

            @Override
            public void onComplete(CategoryListBean categoryListBean, Object... params) {
                // Grade and area replies share this check: an empty or missing list in either
                // state closes the dialog and shows the no-data message.
                if(categoryListBean.data != null && categoryListBean.data.size() > 0){
                    no_data_layout.setVisibility(View.GONE);
                    switch(CURRENT_STATE){
                        case GET_INTERGRATIONCOURSE_ID:
                            // Each category is compared with classes_type, and the first equal
                            // name supplies its drawable and ends the inner loop. In edit mode
                            // only the name equal to currentClass is kept: with 小班上 and 中班上
                            // returned and currentClass 中班上, GroupOneList gets one entry.
                            for(int i = 0; i < categoryListBean.data.size(); i++){
                                for (int j = 0; j < classes_type.length; j++){
                                    if (categoryListBean.data.get(i).category_name.equals(classes_type[j])){
                                        MappingBean m = new MappingBean();
                                        m.class_type = categoryListBean.data.get(i).category_name;
                                        m.class_type_id = categoryListBean.data.get(i).category_id;
                                        m.label_id = categoryListBean.data.get(i).label_id;
                                        m.rb_background = rb_buttonbackground[j];
                                        if (!TextUtils.isEmpty(currentClass)){
                                            if (categoryListBean.data.get(i).category_name.equals(currentClass))
                                                GroupOneList.add(m);
                                        }else {
                                            GroupOneList.add(m);
                                        }
                                        break;
                                    }
                                }
                            }
                            // The state moves to area mode before initRadioGroudOne runs. That
                            // call checks the first button at once, and the area request this
                            // starts has to be routed to the GET_CLASSTYPE_ID branch.
                            CURRENT_STATE = GET_CLASSTYPE_ID;
                            // No category name matched classes_type, or none matched the edit
                            // grade. This shows the empty message with retry hidden, since
                            // repeating the request would return the same list.
                            if(GroupOneList.size() < 1){
                                dismissProgressDialog(true);
                                tv_prompt.setText("暂无数据，敬请期待！");
                                btn_tryagain.setVisibility(View.GONE);
                                no_data_layout.setVisibility(View.VISIBLE);
                                initRadioGroudOne(false);
                                initRadioGroupTwo(false);
                            }else{
                                initRadioGroudOne(true);
                                initRadioGroupTwo(false);
                            }
                            break;

                        case GET_CLASSTYPE_ID:
                            // Areas arrived: closes whichever dialog is open and clears
                            // showingProgress, so the next fetch can open one again.
                            dismissProgressDialog(true);
                            showingProgress = false;
                            el_intergrationCourse.setVisibility(View.VISIBLE);
                            if(categoryListBean.data != null && categoryListBean.data.size() > 0){
                                // Stored under the index current when the reply arrives, which is
                                // the grade that requested it unless the user switched grades in
                                // between.
                                parent_map.put(CURRENT_GROUP,categoryListBean.data);
                                expandableListViewAdapter.notifyDataSetChanged();
                            }
                            break;

                        default:
                            break;

                    }
                }else{
                    dismissProgressDialog(true);
                    tv_prompt.setText("暂无数据，敬请期待！");
                    btn_tryagain.setVisibility(View.GONE);
                    no_data_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String msg, Object... params) {
                dismissProgressDialog(true);
                ToastUtils.show(getActivity(), msg);
                if (msg.equals(ErrorUtil.userInvalid)) {
                    LoginActivity.launch(getActivity(), true);
                } else if (msg.equals(ErrorUtil.networkError)){
                    tv_prompt.setText("网络异常，请检查你的网络");
                    el_intergrationCourse.setVisibility(View.GONE);
                    iv_nodata.setImageResource(R.drawable.img_nosignal);
                    no_data_layout.setVisibility(View.VISIBLE);
                    showingProgress = false;
                }
            }
        });
    }


    /**
     * Fetches the lessons of one area. class_id is the grade label and the area label joined by a
     * comma, as the group listener builds it. group_id is the area label used as the cache key,
     * and position is the group to expand on success. The "50" and "0" arguments are passed
     * through unchanged.
     */
    public void getLesson(String class_id,final String group_id,final int position){
        UserBusinessController controller = UserBusinessController.getInstance();
        String access_token = localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        controller.getLesson(access_token, class_id, "50", "0", new Listener<LessonListBean>() {
            @Override
            public void onStart(Object... params) {
                gettingResource = true;
                showProgressDialog("正在获取数据中,请稍候...");
            }

            @Override
            public void onComplete(LessonListBean obj, Object... params) {
                dismissProgressDialog(true);
                gettingResource = false;
                if (obj != null) {
                    // An empty list is only toasted: nothing is cached and the group stays
                    // collapsed.
                    if (obj.data.data == null || obj.data.data.size() == 0) {
                        ToastUtils.show(IntergrationCourseActivity.this,"暂无课程，敬请期待");
                    } else {
                        // The cache is filled before expanding because expandGroup makes the list
                        // ask getChildrenCount, which reads child_map.
                        child_map.put(group_id,obj.data.data);
                        el_intergrationCourse.expandGroup(position,false);
                    }
                }
            }

            @Override
            public void onFail(String msg, Object... params) {
                dismissProgressDialog(true);
                ToastUtils.show(getActivity(), msg);
                gettingResource = false;
                if (msg.equals(ErrorUtil.userInvalid)){
                    LoginActivity.launch(getActivity(), true);
                }
            }
        });
    }



    /**
     * 分组点击：未加载过的分组先获取课程再展开，否则切换展开/折叠
     */
    class ExListViewGroupListener implements ExpandableListView.OnGroupClickListener {

        /**
         * childPosition is actually the group position. A collapsed, uncached area requests its
         * lessons, and the reply expands it. An expanded group collapses. A collapsed, cached one
         * expands at once. Returning true consumes the click, so the list doesn't also toggle the
         * group itself.
         */
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int childPosition, long id) {
            //点击折叠组所需做的操作
            if (!parent.isGroupExpanded(childPosition) && !child_map.containsKey(parent_map.get(CURRENT_GROUP).get(childPosition).label_id)) {
                // A click while another lesson request is running is dropped rather than queued;
                // the user has to click again after the reply.
                if (!gettingResource)
                    getLesson(GroupOneList.get(CURRENT_GROUP).label_id + "," + parent_map.get(CURRENT_GROUP).get(childPosition).label_id, parent_map.get(CURRENT_GROUP).get(childPosition).label_id, childPosition); //获取课程资源，成功后展开当前组
            } else if (parent.isGroupExpanded(childPosition)) {
                //点击展开组所需做的操作
                el_intergrationCourse.collapseGroup(childPosition);
            } else if (!parent.isGroupExpanded(childPosition) && child_map.containsKey(parent_map.get(Integer.valueOf(CURRENT_GROUP)).get(childPosition).label_id)) {
                if (child_map.get(parent_map.get(Integer.valueOf(CURRENT_GROUP)).get(childPosition).label_id).size() == 0)
                    ToastUtils.show(IntergrationCourseActivity.this, "暂无课程，敬请期待");
                el_intergrationCourse.expandGroup(childPosition);
            }
            return true;
        }
    }

    /**
     * 自定义适配器
     */
    class ExpandableListViewAdapter extends BaseExpandableListAdapter {

        /**
         * Cover side is the screen width minus 40 passed through dip2px, split in three. If that
         * converts to 120 px on a 1080 px screen, pic_width is (1080 − 120) / 3 = 320, and the
         * badge is 320 * 3 / 7 = 137 px, multiplied first so integer division loses less. These
         * run at construction in onCreate, after screen_width is set.
         */
        int pic_width = (screen_width - dip2px(IntergrationCourseActivity.this,(float)40))/3;
        /**
         * The cover and the selection marker share one size so the marker overlays the whole
         * cover. tagParams is anchored bottom-right in getChildView before it is applied to the
         * badges.
         */
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(pic_width,pic_width);
        RelativeLayout.LayoutParams choiceParams = new RelativeLayout.LayoutParams(pic_width,pic_width);
        FrameLayout.LayoutParams tagParams = new FrameLayout.LayoutParams(pic_width * 3 / 7,pic_width * 3/7);

        @Override
        public int getGroupCount() {

            // Counts the areas of the checked grade, or 0 until they arrive, so the list is empty
            // while an area fetch runs.
            return parent_map.containsKey(CURRENT_GROUP) ? parent_map.get(CURRENT_GROUP).size() : 0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Counts rows of three covers, rounded up: 7 lessons give 7 / 3 + 1 = 3 rows, 6 give 6
            // / 3 = 2, and an area with nothing cached has 0.
            int size = child_map.containsKey(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id) ? (
                    (child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).size() % 3 == 0) ?
                            child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).size() / 3 :
                            child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).size() / 3 + 1) : 0;

            return size;
        }

        @Override
        public Object getGroup(int groupPosition) {

            return parent_map.get(CURRENT_GROUP).get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {

            return child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {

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

        /**
         * Reuses recycled rows through the holder stored in the tag. The fold or expand image is
         * chosen from isExpanded on every bind, because the default indicator was removed in
         * initView.
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final ParentViewHolder holder;
            if (convertView == null) {
                holder = new ParentViewHolder();
                convertView = LayoutInflater.from(IntergrationCourseActivity.this).inflate(R.layout.item_intergrationcourse_parent, parent, false);
                holder.tv_parent = (TextView) convertView.findViewById(R.id.item_ExListViewParent_tv);
                holder.iv_parent = (ImageView) convertView.findViewById(R.id.item_ExListViewParent_iv);
                convertView.setTag(holder);
            } else {
                holder = (ParentViewHolder) convertView.getTag();
            }

            holder.tv_parent.setText(parent_map.get(CURRENT_GROUP).get(groupPosition).category_name);


            if (isExpanded) {

                holder.iv_parent.setBackgroundResource(R.drawable.img_expand);
            } else {

                holder.iv_parent.setBackgroundResource(R.drawable.img_fold);
            }
            return convertView;
        }

        /**
         * One child row shows up to three lessons of the area, at indexes num, num + 1 and num +
         * 2. Every value is set again on each bind because rows are recycled across groups and
         * positions.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final ChildViewHolder holder;
            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = LayoutInflater.from(IntergrationCourseActivity.this).inflate(R.layout.item_intergrationcourse_child, parent, false);
                holder.child_ll1 = (LinearLayout) convertView.findViewById(R.id.child_linearlayout1);
                holder.child_ll2 = (LinearLayout) convertView.findViewById(R.id.child_linearlayout2);
                holder.child_ll3 = (LinearLayout) convertView.findViewById(R.id.child_linearlayout3);
                holder.child_iv1 = (ImageView) convertView.findViewById(R.id.child_imageview1);
                holder.child_tv1 = (TextView) convertView.findViewById(R.id.child_textview1);
                holder.tag1 = (ImageView) convertView.findViewById(R.id.tag1);
                holder.child_iv2 = (ImageView) convertView.findViewById(R.id.child_imageview2);
                holder.child_tv2 = (TextView) convertView.findViewById(R.id.child_textview2);
                holder.tag2 = (ImageView) convertView.findViewById(R.id.tag2);
                holder.child_iv3 = (ImageView) convertView.findViewById(R.id.child_imageview3);
                holder.child_tv3 = (TextView) convertView.findViewById(R.id.child_textview3);
                holder.tag3 = (ImageView) convertView.findViewById(R.id.tag3);
                holder.child_iv1_selected = (ImageView) convertView.findViewById(R.id.child_imageview1_choice);
                holder.child_iv2_selected = (ImageView) convertView.findViewById(R.id.child_imageview2_choice);
                holder.child_iv3_selected = (ImageView) convertView.findViewById(R.id.child_imageview3_choice);
                holder.child_iv1.setLayoutParams(params);
                holder.child_iv2.setLayoutParams(params);
                holder.child_iv3.setLayoutParams(params);
                holder.child_iv1_selected.setLayoutParams(choiceParams);
                holder.child_iv2_selected.setLayoutParams(choiceParams);
                holder.child_iv3_selected.setLayoutParams(choiceParams);
                tagParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                holder.tag1.setLayoutParams(tagParams);
                holder.tag2.setLayoutParams(tagParams);
                holder.tag3.setLayoutParams(tagParams);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            // Covers are reset to the placeholder first. A recycled row still holds its previous
            // images, and a lesson with an empty cover_url loads nothing over it.
            holder.child_iv1.setImageResource(R.drawable.campaign_normal_icon);
            holder.child_iv2.setImageResource(R.drawable.campaign_normal_icon);
            holder.child_iv3.setImageResource(R.drawable.campaign_normal_icon);

            // First lesson index of this row: row 2 starts at lesson 6.
            int num = childPosition * 3;
            //当前行能放满三个数据时
            if (num + 3 <= child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).size()){
                holder.child_ll2.setVisibility(View.VISIBLE);
                holder.child_ll3.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).cover_url))
                    ImageLoaderWrapper.getDefault().displayImage(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).cover_url, holder.child_iv1,
                            new ImageLoaderWrapper.DisplayConfig.Builder().buildRounded(20));
                if (!TextUtils.isEmpty(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num + 1).cover_url))
                    ImageLoaderWrapper.getDefault().displayImage(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num + 1).cover_url, holder.child_iv2,
                            new ImageLoaderWrapper.DisplayConfig.Builder().buildRounded(20));
                if (!TextUtils.isEmpty(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num + 2).cover_url))
                    ImageLoaderWrapper.getDefault().displayImage(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num + 2).cover_url, holder.child_iv3,
                            new ImageLoaderWrapper.DisplayConfig.Builder().buildRounded(20));

                //设置封面下方标题
                holder.child_tv1.setText(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).title);
                holder.child_tv2.setText(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num + 1).title);
                holder.child_tv3.setText(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num + 2).title);
                //设置标签背景
                if (!TextUtils.isEmpty(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).focus)) {
                    holder.tag1.setVisibility(View.VISIBLE);
                    String[] split = child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).focus.split("[、|，]");
                    holder.tag1.setImageResource(getTagPicId(split[0]));
                }else{
                    holder.tag1.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num + 1).focus)) {
                    holder.tag2.setVisibility(View.VISIBLE);
                    String[] split = child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num + 1).focus.split("[、|，]");
                    holder.tag2.setImageResource(getTagPicId(split[0]));
                }else{
                    holder.tag2.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num + 2).focus)) {
                    holder.tag3.setVisibility(View.VISIBLE);
                    String[] split = child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num + 2).focus.split("[、|，]");
                    holder.tag3.setImageResource(getTagPicId(split[0]));
                }else{
                    holder.tag3.setVisibility(View.GONE);
                }

                //根据是否已经被选中设置选中状态标识的显示与否
                if (!child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).isChoice && !choiceIdList.contains(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).resource_id)) {
                    holder.child_iv1_selected.setVisibility(View.GONE);
                }else{
                    child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).isChoice = true;
                    holder.child_iv1_selected.setVisibility(View.VISIBLE);
                }
                if (!child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num + 1).isChoice && !choiceIdList.contains(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num + 1).resource_id)) {
                    holder.child_iv2_selected.setVisibility(View.GONE);
                }else{
                    child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num + 1).isChoice = true;
                    holder.child_iv2_selected.setVisibility(View.VISIBLE);
                }
                if (!child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num + 2).isChoice && !choiceIdList.contains(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num + 2).resource_id)) {
                    holder.child_iv3_selected.setVisibility(View.GONE);
                }else {
                    child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num + 2).isChoice = true;
                    holder.child_iv3_selected.setVisibility(View.VISIBLE);
                }

            }else{
                //最后一行缺少的数据个数
                int count = 3 - child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).size() % 3;
                if(count == 1){
                    if (!TextUtils.isEmpty(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).cover_url))
                        ImageLoaderWrapper.getDefault().displayImage(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).cover_url, holder.child_iv1,
                                new ImageLoaderWrapper.DisplayConfig.Builder().buildRounded(20));
                    if (!TextUtils.isEmpty(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num + 1).cover_url))
                        ImageLoaderWrapper.getDefault().displayImage(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num + 1).cover_url, holder.child_iv2,
                                new ImageLoaderWrapper.DisplayConfig.Builder().buildRounded(20));
                    //设置封面下方标题
                    holder.child_tv1.setText(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).title);
                    holder.child_tv2.setText(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num + 1).title);
                    holder.child_ll2.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the empty slot's width, so the remaining
                    // covers line up with those in full rows above.
                    holder.child_ll3.setVisibility(View.INVISIBLE);

                    //设置标签背景
                    if (!TextUtils.isEmpty(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).focus)) {
                        holder.tag1.setVisibility(View.VISIBLE);
                        String[] split = child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).focus.split("[、|，]");
                        holder.tag1.setImageResource(getTagPicId(split[0]));
                    } else {
                        holder.tag1.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num + 1).focus)) {
                        holder.tag2.setVisibility(View.VISIBLE);
                        String[] split = child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num + 1).focus.split("[、|，]");
                        holder.tag2.setImageResource(getTagPicId(split[0]));
                    } else {
                        holder.tag2.setVisibility(View.GONE);
                    }

                    //根据是否已经被选中设置选中状态标识的显示与否
                    if (!child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).isChoice && !choiceIdList.contains(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).resource_id)) {
                        holder.child_iv1_selected.setVisibility(View.GONE);
                    } else {
                        child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).isChoice = true;
                        holder.child_iv1_selected.setVisibility(View.VISIBLE);
                    }
                    if (!child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num + 1).isChoice && !choiceIdList.contains(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num + 1).resource_id)) {
                        holder.child_iv2_selected.setVisibility(View.GONE);
                    } else {
                        child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num + 1).isChoice = true;
                        holder.child_iv2_selected.setVisibility(View.VISIBLE);
                    }
                }else if(count == 2){
                    if (!TextUtils.isEmpty(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).cover_url))
                        ImageLoaderWrapper.getDefault().displayImage(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).cover_url, holder.child_iv1,
                                new ImageLoaderWrapper.DisplayConfig.Builder().buildRounded(20));
                    holder.child_tv1.setText(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).title);
                    holder.child_ll3.setVisibility(View.INVISIBLE);
                    holder.child_ll2.setVisibility(View.INVISIBLE);

                    //设置标签背景
                    if (!TextUtils.isEmpty(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).focus)) {
                        holder.tag1.setVisibility(View.VISIBLE);
                        String[] split = child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).focus.split("[、|，]");
                        holder.tag1.setImageResource(getTagPicId(split[0]));
                    }else{
                        holder.tag1.setVisibility(View.GONE);
                    }

                    //根据是否已经被选中设置选中状态标识的显示与否
                   if(!child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).isChoice  && !choiceIdList.contains(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).resource_id))
                       holder.child_iv1_selected.setVisibility(View.GONE);
                   else {
                       child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).isChoice = true;
                       holder.child_iv1_selected.setVisibility(View.VISIBLE);
                   }

                }
            }
            // Listeners are set again on every bind so that the captured groupPosition and
            // childPosition belong to the row now shown, not to the row this view last displayed.
            holder.child_ll1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int num = childPosition * 3;
                    // In edit mode a tap toggles selection and shows the submit button, which also
                    // makes leaving ask for confirmation. Selecting sets isChoice and appends the
                    // bean to choiceDataList. Deselecting clears isChoice and removes the id from
                    // both lists. Outside edit mode play_type 0 opens the web page and 1 plays
                    // mp4_url.
                    if(getIntent().getBooleanExtra("isEdit",false)){
                        /**已选状态可以取消 前提，要是编辑状态*/
                        tv_rightBtn.setVisibility(View.VISIBLE);
                        if (!child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).isChoice){
                            // v is the tapped slot, so the marker is found inside it and changed
                            // directly, without rebinding the list.
                            v.findViewById(R.id.image1_layout).findViewById(R.id.child_imageview1_choice).setVisibility(View.VISIBLE);
                            child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).isChoice = true;
                            choiceDataList.add(child_map.get(parent_map.get(Integer.valueOf(CURRENT_GROUP)).get(groupPosition).label_id).get(num));
                        } else{
                            v.findViewById(R.id.image1_layout).findViewById(R.id.child_imageview1_choice).setVisibility(View.GONE);
                            child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).isChoice = false;
                            removeChoice(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).resource_id);
                        }

                    }else {
                        switch (child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).play_type) {
                            case 0:
                                LessonListBean.LessonBean bean = child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num);
                                String url = bean.h5_url + "resource/manager/resource?id=" + bean.resource_id + "&type=12";
                                LessonWebViewActivity.launch(IntergrationCourseActivity.this, bean.resource_id, null, child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).title, null, null, null, 0, bean.h5_url);
                                break;
                            case 1:
                                IjkplayerViewActivity.launch(getActivity(), child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).mp4_url, child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).title, child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).resource_id, "整合课程");
                                break;
                            case 2:
                                break;
                        }
                    }
                }
            });
            holder.child_ll2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Second slot: same handling as the first, for the next index. It can only be
                    // tapped when visible, which is when that lesson exists.
                    int num = childPosition * 3 + 1;
                    if(getIntent().getBooleanExtra("isEdit",false)){
                        tv_rightBtn.setVisibility(View.VISIBLE);
                        if (!child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).isChoice){
                            v.findViewById(R.id.image2_layout).findViewById(R.id.child_imageview2_choice).setVisibility(View.VISIBLE);
                            child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).isChoice = true;
                            choiceDataList.add(child_map.get(parent_map.get(Integer.valueOf(CURRENT_GROUP)).get(groupPosition).label_id).get(num));
                        } else{
                            v.findViewById(R.id.image2_layout).findViewById(R.id.child_imageview2_choice).setVisibility(View.GONE);
                            child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).isChoice = false;
                            removeChoice(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).resource_id);
                        }

                    }else {
                        switch (child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).play_type) {
                            case 0:
                                LessonListBean.LessonBean bean = child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num);
                                String url = bean.h5_url + "resource/manager/resource?id=" + bean.resource_id + "&type=12";
                                LessonWebViewActivity.launch(IntergrationCourseActivity.this, bean.resource_id, null, child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).title, null, null, null, 0, bean.h5_url);
                                break;
                            case 1:
                                IjkplayerViewActivity.launch(getActivity(), child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).mp4_url, child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).title, child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).resource_id, "整合课程");
                                break;
                        }
                    }
                }
            });
            holder.child_ll3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Third slot: same handling, two indexes past the first; it is visible only in
                    // full rows.
                    int num = childPosition * 3 + 2;
                    if(getIntent().getBooleanExtra("isEdit",false)){
                        tv_rightBtn.setVisibility(View.VISIBLE);
                        if (!child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).isChoice){
                            v.findViewById(R.id.image3_layout).findViewById(R.id.child_imageview3_choice).setVisibility(View.VISIBLE);
                            child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).isChoice = true;
                            choiceDataList.add(child_map.get(parent_map.get(Integer.valueOf(CURRENT_GROUP)).get(groupPosition).label_id).get(num));
                        } else{
                            v.findViewById(R.id.image3_layout).findViewById(R.id.child_imageview3_choice).setVisibility(View.GONE);
                            child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).isChoice = false;
                            removeChoice(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).resource_id);
                        }

                    }else {
                        switch (child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).play_type) {
                            case 0:
                                LessonListBean.LessonBean bean = child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num);
                                String url = bean.h5_url + "resource/manager/resource?id=" + bean.resource_id + "&type=12";
                                LessonWebViewActivity.launch(IntergrationCourseActivity.this, bean.resource_id, null, child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).title, null, null, null, 0, bean.h5_url);
                                break;
                            case 1:
                                IjkplayerViewActivity.launch(getActivity(), child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).mp4_url, child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).title, child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(num).resource_id, "整合课程");
                                break;
                        }
                    }
                }
            });

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {

            return false;
        }

        class ParentViewHolder {
            public TextView tv_parent;
            public ImageView iv_parent;
        }

        class ChildViewHolder {
            public LinearLayout child_ll1;
            public LinearLayout child_ll2;
            public LinearLayout child_ll3;
            public ImageView child_iv1;
            public TextView child_tv1;
            public ImageView tag1;
            public ImageView child_iv2;
            public TextView child_tv2;
            public ImageView tag2;
            public ImageView child_iv3;
            public TextView child_tv3;
            public ImageView tag3;
            public ImageView child_iv1_selected;
            public ImageView child_iv2_selected;
            public ImageView child_iv3_selected;
        }


        /**
         * Maps five subject names to badge icons; any other name, including the text of an unsplit
         * focus, gets the health icon.
         */
        public int getTagPicId(String category){
            int id;
            switch(category){

                case "健康":
                    id = R.drawable.icon_health;
                    break;

                case "科学":
                    id = R.drawable.icon_science;
                    break;

                case "社会":
                    id = R.drawable.icon_society;
                    break;

                case "艺术":
                    id = R.drawable.icon_art;
                    break;

                case "语言":
                    id = R.drawable.icon_language;
                    break;

                default:
                    id = R.drawable.icon_health;
                    break;
            }
            return id;
        }

    }

    /**
     * Grade name from transformId in edit mode, "" otherwise. When non-empty it limits
     * GroupOneList to that grade and hides the grade row.
     */
    private String currentClass = "";
    //暂存已选的item
    private ArrayList<HomePageListBean.Data.PlanBean.LessonBean> oldLessonList = new ArrayList<>();
    /**
     * Resource ids whose covers show the selection marker. It is seeded from the launch list,
     * rebuilt from choiceDataList on every grade switch, and shrunk by removeChoice.
     */
    private ArrayList<String> choiceIdList = new ArrayList<>();
    /**
     * Removes the first bean with that id from choiceDataList and one occurrence of the id from
     * choiceIdList. An id in neither list changes nothing.
     */
    public void removeChoice(String resource_id){
        for(int i=0; i<choiceDataList.size(); i++) {
            if (choiceDataList.get(i).resource_id.equals(resource_id)) {
                choiceDataList.remove(choiceDataList.get(i));
                break;
            }
        }
        if(choiceIdList.contains(resource_id))
            choiceIdList.remove(resource_id);
    }

    /**
     * Handles the two title-bar buttons: back, which may confirm before leaving, and submit, whose
     * handling depends on fromFragment.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.left_next_text_layout:
                // A visible submit button means at least one toggle happened in edit mode, so
                // leaving asks first. buttonIndex 1 is the second button, 确定, which finishes; the
                // other only closes the dialog.
                if (tv_rightBtn.getVisibility() == View.VISIBLE){
                    new DialogUtils(this, "center", true).setMessage("是否放弃本次操作？").setButtons("取消", "确定", new DialogUtils.OnDialogButtonClickListener() {
                        @Override
                        public void onDialogButtonClick(Context context, DialogUtils dialogUtils, Dialog dialog, int id, int buttonIndex) {
                            if(buttonIndex == 1){
                                dialog.dismiss();
                                finish();
                            }else{
                                dialog.dismiss();
                            }
                        }
                    }).create().show();
                } else
                finish();
                break;

            case R.id.right_next_text_layout:
                if(choiceDataList != null && choiceDataList.size() > 0) {
                    // The three day fragments save through the server before getting their event.
                    // teachPlan only gets an event. Any other fromFragment value leaves the submit
                    // with no effect.
                    if (fromFragment.equals("lessonTodayFragment") || fromFragment.equals("lessonYesterdayFragment") || fromFragment.equals("lessonTomarrowFragment")) {
                        try {
                            // The body is a one-element array, {"date": dateString, "lesson_id":
                            // [ids]} with ids in selection order. Choosing lessons a and b gives
                            // [{"date": dateString, "lesson_id": ["a", "b"]}].
                            JSONArray planArray = new JSONArray();
                            JSONObject planObj = new JSONObject();
                            planObj.put("date", dateString);
                            JSONArray LessonArray = new JSONArray();
                            for (int i = 0; i < choiceDataList.size(); i++) {
                                LessonArray.put(choiceDataList.get(i).resource_id);
                            }
                            planObj.put("lesson_id", LessonArray);
                            planArray.put(planObj);
                            UserBusinessController controller = UserBusinessController.getInstance();
                            String access_token = localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
                            // class_id comes from the launch extras, and the 1 is passed through
                            // as given.
                            controller.addIntegraLesson(access_token, planArray.toString(), class_id, 1, new Listener<AddIntegrationCourse>() {
                                @Override
                                public void onStart(Object... params) {
                                    showProgressDialog("提交数据中,请稍候...");
                                }

                                @Override
                                public void onComplete(AddIntegrationCourse obj, Object... params) {
                                    dismissProgressDialog(false);
                                    ToastUtils.show(getActivity(), "操作成功");
                                    // Each selected lesson is rebuilt in the plan-lesson shape
                                    // that the day events carry, copying id, title, cover, play
                                    // type, page url and focus.
                                    ArrayList<HomePageListBean.Data.PlanBean.LessonBean> mResponsearray = new ArrayList<>();
                                    for (int i = 0; i < choiceDataList.size(); i++) {
                                        HomePageListBean.Data.PlanBean.LessonBean model = new HomePageListBean.Data.PlanBean.LessonBean();
                                        model.resource_info = new LessonListBean.LessonBean();
                                        model.resource_info.resource_id = choiceDataList.get(i).resource_id;
                                        model.resource_info.title = choiceDataList.get(i).title;
                                        model.resource_info.cover_url = choiceDataList.get(i).cover_url;
                                        // A lesson passed in at launch carries the plan_id copied
                                        // in onCreate. A newly chosen one takes it from the
                                        // reply's plan_lesson entry with the same resource id, and
                                        // it stays unset if none matches.
                                        if (TextUtils.isEmpty(choiceDataList.get(i).plan_id)){
                                            for (int j = 0; j < obj.data.plan_lesson.size(); j++) {
                                                if (obj.data.plan_lesson.get(j).resource_info.resource_id.equals(choiceDataList.get(i).resource_id)) {
                                                    model.plan_id = obj.data.plan_lesson.get(j).plan_id;
                                                    break;
                                                }
                                            }
                                        }else
                                            model.plan_id = choiceDataList.get(i).plan_id;
                                        // plan_status is a string on the lesson bean but an int on
                                        // the plan bean; null becomes 0.
                                        model.plan_status = choiceDataList.get(i).plan_status == null ? 0 : Integer.parseInt(choiceDataList.get(i).plan_status);
                                        model.resource_info.play_type = choiceDataList.get(i).play_type;
                                        model.resource_info.h5_url = choiceDataList.get(i).h5_url;
                                        model.resource_info.focus = choiceDataList.get(i).focus;
                                        mResponsearray.add(model);
                                    }
                                    // The event class matches the launching fragment, so only that
                                    // day's list receives the lessons, then the screen closes.
                                    if (fromFragment.equals("lessonTodayFragment")) {
                                        AddLessonTodayEvent event = new AddLessonTodayEvent(mResponsearray, null, fromFragment);
                                        EventBusUtil.getInstance().getCommonEventBus().post(event);
                                    } else if (fromFragment.equals("lessonYesterdayFragment")) {
                                        AddLessonYesterdayEvent event = new AddLessonYesterdayEvent(mResponsearray, null, fromFragment);
                                        EventBusUtil.getInstance().getCommonEventBus().post(event);
                                    } else if (fromFragment.equals("lessonTomarrowFragment")) {
                                        AddLessonTomarrowEvent event = new AddLessonTomarrowEvent(mResponsearray, null, fromFragment);
                                        EventBusUtil.getInstance().getCommonEventBus().post(event);
                                    }
                                    finish();
                                }

                                @Override
                                public void onFail(String msg, Object... params) {
                                    dismissProgressDialog(false);
                                    ToastUtils.show(getActivity(), msg);
                                    if (msg.equals(ErrorUtil.userInvalid)) {
                                        LoginActivity.launch(getActivity(), true);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (fromFragment.equals("teachPlan")) {
                        // No request for the teach plan. plan_status stays a string with "0" for
                        // null, and plan_id is not filled in.
                        ArrayList<HomePageListBean.Data.PlanBean.LessonBean> mResponsearray = new ArrayList<>();
                        for (int i = 0; i < choiceDataList.size(); i++) {
                            HomePageListBean.Data.PlanBean.LessonBean model = new HomePageListBean.Data.PlanBean.LessonBean();
                            model.resource_info = new LessonListBean.LessonBean();
                            model.resource_info.resource_id = choiceDataList.get(i).resource_id;
                            model.resource_info.title = choiceDataList.get(i).title;
                            model.resource_info.cover_url = choiceDataList.get(i).cover_url;
                            model.resource_info.plan_status = choiceDataList.get(i).plan_status == null ? "0" : choiceDataList.get(i).plan_status;
                            model.resource_info.play_type = choiceDataList.get(i).play_type;
                            model.resource_info.h5_url = choiceDataList.get(i).h5_url;
                            model.resource_info.focus = choiceDataList.get(i).focus;
                            mResponsearray.add(model);
                        }
                        AddLessonTeachPlanEvent event = new AddLessonTeachPlanEvent(mResponsearray, null);
                        EventBusUtil.getInstance().getCommonEventBus().post(event);
                        finish();
                    }
                }else{
                    // Submitting with nothing selected only toasts; this also covers edit sessions
                    // where every lesson was deselected.
                    ToastUtils.show(this,"请选择资源再提交");
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key gets the same confirmation as the title back button. Returning
        // true stops the default handling from finishing without the dialog; other keys go to the
        // base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (tv_rightBtn.getVisibility() == View.VISIBLE){
                new DialogUtils(this, "center", true).setMessage("是否放弃本次操作？").setButtons("取消", "确定", new DialogUtils.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(Context context, DialogUtils dialogUtils, Dialog dialog, int id, int buttonIndex) {
                        if(buttonIndex == 1){
                            dialog.dismiss();
                            finish();
                        }else{
                            dialog.dismiss();
                        }
                    }
                }).create().show();
            } else
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Marks the start of each resumed interval that onPause adds to totalTime.
        startTime = System.currentTimeMillis();
        super.onResume();
    }

    /**
     * startTime and endTime bound one resumed interval, and totalTime sums those intervals.
     * realStartTime and realEndTime are the creation and destruction wall-clock times.
     */
    private long startTime = 0;
    private long endTime = 0;
    private long totalTime = 0;
    private long realStartTime = 0;
    private long realEndTime = 0;
    @Override
    protected void onPause() {
        endTime = System.currentTimeMillis();
        // Only resumed time accumulates: 2000 ms, then 1500 ms after coming back, gives 3500.
        totalTime = totalTime + (endTime - startTime);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        realEndTime = System.currentTimeMillis();
        // The page event is sent only when the resumed total is over 3000 ms. Its begin and end
        // are the creation and destruction times, while view_time carries the resumed total.
        if (totalTime > 3000){
            Map<String, String> params = new HashMap<String, String>();
            params.put("user_type", "教师");
            params.put("view_time_begin", TimeUtils.formatTime(realStartTime, "yyyy-MM-dd HH:mm:ss"));
            params.put("view_time_end", TimeUtils.formatTime(realEndTime, "yyyy-MM-dd HH:mm:ss"));
            params.put("custom_page_name", "RecondeCourse");
            params.put("view_time", String.valueOf(totalTime));
            StatisticsManager.getInit().sendPagePathEvent("整合课程", totalTime, params);
        }
        super.onDestroy();
    }
}
