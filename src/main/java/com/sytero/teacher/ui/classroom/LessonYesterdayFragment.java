/*
 * Shows the teacher's lesson plan for the previous day as a five-column grid. Creating the view
 * registers the fragment for events, builds the views and the adapter, and then requests the day
 * plan for yesterday's date for the current class. Each successful reply, refresh event or
 * add-lesson event fills the two source lists and flattens them through initListData into `list`.
 * The adapter receives that flat list, and the span lookup reads the same list, so `list` must
 * match what the adapter holds. An article event marks matching items as status "6" in place
 * without rebuilding.
 */
package com.sytero.teacher.ui.classroom;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.HomePageListBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.ActicleEvent;
import com.caldedex.controller.event.AddLessonYesterdayEvent;
import com.caldedex.controller.event.LessonFreshEvent;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseFragment;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.MainActivity;
import com.sytero.teacher.ui.login.LoginActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LessonYesterdayFragment extends BaseFragment {

    private LocalPreferencesHelper localPreferencesHelper;
    private ImageView iv_date;
    private RecyclerView recyclerView;
    private MyRecyclerViewAdapter myRecyclerViewAdapter;
    /**
     * Main lessons of the plan; the fetch handlers keep only entries whose resource_info is
     * present and has a non-empty resource_id.
     */
    private ArrayList<HomePageListBean.Data.PlanBean.LessonBean> lessesDataList = new ArrayList<>();
    /**
     * Other lessons of the plan, copied unfiltered; exchangeData decides per entry whether it
     * becomes a grid item.
     */
    private ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> otherLessesDataList = new ArrayList<>();
    private HomePageListBean dayPlanBean;
    private RelativeLayout rl_parent;
    private TextView tv_week;
    /**
     * Yesterday as yyyy-MM-dd, used as the request date and passed to the adapter.
     */
    private String dateString;
    private ClassRoomListAdapter classRoomListAdapter;

    public static LessonYesterdayFragment newInstance() {
        LessonYesterdayFragment fragment = new LessonYesterdayFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lesson, null);
        // A recreated view calls onCreateView again on the same instance, and the check keeps the
        // fragment from being registered a second time.
        if (!EventBusUtil.getInstance().getCommonEventBus().isRegistered(this)) {
            EventBusUtil.getInstance().getCommonEventBus().register(this);
        }
        // Must exist before initData runs, because the request reads the access token from it.
        localPreferencesHelper = new LocalPreferencesHelper(getActivity(), LocalPreferencesHelper.DB_NAME);
        // initView has to run first: it sets dateString and creates classRoomListAdapter, and the
        // request callbacks in initData use both.
        initView(view);
        initData();
        return view;
    }

    public void initView(View view) {
        rl_parent = view.findViewById(R.id.parent_layout);
        // 24*3600*1000 is 86,400,000 ms, one day, which fits in an int before being subtracted
        // from the current time in milliseconds.
        dateString = TimeUtils.longToString(System.currentTimeMillis()-24*3600*1000,"yyyy-MM-dd");
        tv_week = view.findViewById(R.id.week_text);
        tv_week.setText(TimeUtils.getWeek(System.currentTimeMillis()-24*3600*1000));
        iv_date = view.findViewById(R.id.date_image);
        iv_date.setBackgroundResource(R.drawable.index_yesterday_icon);
        recyclerView = view.findViewById(R.id.fragment_list_rv);
        // Created while lessesDataList is still empty, so the count argument is 2 at this point.
        classRoomListAdapter = new ClassRoomListAdapter(getActivity(),lessesDataList.size()+2,MainActivity.screenWidth,dateString,"lessonYesterdayFragment",getActivity().getWindowManager().getDefaultDisplay().getWidth());
        recyclerView.setAdapter(classRoomListAdapter);
        GridLayoutManager gridLayoutManager;
        // Five columns; each grid row holds five single-span cells or one full-width item.
        gridLayoutManager = new GridLayoutManager(getActivity(),5);
        recyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Type 1 (each main lesson and the integraNull placeholder) and type 3 (header and
                // footer) take the full row of 5, and every other item takes one cell. An other
                // lesson with plan_type 3 also gets type 3 in exchangeData, so it takes a full row
                // too.
                if (list.get(position).type == 1 || list.get(position).type == 3)
                    return 5;
                else
                    return 1;
            }
        });

    }

    /**
     * Flat item list in display order, rebuilt by initListData and shared by the span lookup and
     * the adapter.
     */
    public ArrayList<HomePageLessonBean> list = new ArrayList<>();
    /**
     * Number of other lessons that exchangeData actually added during the current build; the
     * padding below is computed from it.
     */
    private int otherCount = 0;
    /**
     * Rebuilds `list` from scratch in this order: header, one full-width item per main lesson, the
     * integraNull placeholder, the other-lesson cells, the otherNull cell, padding cells and the
     * footer.
     */
    private void initListData(){
        list.clear();
        otherCount = 0;
        HomePageLessonBean homePageLessonBean = new HomePageLessonBean();
        homePageLessonBean.id="";
        homePageLessonBean.title="head";
        homePageLessonBean.type=3;
        list.add(homePageLessonBean);
        for(int i = 0;i<lessesDataList.size();i++){
            HomePageLessonBean homePageLessonBean2 = new HomePageLessonBean();
            HomePageListBean.Data.PlanBean.LessonBean lessonBean = lessesDataList.get(i);
            // Reads resource_info without a check, so it relies on each main lesson having
            // resource_info, which the fetch handlers ensure by filtering.
            homePageLessonBean2.id = lessonBean.resource_info.resource_id;
            homePageLessonBean2.title = lessonBean.resource_info.title;
            homePageLessonBean2.type = 1;
            homePageLessonBean2.cover_url = lessonBean.resource_info.cover_url;
            homePageLessonBean2.planId = lessonBean.plan_id;
            // Status is kept as a string; the article event later overwrites it with "6".
            homePageLessonBean2.planStatue = String.valueOf(lessonBean.plan_status);
            homePageLessonBean2.h5_url = lessonBean.resource_info.h5_url;
            homePageLessonBean2.focus = lessonBean.resource_info.focus;
            list.add(homePageLessonBean2);
        }
        HomePageLessonBean integraNull = new HomePageLessonBean();
        integraNull.id="";
        integraNull.title="integraNull";
        integraNull.type = 1;
        list.add(integraNull);
        for(int i = 0;i<otherLessesDataList.size();i++){
            exchangeData(otherLessesDataList.get(i).plan_type,i);
        }
        // This cell shares the row area with the other lessons, so the padding counts it as
        // otherCount + 1.
        HomePageLessonBean otherNull = new HomePageLessonBean();
        otherNull.id="";
        otherNull.title="otherNull";
        otherNull.type = 2;
        list.add(otherNull);
        // pad the row of other lessons up to a full grid row of 5
        int fillSize = (otherCount + 1) % 5 == 0 ? 0 : (5 - ((otherCount + 1) % 5));
        // Worked example: otherCount 3 gives 4 % 5 = 4, so one padding cell makes 3 + 1 + 1 = 5.
        // otherCount 4 gives 0 padding, and otherCount 0 gives 4 padding cells after otherNull.
        for (int j = 0; j < fillSize; j++) {
            HomePageLessonBean addNull = new HomePageLessonBean();
            addNull.id = "";
            addNull.title="addNull";
            addNull.type = 2;
            list.add(addNull);
        }
        HomePageLessonBean footerNull = new HomePageLessonBean();
        footerNull.id="";
        footerNull.title="foot";
        footerNull.type = 3;
        list.add(footerNull);
        // Logs the final item count at error level under the tag "====".
        Log.e("====",""+list.size());
    }


    /**
     * Converts one other lesson into a grid item whose type is its plan_type. For types 2, 4-8, 10
     * and 11, a null resource_info makes the method return early, so nothing is added and
     * otherCount stays unchanged. Types 3 and 9 and any unlisted type skip the copy and get an
     * h5_url only when resource_info is set.
     */
    private void exchangeData(int plan_type , int i) {
        HomePageLessonBean homePageLessonBean = new HomePageLessonBean();
        switch (plan_type) {
            case 2:
                if(otherLessesDataList.get(i).resource_info!=null){
                    homePageLessonBean.id = otherLessesDataList.get(i).resource_info.resource_id;
                    homePageLessonBean.title = otherLessesDataList.get(i).resource_info.title;
                    homePageLessonBean.cover_url = otherLessesDataList.get(i).resource_info.cover_url;
                    break;
                }
                return;
            case 3:
            case 9:
                break;
            case 4:
            case 6:
            case 7:
            case 8:
            case 11:
                if(otherLessesDataList.get(i).resource_info!=null){
                    homePageLessonBean.id = otherLessesDataList.get(i).resource_info.resource_id;
                    homePageLessonBean.title = otherLessesDataList.get(i).resource_info.title;
                    homePageLessonBean.mp4_url = otherLessesDataList.get(i).resource_info.mp4_url;
                    homePageLessonBean.cover_url = otherLessesDataList.get(i).resource_info.cover_url;
                    homePageLessonBean.playType = otherLessesDataList.get(i).resource_info.play_type;
                    break;
                }
                return;
            case 5:
                if(otherLessesDataList.get(i).resource_info!=null){
                    homePageLessonBean.id = otherLessesDataList.get(i).resource_info.resource_id;
                    homePageLessonBean.title = otherLessesDataList.get(i).resource_info.title;
                    // String.replace swaps every ".zip" in the resource's mp4_url for ".mp4", e.g.
                    // "a/b.zip" becomes "a/b.mp4".
                    homePageLessonBean.mp4_url = otherLessesDataList.get(i).resource_info.mp4_url.replace(".zip",".mp4");
                    homePageLessonBean.cover_url = otherLessesDataList.get(i).resource_info.cover_url;
                    break;
                }
                return;
            case 10:
                if(otherLessesDataList.get(i).resource_info!=null){
                    homePageLessonBean.id = otherLessesDataList.get(i).resource_info.resource_id;
                    homePageLessonBean.title = otherLessesDataList.get(i).resource_info.title;
                    homePageLessonBean.cover_url = otherLessesDataList.get(i).resource_info.cover_url;
                    homePageLessonBean.focus = otherLessesDataList.get(i).resource_info.focus;
                    break;
                }
                return;
            default:
                break;
        }
        // The item's type is the raw plan_type, which the span lookup then reads: 3 spans the full
        // row and the other listed types take one cell.
        homePageLessonBean.type = plan_type;
        // Types 3, 9 and unlisted ones reach this line even without resource_info, hence the null
        // check before reading h5_url.
        homePageLessonBean.h5_url = otherLessesDataList.get(i).resource_info != null ? otherLessesDataList.get(i).resource_info.h5_url : null;
        list.add(homePageLessonBean);
        // Reached only when an item was added, so otherCount matches the other-lesson cells in
        // `list`.
        otherCount++;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LessonFreshEvent lessonFreshEvent) {
        // Recomputed on every refresh, so a refresh after midnight requests the new yesterday
        // rather than the date set in initView.
        dateString = TimeUtils.longToString(System.currentTimeMillis()-24*3600*1000,"yyyy-MM-dd");
        UserBusinessController.getInstance().getDayPlan(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), AccountManager.getInitialize().getCurrentClassBean().class_id, dateString, "", new Listener<HomePageListBean>() {

            @Override
            public void onStart(Object... objects) {

            }

            @Override
            public void onComplete(HomePageListBean dayPlanBean, Object... objects) {
                lessesDataList.clear();
                otherLessesDataList.clear();
                list.clear();
                ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
                LessonYesterdayFragment.this.dayPlanBean = dayPlanBean;
                rl_parent.setVisibility(View.VISIBLE);
                // Dereferences all five category sections of the reply and stores each category_id
                // under its own preference key, replacing any earlier value.
                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.ZHKC_ID,dayPlanBean.data.reconde.category_id);
                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.ZTHC_ID,dayPlanBean.data.theme.category_id);
                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.HDFA_ID,dayPlanBean.data.activity.category_id);
                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.XQKC_ID,dayPlanBean.data.hobby.category_id);
                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.JXZY_ID,dayPlanBean.data.resource.category_id);
                // Only the first plan entry is read; a missing or empty plan leaves both source
                // lists empty, so only the placeholders and the header and footer are built.
                if (dayPlanBean.data.plan!=null&&dayPlanBean.data.plan.size()>0){
                    if (dayPlanBean.data.plan.get(0).lesson!=null&&dayPlanBean.data.plan.get(0).lesson.size()>0)
                    {
                        for (int i = 0; i < dayPlanBean.data.plan.get(0).lesson.size(); i++) {
                            // Skips lessons without resource_info or with an empty resource_id,
                            // which is what lets initListData read resource_info unchecked.
                            if (dayPlanBean.data.plan.get(0).lesson.get(i).resource_info!=null&&!TextUtils.isEmpty(dayPlanBean.data.plan.get(0).lesson.get(i).resource_info.resource_id)) {
                                lessesDataList.add(dayPlanBean.data.plan.get(0).lesson.get(i));
                            }
                        }
                    }
                    if (dayPlanBean.data.plan.get(0).other_lesson!=null&&dayPlanBean.data.plan.get(0).other_lesson.size()>0)
                    {
                        otherLessesDataList.addAll(dayPlanBean.data.plan.get(0).other_lesson);
                    }
                }
                initListData();
                // The adapter gets the flattened list together with both source lists.
                classRoomListAdapter.setList(list,lessesDataList,otherLessesDataList);
            }

            @Override
            public void onFail(String error, Object... objects) {
                ToastUtils.show(getActivity(),error);
                // Only the userInvalid error code sends the user to the login screen; every other
                // error just shows its toast.
                if (error.equals(ErrorUtil.userInvalid)) {
                    LoginActivity.launch(getActivity(), true);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActicleEvent acticleEvent) {
        if (list!=null&&list.size()>0){
            for (HomePageLessonBean homePageLessonBean:list){
                if (homePageLessonBean.id.equals(acticleEvent.mLessonId)){
                    homePageLessonBean.planStatue = "6";
                }
            }
        }
        classRoomListAdapter.setList(list,lessesDataList,otherLessesDataList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddLessonYesterdayEvent addLessonEvent) {
        if (addLessonEvent.lessesDataList!=null){
            lessesDataList.clear();
            lessesDataList.addAll(addLessonEvent.lessesDataList);
        }
        if (addLessonEvent.otherLessesDataList!=null){
            otherLessesDataList.clear();
            otherLessesDataList.addAll(addLessonEvent.otherLessesDataList);
        }
        initListData();
        classRoomListAdapter.setList(list,lessesDataList,otherLessesDataList);
    }

    /**
     * Initial load for the dateString set in initView. It handles the reply the same way as the
     * refresh handler, except that it leaves `list` for initListData to clear.
     */
    public void initData(){
        UserBusinessController.getInstance().getDayPlan(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), AccountManager.getInitialize().getCurrentClassBean().class_id, dateString, "", new Listener<HomePageListBean>() {

            @Override
            public void onStart(Object... objects) {

            }

            @Override
            public void onComplete(HomePageListBean dayPlanBean, Object... objects) {
                lessesDataList.clear();
                otherLessesDataList.clear();
                LessonYesterdayFragment.this.dayPlanBean = dayPlanBean;
                rl_parent.setVisibility(View.VISIBLE);
                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.ZHKC_ID,dayPlanBean.data.reconde.category_id);
                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.ZTHC_ID,dayPlanBean.data.theme.category_id);
                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.HDFA_ID,dayPlanBean.data.activity.category_id);
                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.XQKC_ID,dayPlanBean.data.hobby.category_id);
                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.JXZY_ID,dayPlanBean.data.resource.category_id);
                if (dayPlanBean.data.plan!=null&&dayPlanBean.data.plan.size()>0){
                    if (dayPlanBean.data.plan.get(0).lesson!=null&&dayPlanBean.data.plan.get(0).lesson.size()>0)
                    {
                        for (int i = 0; i < dayPlanBean.data.plan.get(0).lesson.size(); i++) {
                            if (dayPlanBean.data.plan.get(0).lesson.get(i).resource_info!=null&&!TextUtils.isEmpty(dayPlanBean.data.plan.get(0).lesson.get(i).resource_info.resource_id)) {
                                lessesDataList.add(dayPlanBean.data.plan.get(0).lesson.get(i));
                            }
                        }
                    }
                    if (dayPlanBean.data.plan.get(0).other_lesson!=null&&dayPlanBean.data.plan.get(0).other_lesson.size()>0)
                    {
                        otherLessesDataList.addAll(dayPlanBean.data.plan.get(0).other_lesson);
                    }
                }
                initListData();
                classRoomListAdapter.setList(list,lessesDataList,otherLessesDataList);
            }

            @Override
            public void onFail(String error, Object... objects) {
                // Uses the application context for the toast rather than the activity.
                ToastUtils.show(IShuidiApplication.context,error);
                if (error.equals(ErrorUtil.userInvalid)) {
                    LoginActivity.launch(getActivity(), true);
                }
            }
        });
    }

    /**
     * Converts dp to pixels with the stored display scale, adding 0.5 so the int cast rounds
     * positive values: 10 dp at scale 2.0 gives 20.5, which truncates to 20.
     */
    public int dip2px(float dpValue) {
        return (int) (dpValue * MainActivity.scale + 0.5f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so events stop reaching this instance once
        // it is destroyed.
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
    }
}
