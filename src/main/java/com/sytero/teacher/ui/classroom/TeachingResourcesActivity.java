/*
 * Shows one category of teaching resources as a three-column grid, with a row of image tabs for
 * its sub-categories and page-by-page loading of 30 items at a time. onCreate reads the intent
 * extras and preloads earlier selections whose plan_type is 5, then getCategoryResource builds
 * GroupOneList and one childList entry per tab, each seeded with a "FOOTERVIEW" sentinel bean, and
 * checks the first tab. The tab listener and the scroll listener call getTeachingResource, whose
 * callback appends results to the group that asked for them. In edit mode, taps toggle selections,
 * and the header's right button hands them on as a server request plus an EventBus event, or as an
 * event alone. Time in the foreground is summed across resume/pause pairs and reported on destroy
 * once it passes 3 s.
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
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class TeachingResourcesActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set from 0 to 1 by initData before the category request goes out; the category callback
     * builds the tabs only while it is 1.
     */
    private int CURRENT_STATE = 0;
    private LinearLayout ll_leftBack;
    private TextView tv_rightBtn;
    private TextView tv_titlecenter;
    /**
     * Both scroll containers are looked up in initHeader but never read again in this class.
     */
    private HorizontalScrollView hsv_container1,hsv_container2;
    private RecyclerView recyclerView;
    private RadioGroup rg_containerOne,rg_containerTwo;
    private RecyclerViewAdapter adapter;
    private View footerView;
    private ListSlideListener listSlideListener;
    /**
     * CURRENT_GROUP is the index of the checked tab, into both GroupOneList and childList.
     * NEXT_PAGENUM is the page the next request will ask for; all tabs share it, so the tab
     * listener recomputes it on every switch.
     */
    private int CURRENT_GROUP = 0,NEXT_PAGENUM = 0;
    /**
     * showingProgress keeps a second progress dialog from opening over the first. is_Loading stops
     * the scroll listener from starting another page request while one is still running.
     */
    private boolean showingProgress = false,is_Loading = false;
    private String title_text="",category_id="",dateString="",fromFragment="",classId = "";
    private GridLayoutManager gridLayoutManager;
    /**
     * One list per tab, in GroupOneList order. Each ends with the "FOOTERVIEW" sentinel until a
     * short or empty page shows there is nothing more to load. The array stays null until the
     * categories arrive, and the adapter checks for that.
     */
    private List<LessonListBean.LessonBean> childList[];
    /**
     * Only categories whose names matched classes_type, in the order the server sent them; a tab's
     * index here is also its index in childList.
     */
    private ArrayList<MappingBean> GroupOneList = new ArrayList<MappingBean>();
    private ArrayList<MappingBean> GroupTwoList = new ArrayList<MappingBean>();
    private ArrayList<LessonListBean.LessonBean> choiceDataList = new ArrayList<>();    //用户选择的新数据
    /**
     * Filled only from the intent's earlier selections and shrunk by removeChoice. New taps add
     * beans to choiceDataList alone, so onBindViewHolder uses this list to mark preloaded items as
     * chosen when their page arrives.
     */
    private ArrayList<String> choiceIdList = new ArrayList<>();    //用户选择的源数据Id
    private LinearLayout no_data_layout;    //空页面
    private Button btn_tryagain;    //重试
    private ImageView iv_nodata;

    /**
     * Matches classes_type index for index: a category named classes_type[i] gets drawable i. Both
     * arrays hold 11 entries, so a new category name needs an entry in each, at the same position.
     */
    private int[] rb_buttonbackground={R.drawable.selector_shanzhijin,R.drawable.selector_tanshi,R.drawable.selector_dizhigui,
            R.drawable.selector_pingegushi,R.drawable.selector_shuiqiangushi,R.drawable.selector_qingjiejiankan,
            R.drawable.selector_yinshixiguan,R.drawable.selector_shenghuoqiju,R.drawable.selector_zhongwenerge,
            R.drawable.selector_yingwenerge, R.drawable.selector_worldfamoussong};
    private String[] classes_type = new String[]{"三字经","唐诗","弟子规","品格故事","睡前故事","清洁健康","饮食习惯","生活起居","中文儿歌","英文儿歌", "世界名曲"};
    private int screen_width;
    private ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> oldOtherLessonList = new ArrayList<>();   //界面传递过来的选择列表
    private LocalPreferencesHelper localPreferencesHelper;

    /**
     * Every argument goes into an extra whose key matches its parameter name, and onCreate reads
     * each one back under that key. isEdit is not copied to a field; the item click handler reads
     * it from the intent on every tap.
     */
    public static void launch(Context context, String title_text, String category_id, boolean isEdit, String dateString,ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> oldOtherLessonList,String fromFragment, String classId){
        Intent intent = new Intent(context,TeachingResourcesActivity.class);
        intent.putExtra("title_text", title_text);
        intent.putExtra("category_id", category_id);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("dateString", dateString);
        intent.putExtra("fromFragment", fromFragment);
        intent.putExtra("oldOtherLessonList", oldOtherLessonList);
        intent.putExtra("classId", classId);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachingresources);

        // Wall-clock start of the visit, reported as view_time_begin in onDestroy.
        realStartTime = System.currentTimeMillis();

        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // The adapter constructor reads this width to size the cells, so it must be set before the
        // adapter is created a few lines below.
        screen_width = wm.getDefaultDisplay().getWidth();

        title_text = getIntent().getStringExtra("title_text");
        category_id = getIntent().getStringExtra("category_id");
        dateString = getIntent().getStringExtra("dateString");
        fromFragment = getIntent().getStringExtra("fromFragment");
        classId = getIntent().getStringExtra("classId");
        // The list arrives as a Serializable extra; when it is missing, the empty list below lets
        // the rest of the code skip null checks.
        oldOtherLessonList = (ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean>) getIntent().getSerializableExtra("oldOtherLessonList");
        if(oldOtherLessonList == null){
            oldOtherLessonList = new ArrayList<>();
        }
        //如果传进来的是已选择的数据，则放在选择 ArrayList 里
        for (int i=0;i< oldOtherLessonList.size();i++){
            // Only entries of type 5 are preselected, the same type later passed to addChoiceToOld
            // and addLesson. Each one adds its resource_id and its bean, so the two selection
            // lists start in step.
            if(oldOtherLessonList.get(i).plan_type == 5){
                choiceIdList.add(oldOtherLessonList.get(i).resource_info.resource_id);
                choiceDataList.add(oldOtherLessonList.get(i).resource_info);
            }
        }
        // The adapter and scroll listener must exist before initView attaches them. initHeader's
        // tab listener uses recyclerView and gridLayoutManager, which initView creates, but it
        // fires only after categories load, and by then both are set.
        adapter = new RecyclerViewAdapter();
        listSlideListener = new ListSlideListener();
        initHeader();
        initView();
        initData();
    }

    public void initHeader() {
        View view = findViewById(R.id.header);
        ll_leftBack = (LinearLayout) view.findViewById(R.id.left_next_text_layout);
        ll_leftBack.setOnClickListener(this);
        tv_titlecenter = (TextView) view.findViewById(R.id.title_center);
        tv_titlecenter.setText(title_text);
        tv_rightBtn = (TextView) view.findViewById(R.id.right_next_text_layout);
        tv_rightBtn.setOnClickListener(this);
        hsv_container1 = (HorizontalScrollView) findViewById(R.id.hsv_container1);
        hsv_container2 = (HorizontalScrollView) findViewById(R.id.hsv_container2);
        // Both radio groups are looked up inside the header view, not the activity root.
        rg_containerOne = (RadioGroup) view.findViewById(R.id.radiogroup_container1);
        rg_containerTwo = (RadioGroup) view.findViewById(R.id.radiogroup_container2);
        rg_containerOne.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = group.findViewById(checkedId);
                // The index of the checked button is the group index, because initRadioGroudOne
                // adds the buttons in GroupOneList order.
                int radioId = group.indexOfChild(radioButton);
                CURRENT_GROUP = radioId;
                // Re-attaches paging for this tab, because the listener is removed when a group
                // runs out of pages.
                recyclerView.addOnScrollListener(listSlideListener);
                gridLayoutManager.scrollToPosition(0);
                // A group counts as loaded once it holds at least one item besides the sentinel.
                // Otherwise page 1 is fetched for the tab that was just checked.
                int itemCount = childList != null && childList[radioId] != null ? footerIndex(childList[radioId]) : 0;
                if(itemCount > 0){
                    // The next page number is derived from the cached item count, without the
                    // sentinel, using the request page size of 30. For example, 30 items give
                    // 30/30 + 1 = 2, and 40 give 40/30 + 2 = 3.
                    if(itemCount % 30 == 0)
                        NEXT_PAGENUM = itemCount / 30 + 1;
                    else NEXT_PAGENUM = itemCount / 30 + 2;
                    recyclerView.setVisibility(View.VISIBLE);
                    no_data_layout.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }else {
                    recyclerView.setVisibility(View.GONE);
                    NEXT_PAGENUM = 1;
                    // The request is tagged with radioId, so its results land in this tab's list
                    // even if the user switches tabs before it returns.
                    getTeachingResource(GroupOneList.get(radioId).class_type_id, NEXT_PAGENUM + "", radioId);
                }
            }
        });
        rg_containerTwo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

            }
        });
    }

    public void initView() {
        // A single footer view, inflated without a parent, serves as the footer row of every
        // group.
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_view, null);
        no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        btn_tryagain = (Button) findViewById(R.id.tryagain);
        iv_nodata = (ImageView) findViewById(R.id.nodatapic);
        btn_tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty GroupOneList means the category request never succeeded, so retry
                // starts there; otherwise page 1 of the current tab is requested again.
                if(GroupOneList.size() == 0){
                    getCategoryResource(category_id);
                }else {
                    getTeachingResource(GroupOneList.get(CURRENT_GROUP).class_type_id, "1", CURRENT_GROUP);
                }
            }
        });

        recyclerView = (RecyclerView)findViewById(R.id.recyclerview);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(listSlideListener);
        adapter.setFooterView(footerView);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // In edit mode a tap toggles the item instead of playing it. Showing the right
                // button also turns on the discard dialog for the back button and the back key.
                if(getIntent().getBooleanExtra("isEdit", false)){   //修改才显示右边添加
                    tv_rightBtn.setVisibility(View.VISIBLE);
                    if(childList[CURRENT_GROUP].get(position).isChoice){
                        childList[CURRENT_GROUP].get(position).isChoice = false;
                        // Unselecting goes through removeChoice, which clears the resource_id from
                        // both lists; otherwise onBindViewHolder would tick the item again from
                        // choiceIdList.
                        removeChoice(childList[CURRENT_GROUP].get(position).resource_id);
                    }else {
                        childList[CURRENT_GROUP].get(position).isChoice = true;
                        choiceDataList.add(childList[CURRENT_GROUP].get(position));
                    }
                    adapter.notifyDataSetChanged();
                }else {
                    if(!TextUtils.isEmpty(childList[CURRENT_GROUP].get(position).mp4_url)){
                        // The stored URL may point at an archive; only its ".zip" part is swapped,
                        // so ".../a.zip" plays as ".../a.mp4".
                        String currentPlayUrl = childList[CURRENT_GROUP].get(position).mp4_url.replace(".zip",".mp4");
                        IjkplayerViewActivity.launch(TeachingResourcesActivity.this,currentPlayUrl, childList[CURRENT_GROUP].get(position).title, childList[CURRENT_GROUP].get(position).resource_id, "教学资源");
                    }else {
                        ToastUtils.show(TeachingResourcesActivity.this,"暂无音频，敬请期待");
                    }
                }
            }
        });
        gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The footer takes all 3 spans, so it sits on a row of its own below the last
                // cells.
                return adapter.getItemViewType(position)==adapter.FOOTER?gridLayoutManager.getSpanCount():1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    public void initData() {
        // Guards against a second category request; CURRENT_STATE is set before the call so that
        // its callback sees 1.
        if(CURRENT_STATE == 0){
            CURRENT_STATE = 1;
            getCategoryResource(category_id);    //获取分类列表
        }
    }

    /**
     * Adds one image-only button per tab, all sharing the same layout params, then checks the
     * first. The check fires the tab listener, which loads page 1. The group is not cleared first,
     * so each call appends another full set of buttons.
     */
    public void initRadioGroudOne(boolean isVisible){
        if(isVisible) {
            rg_containerOne.setVisibility(View.VISIBLE);
            // Each button has a 6 dp margin on both sides and fills the group's height.
            final RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(dip2px(this, 6), 0, dip2px(this, 6), 0);
            ColorStateList stateList = getBaseContext().getResources().getColorStateList(R.color.selector_classtype_word);
            if(GroupOneList.size() > 0) {
                for (int i = 0; i < GroupOneList.size(); i++) {
                    RadioButton rb_classyes = new RadioButton(TeachingResourcesActivity.this);
                    rg_containerOne.addView(rb_classyes);
                    rb_classyes.setButtonDrawable(GroupOneList.get(i).rb_background);
                    rb_classyes.setBackground(null);
                    rb_classyes.setLayoutParams(layoutParams);
                }
                RadioButton rb_buttonone = (RadioButton) rg_containerOne.getChildAt(0);
                rb_buttonone.setChecked(true);
            }else {
                rg_containerOne.setVisibility(View.GONE);
            }
        }else {
            rg_containerOne.setVisibility(View.GONE);
        }
    }

    /**
     * Builds text tabs from GroupTwoList after clearing the old ones; the category callback calls
     * it with false, which just hides the group.
     */
    public void initRadioGroupTwo(boolean isVisible){
        if(isVisible) {
            rg_containerTwo.setVisibility(View.VISIBLE);
            rg_containerTwo.removeAllViews();
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, dip2px(this, 25));
            layoutParams.setMargins(dip2px(this, 6), 0, dip2px(this, 6), 0);
            ColorStateList stateList = getBaseContext().getResources().getColorStateList(R.color.selector_classtype_word);
            if(GroupTwoList.size() > 0) {
                for (int i = 0; i < GroupTwoList.size(); i++) {
                    RadioButton rb_classyes = new RadioButton(this);
                    // An empty BitmapDrawable hides the radio circle, so only the text and the
                    // selector background show.
                    rb_classyes.setButtonDrawable(new BitmapDrawable((Bitmap) null));
                    rb_classyes.setText(GroupTwoList.get(i).class_type);
                    rb_classyes.setTextColor(stateList);
                    rb_classyes.setBackgroundResource(R.drawable.selector_classtype_background);
                    rb_classyes.setGravity(Gravity.CENTER);
                    rb_classyes.setLayoutParams(layoutParams);
                    rg_containerTwo.addView(rb_classyes);
                }
                RadioButton rb_buttonone = (RadioButton) rg_containerTwo.getChildAt(0);
                rb_buttonone.setChecked(true);
            }else {
                rg_containerTwo.setVisibility(View.GONE);
            }
        }else {
            rg_containerTwo.setVisibility(View.GONE);
        }
    }

    //获取分类列表
    public void getCategoryResource(String category_id) {
        // Loads the sub-categories of category_id and turns the ones whose names appear in
        // classes_type into tabs; this runs once, from initData, or from the retry button while no
        // tabs exist.
        Listener listener = new Listener<CategoryListBean>() {

            @Override
            public void onStart(Object... objects) {
                // The progress dialog opens only if none is showing; it stays open into the first
                // page request when any tab matched.
                if (!showingProgress){
                    showProgressDialog("正在获取数据中,请稍候...");
                    showingProgress = true;
                }
            }

            @Override
            public void onComplete(CategoryListBean result, Object... objects) {
                no_data_layout.setVisibility(View.GONE);
                if(CURRENT_STATE == 1){
                    // Each category is checked against the fixed names and kept only on its first
                    // match; names not in the list are dropped. For example, [唐诗, a name not in
                    // the list, 三字经] gives two tabs: 唐诗 with drawable 1 and 三字经 with drawable 0.
                    for (int k = 0;k < result.data.size();k++){
                        for (int i = 0;i < classes_type.length;i++){
                            if(result.data.get(k).category_name.equals(classes_type[i])){
                                MappingBean mappingBean = new MappingBean();
                                mappingBean.class_type = result.data.get(k).category_name;
                                mappingBean.class_type_id = result.data.get(k).label_id;
                                mappingBean.rb_background = rb_buttonbackground[i];
                                GroupOneList.add(mappingBean);
                                break;
                            }
                        }
                    }
                    // Each group starts with only the sentinel, so footerIndex reports zero items
                    // and the tab listener treats the group as not yet loaded.
                    childList = new List[GroupOneList.size()];
                    for (int i = 0;i < childList.length;i++) {
                        List<LessonListBean.LessonBean> child = new ArrayList<>();
                        LessonListBean.LessonBean lessonBean = new LessonListBean.LessonBean();
                        lessonBean.title = "FOOTERVIEW";
                        child.add(lessonBean);
                        childList[i] = child;
                    }
                    initRadioGroudOne(true);
                    initRadioGroupTwo(false);
                    // With no tabs, nothing else would close the dialog, so it is dismissed here.
                    // Otherwise it stays open, and showingProgress stays true, until the first
                    // page request finishes.
                    if(GroupOneList.size() == 0){
                        dismissProgressDialog(true);
                        showingProgress = false;
                    }
                }
            }

            @Override
            public void onFail(String t, Object... objects) {
                dismissProgressDialog(true);
                ToastUtils.show(getActivity(), t);
                // An invalid session sends the user to login; any other failure shows the
                // no-signal empty page, where the retry button requests the categories again.
                if (t.equals(ErrorUtil.userInvalid)) {
                    LoginActivity.launch(getActivity(),true);
                }else {
                    iv_nodata.setImageResource(R.drawable.img_nosignal);
                    no_data_layout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    showingProgress = false;
                }
            }
        };
        UserBusinessController.getInstance().getCategoryResource(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), category_id, listener);
    }

    //获取教学资源列表
    public void getTeachingResource(String id,String pageNum,final int group_id){
        // Requests page pageNum, 30 items, of sub-category id and appends the results to
        // childList[group_id]. group_id is captured per call, while the failure branch looks at
        // CURRENT_GROUP.
        Listener listener = new Listener<LessonListBean>() {

            @Override
            public void onStart(Object... objects) {
                // Held true until this request completes or fails, which keeps the scroll listener
                // from firing another request.
                is_Loading = true;
                if(!showingProgress){
                    showProgressDialog("正在获取数据中,请稍候...");
                    showingProgress = true;
                }
            }

            @Override
            public void onComplete(LessonListBean result, Object... objects) {
                no_data_layout.setVisibility(View.GONE);
                dismissProgressDialog(true);
                showingProgress = false;
                is_Loading = false;
                if(result != null){
                    // A null data list means the page is empty; a non-null list, even a short one,
                    // is appended.
                    if(result.data.data != null){
                        // New items go in before the "FOOTERVIEW" sentinel, or at the end once it
                        // is gone, so the footer stays at the end of the list. With 1 sentinel and
                        // 30 new items the list becomes 30 items plus the sentinel.
                        childList[group_id].addAll(footerIndex(childList[group_id]),result.data.data);
                        adapter.notifyDataSetChanged();
                        recyclerView.setVisibility(View.VISIBLE);
                        // Advances the shared page counter only when data arrived; empty pages and
                        // failures leave it alone.
                        NEXT_PAGENUM++;
                        // A page shorter than 30 means nothing follows, so the sentinel, and the
                        // footer with it, are dropped. For example, 12 new items after the 1
                        // sentinel give 13 entries, and removing the last leaves 12. The
                        // footerIndex check keeps this from deleting a real item once the sentinel
                        // is already gone.
                        if (result.data.data.size() < 30 && footerIndex(childList[group_id]) < childList[group_id].size()) {
                            childList[group_id].remove(childList[group_id].size() - 1);
                        }
                    }else {
                        // A size above 1 means the group already has real items, so an empty page
                        // just ends paging: the sentinel is removed and the scroll listener
                        // detached until the next tab switch. With only the sentinel, the group
                        // has no content at all, and the empty page is shown without a retry
                        // button.
                        if(childList[group_id].size() > 1){
                            if(childList[group_id].get(childList[group_id].size() - 1).title.equals("FOOTERVIEW")){
                                childList[group_id].remove(childList[group_id].size() - 1);
                            }
                            recyclerView.removeOnScrollListener(listSlideListener);
                            adapter.notifyDataSetChanged();
                        }else {
                            no_data_layout.setVisibility(View.VISIBLE);
                            btn_tryagain.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFail(String t, Object... objects) {
                dismissProgressDialog(true);
                ToastUtils.show(getActivity(), t);
                if (t.equals(ErrorUtil.userInvalid)) {
                    LoginActivity.launch(getActivity(),true);
                }else {
                    // The retry layout is shown only when the current tab holds nothing beyond the
                    // sentinel; a failed later page keeps the items already shown.
                    if(childList[CURRENT_GROUP].size() <= 1){
                        no_data_layout.setVisibility(View.VISIBLE);
                        btn_tryagain.setVisibility(View.VISIBLE);
                    }
                    showingProgress = false;
                    is_Loading = false;
                }
            }
        };
        UserBusinessController.getInstance().getTeachingResource(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), id, pageNum, "30",listener);
    }

    /**
     * Returns the sentinel's index when the last item is the sentinel, else the list size; either
     * way this equals the number of real items. For example, [a, b, FOOTERVIEW] gives 2, [a, b]
     * gives 2, and [] gives 0. Callers use it both as an item count and as the insertion point for
     * new pages.
     */
    private int footerIndex(List<LessonListBean.LessonBean> list){
        int last = list.size() - 1;
        return last >= 0 && "FOOTERVIEW".equals(list.get(last).title) ? last : list.size();
    }

    /*
    * 删除选中
     */
    public void removeChoice(String resourid){
        // Only the first bean with a matching resource_id is removed from choiceDataList, and only
        // the first occurrence of the id is removed from choiceIdList. An id missing from either
        // list is ignored.
        for (int i = 0;i < choiceDataList.size();i++){
            if(choiceDataList.get(i).resource_id.equals(resourid)){
                choiceDataList.remove(choiceDataList.get(i));
                break;
            }
        }
        if(choiceIdList.contains(resourid)){
            choiceIdList.remove(resourid);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_next_text_layout:
                // A visible right button means the user has changed the selection, so leaving asks
                // for confirmation. Button value 1 finishes the activity; any other value only
                // closes the dialog.
                if(tv_rightBtn.getVisibility() == View.VISIBLE){
                    DialogUtils dialogUtils = new DialogUtils(this, "center",true).setMessage("是否放弃本次操作？").setButtons("取消","确定", new DialogUtils.OnDialogButtonClickListener() {

                        @Override
                        public void onDialogButtonClick(Context context, DialogUtils dialogUtils, Dialog dialog, int which, int button) {
                            if (button == 1) {
                                dialog.dismiss();
                                TeachingResourcesActivity.this.finish();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                    Dialog dialog = dialogUtils.create();
                    dialog.show();
                }else {
                    finish();
                }
                break;

            case R.id.right_next_text_layout:
                if(choiceDataList != null){
                    // The merged list serves both as the source of the request parameters and as
                    // the payload of whichever event is posted.
                    final ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> lessonBeanList = ClassAddUtils.addChoiceToOld(5,choiceDataList,oldOtherLessonList);
                    // The three lesson fragments save to the server first, and their event is
                    // posted only after the request succeeds. "teachPlan" gets its event at once
                    // with no request. Any other fromFragment value does nothing, and the activity
                    // stays open.
                    if(fromFragment.equals("lessonTodayFragment") || fromFragment.equals("lessonYesterdayFragment") || fromFragment.equals("lessonTomarrowFragment")){
                        try{
                            String lessonParams = ClassAddUtils.getCommitParams(lessonBeanList, dateString);
                            LogUtils.d("lessonParams", lessonParams);
                            Listener listener = new Listener<BaseBean>() {

                                @Override
                                public void onStart(Object... objects) {
                                    showProgressDialog("提交数据中,请稍候...");
                                }

                                @Override
                                public void onComplete(BaseBean result, Object... objects) {
                                    dismissProgressDialog(false);
                                    ToastUtils.show(getActivity(), "操作成功");
                                    // Each source fragment gets its own event type, so only the
                                    // screen that opened this activity refreshes.
                                    if(fromFragment.equals("lessonTodayFragment")){
                                        AddLessonTodayEvent addLessonTodayEvent = new AddLessonTodayEvent(null,lessonBeanList,fromFragment);
                                        EventBusUtil.getInstance().getCommonEventBus().post(addLessonTodayEvent);
                                    }else if(fromFragment.equals("lessonYesterdayFragment")){
                                        AddLessonYesterdayEvent addLessonYesterdayEvent = new AddLessonYesterdayEvent(null,lessonBeanList,fromFragment);
                                        EventBusUtil.getInstance().getCommonEventBus().post(addLessonYesterdayEvent);
                                    }else if(fromFragment.equals("lessonTomarrowFragment")){
                                        AddLessonTomarrowEvent addLessonTomarrowEvent = new AddLessonTomarrowEvent(null,lessonBeanList,fromFragment);
                                        EventBusUtil.getInstance().getCommonEventBus().post(addLessonTomarrowEvent);
                                    }
                                    finish();
                                }

                                @Override
                                public void onFail(String t, Object... objects) {
                                    dismissProgressDialog(false);
                                    ToastUtils.show(getActivity(), t);
                                    // On failure the activity stays open with the selection
                                    // intact, so the user can submit again; only an invalid
                                    // session leads to login.
                                    if (t.equals(ErrorUtil.userInvalid)) {
                                        LoginActivity.launch(getActivity(), true);
                                    }

                                }
                            };
                            UserBusinessController.getInstance().addLesson(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), lessonParams, classId, 5,listener);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else if(fromFragment.equals("teachPlan")){
                        AddLessonTeachPlanEvent addLessonTeachPlanEvent = new AddLessonTeachPlanEvent(null,lessonBeanList);
                        EventBusUtil.getInstance().getCommonEventBus().post(addLessonTeachPlanEvent);
                        finish();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Links one tab's display name, its server id (label_id) and the drawable chosen for it from
     * rb_buttonbackground.
     */
    class MappingBean {
        public String class_type;
        public String class_type_id;
        public int rb_background;
    }

    //教学资源列表
    class RecyclerViewAdapter extends RecyclerView.Adapter {
        /**
         * Footer holders leave every field null; onBindViewHolder returns before touching them for
         * footer positions.
         */
        public class Holder extends RecyclerView.ViewHolder{
            public ImageView imageView;
            public ImageView iv_choiceBtnBg;
            public TextView textView;
            public RelativeLayout rl_image;

            public Holder(View itemView) {
                super(itemView);
                if (itemView == footerView) {
                    return;
                }
                imageView = (ImageView) itemView.findViewById(R.id.child_imageview);
                // Image and tick overlay share the adapter's single square params, so every cell
                // is pic_width on each side.
                imageView.setLayoutParams(params);
                iv_choiceBtnBg = (ImageView) itemView.findViewById(R.id.child_imageview_choice);
                iv_choiceBtnBg.setLayoutParams(params);
                textView = (TextView) itemView.findViewById(R.id.child_textview);
                rl_image = (RelativeLayout) itemView.findViewById(R.id.image_layout);
            }
        }

        /**
         * The adapter always reads childList[CURRENT_GROUP], so switching tabs only needs
         * notifyDataSetChanged, not a new data set.
         */
        private static final int NORMAL = 0;
        private static final int FOOTER = 1;
        RelativeLayout.LayoutParams params;
        int pic_width;
        private View footerView;
        private OnItemClickListener listener;
        RecyclerViewAdapter(){
            // Splits the screen width, less six 12 dp gaps, into three columns. For example, if 12
            // dp converts to 36 px on a 1080 px screen, then (1080 - 216) / 3 = 288 px per cell.
            pic_width = (screen_width - dip2px(TeachingResourcesActivity.this,12) * 6) / 3;
            params = new RelativeLayout.LayoutParams(pic_width,pic_width);
        }

        public void setFooterView(View footerView){
            this.footerView = footerView;
        }

        public void setOnItemClickListener(OnItemClickListener listener){
            this.listener = listener;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the sentinel bean maps to FOOTER; any position outside the current list falls
            // back to NORMAL.
            if(childList != null){
                if(childList.length > CURRENT_GROUP && childList[CURRENT_GROUP].size() > position){
                    if(childList[CURRENT_GROUP].get(position).title.equals("FOOTERVIEW")){
                        return FOOTER;
                    }
                }
            }
            return NORMAL;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                case NORMAL:
                    View view = LayoutInflater.from(TeachingResourcesActivity.this).inflate(R.layout.item_perschoolpinyin,parent,false);
                    viewHolder = new Holder(view);
                    break;

                case FOOTER:
                    // Every footer holder wraps the same view, which works because a list holds at
                    // most one sentinel, always at its end.
                    viewHolder = new Holder(footerView);
                    break;

                default:
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if(getItemViewType(position) == FOOTER){
                return;
            }
            if(holder instanceof Holder){
                Holder myholder = (Holder)holder;
                myholder.imageView.setImageResource(R.drawable.teach_res_normal_icon);
                myholder.textView.setText(childList[CURRENT_GROUP].get(position).title);
                if(!TextUtils.isEmpty(childList[CURRENT_GROUP].get(position).cover_url)){
                    ImageLoaderWrapper.getDefault().displayImage(childList[CURRENT_GROUP].get(position).cover_url,myholder.imageView);
                }
                // Items preselected through choiceIdList get their isChoice flag set here, so the
                // next tap on them unselects instead of adding a duplicate.
                if(childList[CURRENT_GROUP].get(position).isChoice || choiceIdList.contains(childList[CURRENT_GROUP].get(position).resource_id)){
                    childList[CURRENT_GROUP].get(position).isChoice = true;
                    myholder.iv_choiceBtnBg.setVisibility(View.VISIBLE);
                }else {
                    myholder.iv_choiceBtnBg.setVisibility(View.GONE);
                }
                myholder.rl_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position captured at bind time is what the click handler uses to
                        // find the bean in the current group.
                        listener.onItemClick(position);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 until categories have loaded; after that the count includes the sentinel
            // row while one is present.
            if(childList != null && childList.length > CURRENT_GROUP && childList[CURRENT_GROUP] != null && childList[CURRENT_GROUP].size() > 0){
                return childList[CURRENT_GROUP].size();
            }
            return 0;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    //滚动监听
    class ListSlideListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            GridLayoutManager layoutManager = (GridLayoutManager)recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                int last = layoutManager.findLastVisibleItemPosition();
                int first = layoutManager.findFirstVisibleItemPosition();
                // Loads the next page when scrolling stops with the last adapter item visible and
                // no request running. For example, with 30 items plus the sentinel the count is
                // 31, so a last visible position of 30 triggers the request for NEXT_PAGENUM.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && last + 1 == recyclerView.getAdapter().getItemCount() && !is_Loading) {
                    // The footer switches from its load-more view to its loading view. Setting
                    // showingProgress keeps getTeachingResource from opening the full-screen
                    // dialog on top.
                    footerView.findViewById(R.id.load_more).setVisibility(View.GONE);
                    footerView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
                    showingProgress = true;
                    getTeachingResource(GroupOneList.get(CURRENT_GROUP).class_type_id,NEXT_PAGENUM+"",CURRENT_GROUP);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key just like the header's back button, and returns true so the default
        // back handling does not also finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(tv_rightBtn.getVisibility() == View.VISIBLE){
                DialogUtils dialogUtils = new DialogUtils(this, "center",true).setMessage("是否放弃本次操作？").setButtons("取消","确定", new DialogUtils.OnDialogButtonClickListener() {

                    @Override
                    public void onDialogButtonClick(Context context, DialogUtils dialogUtils, Dialog dialog, int which, int button) {
                        if (button == 1) {
                            dialog.dismiss();
                            TeachingResourcesActivity.this.finish();
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                Dialog dialog = dialogUtils.create();
                dialog.show();
            }else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * startTime and endTime bracket each foreground stretch, totalTime adds those stretches up,
     * and realStartTime and realEndTime mark the wall-clock span of the whole visit.
     */
    private long startTime,endTime,totalTime,realStartTime,realEndTime;
    @Override
    protected void onResume() {
        startTime = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    protected void onPause() {
        endTime = System.currentTimeMillis();
        // Adds the stretch that just ended. For example, 2 s and then 1.5 s in the foreground give
        // totalTime 3500.
        totalTime += endTime - startTime;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        realEndTime = System.currentTimeMillis();
        // Visits with 3000 ms or less in the foreground are not reported; the reported time is the
        // foreground total, not realEndTime minus realStartTime.
        if(totalTime>3000){
            Map<String,String > params = new HashMap<>();
            params.put("user_type", "教师");
            params.put("view_time_begin", TimeUtils.formatTime(realStartTime, "yyyy-MM-dd HH:mm:ss"));
            params.put("view_time_end", TimeUtils.formatTime(realEndTime,"yyyy-MM-dd HH:mm:ss" ));
            params.put("custom_page_name", "ResourceCourse");
            params.put("view_time",totalTime+"");
            StatisticsManager.getInit().sendPagePathEvent("教学资源", totalTime,params);
        }
        super.onDestroy();
    }
}
