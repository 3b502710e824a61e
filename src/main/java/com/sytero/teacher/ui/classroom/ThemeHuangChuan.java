/*
 * Shows a two-level catalogue of theme resources for one grade category. The category id comes
 * from the launching intent. The activity first requests the grade list and adds a radio button
 * for each grade whose name is in classes_type. Checking a grade requests its themes, which are
 * cached in parent_map under the button's index. Tapping a theme requests its articles into
 * child_map, and they are shown two per row. CURRENT_GROUP selects which cached themes the adapter
 * reads, and CURRENT_STATE decides what the retry button re-requests. Foreground time is also
 * accumulated and reported when the activity is destroyed.
 */
package com.sytero.teacher.ui.classroom;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.CategoryListBean;
import com.caldedex.controller.bean.CategoryListBean.CategoryBean;
import com.caldedex.controller.bean.LessonListBean;
import com.caldedex.controller.bean.LessonListBean.LessonBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.common.Statistics.StatisticsManager;
import com.sytero.teacher.ui.common.android.NonScrollExpandableListView;
import com.sytero.teacher.ui.common.android.WebViewActivity;
import com.sytero.teacher.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.teacher.ui.login.LoginActivity;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own click listener only for the header's back layout; onClick finishes on
 * that id and ignores any other.
 */
public class ThemeHuangChuan extends BaseActivity implements OnClickListener{

    private LinearLayout ll_leftBack;
    private View headerView;
    private TextView tv_titlecenter;
    /**
     * Supplies the access token sent with every request this activity makes.
     */
    private LocalPreferencesHelper localPreferencesHelper;

    private HorizontalScrollView hsv_container1;
    private HorizontalScrollView hsv_container2;
    /**
     * Holds one button per matched grade, added in GroupOneList order, so a checked button's child
     * index is also its GroupOneList index and its parent_map key.
     */
    private RadioGroup rg_containerOne;
    private RadioGroup rg_containerTwo;

    /**
     * Read in pixels in onCreate before the adapter is built, because the adapter sizes its images
     * from it when it is constructed.
     */
    private int screen_width;
    private int screen_height;

    private NonScrollExpandableListView el_intergrationCourse;
    private ExpandableListViewAdapter expandableListViewAdapter;
    private LinearLayout no_data_layout;
    private ImageView iv_nodata;
    private Button btn_tryagain;

    //1:获取年级列表 2:获取年级主题列表 3:主题列表已加载
    private int CURRENT_STATE = 0;
    /**
     * Index of the checked grade button; the adapter, the group click listener and the retry
     * button all read parent_map and GroupOneList through it.
     */
    private int CURRENT_GROUP = 0;

    private ExListViewGroupListener exListViewGroupListener = new ExListViewGroupListener();

    /**
     * One entry per grade the server returned whose name appears in classes_type, in server order
     * except that the grade named classes_type[current_gradeid] is moved to the front.
     */
    private ArrayList<MappingBean> GroupOneList = new ArrayList<MappingBean>();
    /**
     * Source for the second radio group's buttons; initRadioGroupTwo is only called with false
     * here, so that group stays hidden.
     */
    private ArrayList<MappingBean> GroupTwoList = new ArrayList<MappingBean>();

    //ExpandableListView参数
    private HashMap<Integer, ArrayList<CategoryBean>> parent_map = new HashMap<Integer, ArrayList<CategoryBean>>();
    /**
     * Keyed by a theme's label_id and filled only with non-empty article lists; it is cleared on
     * every grade switch, so articles are refetched after changing grade.
     */
    private HashMap<String, ArrayList<LessonBean>> child_map = new HashMap<String, ArrayList<LessonBean>>();//获取到的文章container

    private boolean mShow = true;
    private int mTouchSlop;
    private float mFirstY;
    private float mCurrentY;
    private int direction;
    private int el_height;
    private ObjectAnimator mAnimator;

    /**
     * Lets the grade request and the theme request it triggers share one progress dialog; each
     * onStart opens the dialog only while this is false.
     */
    private boolean showingProgress = false;

    private boolean is_Loading = false;
    /**
     * Header title; onCreate reads only category_id from the intent, so the header shows this
     * value.
     */
    private String title_text = "主题环创";//保存主题名字
    /**
     * Root category sent with the grade-list request and resent by the retry button while
     * CURRENT_STATE is 1.
     */
    private String category_id = "";

    //两组RadioButton需要的参数
    private int[] rb_buttonbackground = {R.drawable.selector_nurseryclass_up, R.drawable.selector_nurseryclass_down, R.drawable.selector_smallclass_up, R.drawable.selector_smallclass_down, R.drawable.selector_middleclass_up, R.drawable.selector_middleclass_down, R.drawable.selector_bigclass_up, R.drawable.selector_bigclass_down};
    /**
     * Parallel to rb_buttonbackground: a grade whose name equals classes_type[k] gets drawable k,
     * and grades whose names are not listed here get no button.
     */
    private String[] classes_type = {"托班上", "托班下", "小班上", "小班下", "中班上", "中班下", "大班上", "大班下"};

    /**
     * Index into classes_type of the grade placed first and therefore checked by default; it stays
     * 0 in this code.
     */
    private int current_gradeid = 0;

    /**
     * True from getArticle's onStart until its completion or failure; while true, taps on uncached
     * themes start no new request.
     */
    private boolean gettingArticle = false;

    /**
     * 父亲ExpandableListView的适配器和布局参数
     */
    class ExpandableListViewAdapter extends BaseExpandableListAdapter
    {
        /**
         * Two square images share a row: screen width minus 40dp, halved. If dip2px returns 120
         * for 40dp on a 1080-pixel screen, each side is (1080-120)/2 = 480. It is computed once,
         * at construction.
         */
        int pic_width = (screen_width - dip2px(ThemeHuangChuan.this, 40))/2;
        /**
         * One params object is shared by both images of every row, keeping each image square at
         * pic_width.
         */
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(pic_width,pic_width);
        @Override
        public int getGroupCount() {
            // Number of themes cached for the checked grade; it is 0 until that grade's theme
            // request completes.
            if(parent_map.containsKey(CURRENT_GROUP))
            {
                return parent_map.get(CURRENT_GROUP).size();
            }
            return 0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            if(child_map.containsKey(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id)){
                // Rows hold two articles, so this is the lesson count rounded up by halves: 5
                // lessons give 5/2+1 = 3 rows, 4 give 2. Uncached themes report 0 rows.
                return child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).size()%2 == 0?child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).size()/2:child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).size()/2+1;
            }
            return 0;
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
            // Ids are plain positions, which is why hasStableIds reports false.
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
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            ParentViewHolder viewHolder;
            // Recycles inflated group rows through a view holder kept in the view's tag.
            if(convertView == null)
            {
                viewHolder = new ParentViewHolder();
                convertView = LayoutInflater.from(ThemeHuangChuan.this).inflate(R.layout.item_intergrationcourse_parent, null,false);
                viewHolder.tv_parent = (TextView) convertView.findViewById(R.id.item_ExListViewParent_tv);
                viewHolder.iv_parent = (ImageView) convertView.findViewById(R.id.item_ExListViewParent_iv);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ParentViewHolder) convertView.getTag();
            }
            viewHolder.tv_parent.setText(parent_map.get(CURRENT_GROUP).get(groupPosition).category_name);
            // The group view draws its own fold/expand image, since initView removes the list's
            // default group indicator.
            if(isExpanded){
                viewHolder.iv_parent.setBackgroundResource(R.drawable.img_expand);
            }else {
                viewHolder.iv_parent.setBackgroundResource(R.drawable.img_fold);
            }
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder childViewHolder;
            if(convertView == null){
                childViewHolder = new ChildViewHolder();
                convertView = LayoutInflater.from(ThemeHuangChuan.this).inflate(R.layout.item_intergrationcourse_child,null,false);
                childViewHolder.child_ll1 = (LinearLayout) convertView.findViewById(R.id.child_linearlayout1);
                childViewHolder.child_ll2 = (LinearLayout) convertView.findViewById(R.id.child_linearlayout2);
                childViewHolder.child_ll3 = (LinearLayout) convertView.findViewById(R.id.child_linearlayout3);
                childViewHolder.child_iv1 = (ImageView) convertView.findViewById(R.id.child_imageview1);
                childViewHolder.child_tv1 = (TextView) convertView.findViewById(R.id.child_textview1);
                childViewHolder.child_iv2 = (ImageView) convertView.findViewById(R.id.child_imageview2);
                childViewHolder.child_tv2 = (TextView) convertView.findViewById(R.id.child_textview2);
                childViewHolder.child_iv3 = (ImageView) convertView.findViewById(R.id.child_imageview3);
                childViewHolder.child_tv3 = (TextView) convertView.findViewById(R.id.child_textview3);
                // Size and the hidden third cell are set only when a row is inflated; recycled
                // rows keep them, and the third cell never shows.
                childViewHolder.child_iv1.setLayoutParams(params);
                childViewHolder.child_iv2.setLayoutParams(params);
                childViewHolder.child_ll3.setVisibility(View.GONE);
                convertView.setTag(childViewHolder);
            }else{
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }
            // Both images are reset first, because a recycled row may still show another row's
            // cover; when cover_url is empty, the placeholder stays.
            childViewHolder.child_iv1.setImageResource(R.drawable.theme_normal_icon);
            childViewHolder.child_iv2.setImageResource(R.drawable.theme_normal_icon);
            // Row childPosition shows lessons 2*childPosition and 2*childPosition+1. With 5
            // lessons, row 2 gives 6 <= 5 false, so only lesson 4 is shown.
            if((2*childPosition + 2) <= child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).size()){
                childViewHolder.child_ll2.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(2*childPosition).cover_url)){
                    ImageLoaderWrapper.getDefault().displayImage(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(2*childPosition).cover_url, childViewHolder.child_iv1);
                }
                if(!TextUtils.isEmpty(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(2*childPosition+1).cover_url)){
                    ImageLoaderWrapper.getDefault().displayImage(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(2*childPosition+1).cover_url, childViewHolder.child_iv2);
                }
                childViewHolder.child_tv1.setText(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(2*childPosition).title);
                childViewHolder.child_tv2.setText(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(2*childPosition+1).title);
            }else{
                // INVISIBLE rather than GONE keeps the empty second cell's space, so the lone
                // first image stays at its half-width position.
                childViewHolder.child_ll2.setVisibility(View.INVISIBLE);
                if(!TextUtils.isEmpty(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(2*childPosition).cover_url)){
                    ImageLoaderWrapper.getDefault().displayImage(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(2*childPosition).cover_url, childViewHolder.child_iv1);
                }
                childViewHolder.child_tv1.setText(child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(2 * childPosition).title);
            }

            // Listeners are set on every bind so they capture this row's positions; child_map is
            // looked up again at click time.
            childViewHolder.child_ll1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(2*childPosition).resource_id.equals("")){
                        LessonBean lesson = child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(2*childPosition);
                        // The path and query are appended directly to h5_url: resource_id "42"
                        // gives h5_url + "resource/manager/show?id=42&type=18". An empty
                        // resource_id shows a toast instead.
                        String url = lesson.h5_url+"resource/manager/show?id="+lesson.resource_id+"&type=18";
                        WebViewActivity.launch(ThemeHuangChuan.this,url,null,lesson.resource_id,child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(2*childPosition).title,false,classes_type[CURRENT_GROUP],"主题环创");
                    }else{
                        ToastUtils.show(ThemeHuangChuan.this, "暂无文章, 敬请期待");
                    }
                }
            });

            // In a row with one article this cell is INVISIBLE, and invisible views receive no
            // clicks, so index 2*childPosition+1 is only read when that lesson exists.
            childViewHolder.child_ll2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(2*childPosition+1).resource_id.equals("")){
                        LessonBean lesson = child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(2*childPosition+1);
                        String url = lesson.h5_url+"resource/manager/show?id="+lesson.resource_id+"&type=18";
                        WebViewActivity.launch(ThemeHuangChuan.this,url,null,lesson.resource_id,child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).get(2*childPosition+1).title,false,classes_type[CURRENT_GROUP],"主题环创");
                    }else{
                        ToastUtils.show(ThemeHuangChuan.this, "暂无文章, 敬请期待");
                    }
                }
            });

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Whole-row selection is off; clicks are handled only by the two cell listeners.
            return false;
        }

        class ParentViewHolder{
            public TextView tv_parent;
            public ImageView iv_parent;
        }

        class ChildViewHolder{
            public LinearLayout child_ll1;
            public LinearLayout child_ll2;
            public LinearLayout child_ll3;
            public ImageView child_iv1;
            public TextView child_tv1;
            public ImageView child_iv2;
            public TextView child_tv2;
            public ImageView child_iv3;
            public TextView child_tv3;
        }
    }

    //ExpandableListView的第一层菜单的OnGroupClickListener
    class ExListViewGroupListener implements OnGroupClickListener
    {

        /**
         * Returns true in every case, so the list never expands or collapses on its own. An
         * uncached collapsed theme is fetched and expanded in getArticle's callback; an expanded
         * one is collapsed; a cached collapsed one is expanded at once.
         */
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v,
                                    int groupPosition, long id) {
            if(!parent.isGroupExpanded(groupPosition) && !child_map.containsKey(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id))
            {
                if(!gettingArticle) {
                    // Sends the grade's and the theme's label ids joined by a comma (for example
                    // "7,31"). The theme's label_id becomes the cache key, and groupPosition is
                    // the group expanded afterwards.
                    getArticle(GroupOneList.get(CURRENT_GROUP).label_id + "," + parent_map.get(CURRENT_GROUP).get(groupPosition).label_id, parent_map.get(CURRENT_GROUP).get(groupPosition).label_id, groupPosition);
                }
            }else if(parent.isGroupExpanded(groupPosition)){
                el_intergrationCourse.collapseGroup(groupPosition);
            }else if(!parent.isGroupExpanded(groupPosition) && child_map.containsKey(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id))
            {
                int size = child_map.get(parent_map.get(CURRENT_GROUP).get(groupPosition).label_id).size();
                if(size == 0){
                    ToastUtils.show(ThemeHuangChuan.this,"暂无课程，敬请期待");
                }
                el_intergrationCourse.expandGroup(groupPosition);
            }
            return true;
        }
    }

    /**
     * One selectable grade: its name, its button drawable, the category id used for its theme
     * request, and the label id prefixed to article requests.
     */
    class MappingBean
    {
        public String class_type;
        public int rb_background;
        public String class_type_id;
        public String label_id;
    }

    /**
     * Starts this activity with a title and the category id whose grades are listed.
     */
    public static void launch(Activity activity, String title_text, String category_id){
        Intent intent = new Intent(activity, ThemeHuangChuan.class);
        intent.putExtra("title_text", title_text);
        intent.putExtra("category_id", category_id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themehuangchuan);
        // Start of the whole visit for statistics, counted even while the activity is in the
        // background.
        realStartTime = System.currentTimeMillis();
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        screen_width = wm.getDefaultDisplay().getWidth();
        screen_height = wm.getDefaultDisplay().getHeight();
        ViewConfiguration vc = ViewConfiguration.get(ThemeHuangChuan.this);
        mTouchSlop = vc.getScaledTouchSlop();
        category_id = getIntent().getStringExtra("category_id");
        // Created only after screen_width is set, because the adapter's field initializers compute
        // the image size.
        expandableListViewAdapter = new ExpandableListViewAdapter();
        initHeader();
        // initView needs the adapter made above, and the request started by initData has callbacks
        // that use views from both initHeader and initView.
        initView();//调用顺序不要变
        initData();
    }

    /**
     * Binds the header views and the grade radio group's listener; the radio buttons themselves
     * are added later by initRadioGroudOne.
     */
    public void initHeader()
    {
        headerView = findViewById(R.id.header);
        ll_leftBack = (LinearLayout) headerView.findViewById(R.id.left_next_text_layout);
        ll_leftBack.setOnClickListener(this);
        tv_titlecenter = (TextView) headerView.findViewById(R.id.title_center);
        tv_titlecenter.setText(title_text);
        hsv_container1 = (HorizontalScrollView) headerView.findViewById(R.id.hsv_container1);
        hsv_container2 = (HorizontalScrollView) headerView.findViewById(R.id.hsv_container2);
        rg_containerOne = (RadioGroup) headerView.findViewById(R.id.radiogroup_container1);
        rg_containerTwo = (RadioGroup) headerView.findViewById(R.id.radiogroup_container2);

        rg_containerOne.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View rb_group = group.findViewById(checkedId);
                // Child index equals GroupOneList index, because initRadioGroudOne adds buttons in
                // list order.
                int index = group.indexOfChild(rb_group);
                // Groups are collapsed while getGroupCount still counts the previous grade's
                // themes, before CURRENT_GROUP changes.
                for(int i = 0; i < expandableListViewAdapter.getGroupCount(); i++)
                {
                    el_intergrationCourse.collapseGroup(i);
                }
                child_map.clear();
                // An uncached grade sets state 2 and CURRENT_GROUP before requesting, so the reply
                // is stored under this index. A cached grade is shown immediately without a
                // request.
                if(!parent_map.containsKey(index)){
                    CURRENT_STATE = 2;
                    CURRENT_GROUP = index;
                    getGradeThemeList(GroupOneList.get(index).class_type_id);
                    el_intergrationCourse.setVisibility(View.GONE);
                }else{
                    CURRENT_GROUP = index;
                    no_data_layout.setVisibility(View.GONE);
                    el_intergrationCourse.setVisibility(View.VISIBLE);
                    expandableListViewAdapter.notifyDataSetChanged();
                }
            }
        });

        rg_containerTwo.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            //第二组radiogroup暂时没用
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

            }
        });
    }

    public void initView()
    {
        el_intergrationCourse = (NonScrollExpandableListView) findViewById(R.id.intergrationcourse_list);
        // Removes the default arrow; getGroupView shows its own expand or fold image.
        el_intergrationCourse.setGroupIndicator(null);
        el_intergrationCourse.setAdapter(expandableListViewAdapter);

        el_intergrationCourse.setOnGroupClickListener(exListViewGroupListener);
        no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);

        btn_tryagain = (Button) findViewById(R.id.tryagain);

        iv_nodata = (ImageView) findViewById(R.id.nodatapic);

        btn_tryagain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the stage that failed: state 1 repeats the grade list, state 2 repeats
                // the checked grade's themes, and any other state does nothing.
                switch (CURRENT_STATE) {
                    case 1:
                        getThemeGradeList(category_id);
                        break;
                    case 2:
                        getGradeThemeList(GroupOneList.get(CURRENT_GROUP).class_type_id);
                        el_intergrationCourse.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    /**
     * Only the initial state 0 starts the grade request, moving to state 1 so a failure can be
     * retried from the same stage.
     */
    public void initData()
    {
        if(CURRENT_STATE == 0){
            CURRENT_STATE = 1;
            getThemeGradeList(category_id);
        }
    }

    /**
     * Adds a button per GroupOneList entry and checks the first one. That check fires the group's
     * listener, which requests the first grade's themes. With an empty list, the group is hidden
     * and no theme request follows.
     */
    public void initRadioGroudOne(boolean ifshow)
    {
        if(ifshow)
        {
            rg_containerOne.setVisibility(View.VISIBLE);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
            params.setMargins(dip2px(ThemeHuangChuan.this, 6), 0, dip2px(ThemeHuangChuan.this, 6), 0);
            ColorStateList colors = getBaseContext().getResources().getColorStateList(R.color.selector_classtype_word);
            if(GroupOneList.size()>0){
                for(int i = 0; i < GroupOneList.size(); i++)
                {
                    RadioButton rb = new RadioButton(this);
                    rg_containerOne.addView(rb);
                    rb.setButtonDrawable(GroupOneList.get(i).rb_background);
                    // The grade's selector drawable is the button image, and clearing the
                    // background leaves only that image.
                    rb.setBackground(null);
                    rb.setLayoutParams(params);
                }
                ((RadioButton)(rg_containerOne.getChildAt(0))).setChecked(true);
            }else{
                rg_containerOne.setVisibility(View.GONE);
            }
        }else{
            rg_containerOne.setVisibility(View.GONE);
        }
    }

    public void initRadioGroupTwo(boolean ifshow){
        if(ifshow){
            rg_containerTwo.setVisibility(View.VISIBLE);
            rg_containerTwo.removeAllViews();
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,dip2px(ThemeHuangChuan.this, 25));
            params.setMargins(dip2px(ThemeHuangChuan.this, 6), 0, dip2px(ThemeHuangChuan.this, 6), 0);
            ColorStateList colors = getBaseContext().getResources().getColorStateList(R.color.selector_classtype_word);
            if(GroupTwoList.size()>0){
                for(int i = 0; i < GroupTwoList.size(); i++)
                {
                    RadioButton rb = new RadioButton(this);
                    // A drawable with no bitmap hides the radio circle, so each button shows just
                    // its text over the selector background.
                    rb.setButtonDrawable(new BitmapDrawable((Bitmap)(null)));
                    rb.setText(GroupTwoList.get(i).class_type);
                    rb.setTextColor(colors);
                    rb.setBackgroundResource(R.drawable.selector_classtype_background);
                    rb.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
                    rb.setLayoutParams(params);
                    rg_containerTwo.addView(rb);
                }
                ((RadioButton)(rg_containerTwo.getChildAt(0))).setChecked(true);
            }else{
                rg_containerTwo.setVisibility(View.GONE);
            }
        }else{
            rg_containerTwo.setVisibility(View.GONE);
        }
    }



    //获取年级列表网络请求
    public void getThemeGradeList(String category_id)
    {
        // The same category endpoint serves both levels; here it returns the grades under
        // category_id.
        UserBusinessController.getInstance().getCategoryResource(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), category_id, new Listener<CategoryListBean>() {
            @Override
            public void onStart(Object... inputs) {
                // Opens the dialog only if no chained request already has one open.
                if(!showingProgress)
                {
                    showProgressDialog("正在获取数据中,请稍候...");
                    showingProgress = true;
                }
            }

            @Override
            public void onComplete(CategoryListBean result, Object... extra) {
                // On success the progress dialog stays open, because showingProgress is still true
                // and the theme request that follows reuses it; it closes in getGradeThemeList.
                // When no grade name matches, no theme request follows, so it is closed here.
                if(result.data != null && result.data.size()>0){
                    // Set before the theme request runs, so a failed theme request can be retried
                    // from the retry button.
                    CURRENT_STATE = 2;
                    no_data_layout.setVisibility(View.GONE);
                    for(int i = 0; i<result.data.size(); i++)
                    {
                        for(int k = 0; k < classes_type.length; k++)
                        {
                            // Keeps only names found in classes_type; k selects the matching
                            // drawable, and break stops at the first match.
                            if(result.data.get(i).category_name.equals(classes_type[k]))
                            {
                                MappingBean mappingBean = new MappingBean();
                                mappingBean.class_type =result.data.get(i).category_name;
                                mappingBean.class_type_id = result.data.get(i).category_id;
                                mappingBean.rb_background = rb_buttonbackground[k];
                                mappingBean.label_id = result.data.get(i).label_id;
                                // If the server returns "小班上" then "托班上" and current_gradeid is 0,
                                // "托班上" is inserted at index 0 and becomes the default grade.
                                if(result.data.get(i).category_name.equals(classes_type[current_gradeid]))
                                    GroupOneList.add(0, mappingBean);
                                else
                                    GroupOneList.add(mappingBean);
                                break;
                            }
                        }
                    }

                    // Checking the first button here triggers the theme request that closes the
                    // still-open dialog.
                    initRadioGroudOne(true);
                    initRadioGroupTwo(false);
                    if(GroupOneList.size() == 0){
                        dismissProgressDialog(true);
                        showingProgress = false;
                    }
                }else{
                    dismissProgressDialog(true);
                    showingProgress = false;
                    no_data_layout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFail(String reason, Object... extra) {
                // A user-invalid reason opens the login screen. A network error shows the
                // no-signal picture and the retry layout, and CURRENT_STATE 1 makes retry repeat
                // this request.
                dismissProgressDialog(true);
                ToastUtils.show(getActivity(), reason);
                if(reason.equals(ErrorUtil.userInvalid))
                {
                    LoginActivity.launch(getActivity(), true);
                }else if(reason.equals(ErrorUtil.networkError)){
                    iv_nodata.setImageResource(R.drawable.img_nosignal);
                    no_data_layout.setVisibility(View.VISIBLE);
                    showingProgress = false;
                }
            }
        });
    }

    //获取年级主题列表网络请求
    public void getGradeThemeList(String category_id)
    {
        UserBusinessController.getInstance().getCategoryResource(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), category_id, new Listener<CategoryListBean>() {
            @Override
            public void onStart(Object... inputs) {
                if(!showingProgress)
                {
                    showProgressDialog("正在获取数据中,请稍候...");
                    showingProgress = true;
                }
            }

            @Override
            public void onComplete(CategoryListBean result, Object... extra) {
                // A null or empty reply shows the no-data layout, while the list stays hidden as
                // the grade listener left it.
                if(result == null || result.data == null || !(result.data.size() > 0)){
                    dismissProgressDialog(true);
                    showingProgress = false;
                    no_data_layout.setVisibility(View.VISIBLE);
                }else{
                    no_data_layout.setVisibility(View.GONE);
                    CURRENT_STATE = 3;
                    dismissProgressDialog(true);
                    showingProgress = false;
                    if(result.data != null && result.data.size() > 0){
                        el_intergrationCourse.setVisibility(View.VISIBLE);
                        // Cached under the grade index, so checking this grade again shows these
                        // themes without another request.
                        parent_map.put(CURRENT_GROUP, result.data);
                        expandableListViewAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onFail(String reason, Object... extra) {
                dismissProgressDialog(true);
                ToastUtils.show(getActivity(), reason);
                if(reason.equals(ErrorUtil.userInvalid))
                {
                    LoginActivity.launch(getActivity(), true);
                }else if(reason.equals(ErrorUtil.networkError)){
                    // The list is hidden so only the no-signal layout shows; retry then uses
                    // CURRENT_STATE 2 for the checked grade.
                    el_intergrationCourse.setVisibility(View.GONE);
                    no_data_layout.setVisibility(View.VISIBLE);
                    iv_nodata.setImageResource(R.drawable.img_nosignal);
                    showingProgress = false;
                }
            }
        });
    }

    //获取文章的网络请求，传入标签id、缓存key和要展开的分组位置
    public void getArticle(String category_ids, final String child_key, final int parent_id)
    {
        // category_ids is sent to the server, child_key is where the articles are cached, and
        // parent_id is the group position expanded once they arrive.
        UserBusinessController.getInstance().getThemeHuangChuan(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), category_ids, new Listener<LessonListBean>() {
            @Override
            public void onStart(Object... inputs) {
                // The dialog opens on every article request, independent of showingProgress, and
                // the flag blocks further fetch taps until this one ends.
                gettingArticle = true;
                showProgressDialog("正在获取数据中,请稍候...");
            }

            @Override
            public void onComplete(LessonListBean result, Object... extra) {
                dismissProgressDialog(true);
                gettingArticle = false;
                if(result != null)
                {
                    // Only non-empty lists are cached, so a theme with no articles stays uncached
                    // and is requested again on the next tap.
                    if(result.data.data != null && result.data.data.size() != 0){
                        child_map.put(child_key, result.data.data);
                        // Expands without animation, once the rows it needs are in child_map.
                        el_intergrationCourse.expandGroup(parent_id, false);
                    }else{
                        ToastUtils.show(ThemeHuangChuan.this, "没有任何课程");
                    }

                }
            }

            @Override
            public void onFail(String reason, Object... extra) {
                dismissProgressDialog(true);
                gettingArticle = false;
                ToastUtils.show(getActivity(), reason);
                if(reason.equals(ErrorUtil.userInvalid))
                {
                    LoginActivity.launch(getActivity(), true);
                }
            }
        });
    }

    //================================数据统计================================================//
    private long startTime = 0;
    private long endTime = 0;
    private long totalTime = 0;
    private long realStartTime = 0, realEndTime = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.left_next_text_layout:
                finish();
                break;
        }
    }

    //================================数据统计================================================//
    @Override
    protected void onResume() {
        // Restarts the foreground timer on every resume.
        startTime = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    protected void onPause() {
        endTime = System.currentTimeMillis();
        // Adds each resumed-to-paused span, so totalTime counts only foreground time over all
        // visits.
        totalTime += (endTime - startTime);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        realEndTime = System.currentTimeMillis();
        // Only visits with more than 3000 ms of foreground time are reported; the begin and end
        // times span the whole lifetime.
        if(totalTime>3000){
            Map<String, String> map = new HashMap<String, String>();
            map.put("user_type", "教师");
            map.put("view_time_begin", TimeUtils.formatTime(realStartTime, "yyyy-MM-dd HH:mm:ss"));
            map.put("view_time_end", TimeUtils.formatTime(realEndTime, "yyyy-MM-dd HH:mm:ss"));
            map.put("custom_page_name", "ThemeCourse");
            map.put("view_time", String.valueOf(totalTime));
            StatisticsManager.getInit().sendPagePathEvent("主题环创", totalTime, map);
        }
        super.onDestroy();
    }

}
