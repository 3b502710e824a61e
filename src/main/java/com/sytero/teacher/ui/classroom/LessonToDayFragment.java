/*
 * Requests the day plan for the current class and shows it as a five-column grid. On view creation
 * it registers with the common EventBus, builds the views and adapter, then starts the request.
 * Each successful response, or an AddLessonTodayEvent, refills lessesDataList and
 * otherLessesDataList. initListData then flattens those into list, and the adapter receives all
 * three through setList. Header, footer and lesson rows span the full width, other-lesson cells
 * take one column each and are padded to fill their last row, and events can refetch the plan or
 * change a lesson's planStatue.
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
import com.caldedex.controller.event.AddLessonTodayEvent;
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

public class LessonToDayFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private ClassRoomListAdapter classRoomListAdapter;
    /**
     * Lessons kept from the first plan of the last response or event; only entries with a
     * resource_info and a non-empty resource_id are added from a response.
     */
    private ArrayList<HomePageListBean.Data.PlanBean.LessonBean> lessesDataList = new ArrayList<>();
    /**
     * Every other_lesson of the first plan, unfiltered; exchangeData decides which of them become
     * grid cells.
     */
    private ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> otherLessesDataList = new ArrayList<>();
    private LocalPreferencesHelper localPreferencesHelper;
    private HomePageListBean dayPlanBean;
    private TextView tv_week;
    private String dateString;
    private ImageView iv_date;
    private RelativeLayout rl_parent;
    /**
     * Number of other-lesson cells exchangeData added in the current build, reset by initListData
     * and used to compute the row padding.
     */
    private int otherCount = 0;

    /**
     * Flattened grid items in display order; the span lookup reads types from it by position, and
     * it is the list handed to the adapter by setList.
     */
    public ArrayList<HomePageLessonBean> list = new ArrayList<>();

    public static LessonToDayFragment newInstance() {
        LessonToDayFragment fg = new LessonToDayFragment();
        return fg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lesson, null);
        // Must exist before initView and initData, since initView stores today's date and initData
        // reads the access token through it.
        localPreferencesHelper = new LocalPreferencesHelper(getActivity(), LocalPreferencesHelper.DB_NAME);
        // greenrobot EventBus throws if the same subscriber registers twice, and onCreateView can
        // run again for this instance while registration lasts until onDestroy.
        if (!EventBusUtil.getInstance().getCommonEventBus().isRegistered(this)) {
            EventBusUtil.getInstance().getCommonEventBus().register(this);
        }
        initView(view);
        initData();
        return view;
    }

    public void initView(View view) {
        rl_parent = view.findViewById(R.id.parent_layout);
        tv_week = view.findViewById(R.id.week_text);
        // Computed once when the view is built; the same string is saved under TODAY_DATE and
        // passed to the adapter.
        dateString = TimeUtils.longToString(System.currentTimeMillis(), "yyyy-MM-dd");
        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.TODAY_DATE, dateString);
        tv_week.setText(TimeUtils.getWeek(System.currentTimeMillis()));
        iv_date = view.findViewById(R.id.date_image);
        iv_date.setBackgroundResource(R.drawable.index_today_icon);
        recyclerView = view.findViewById(R.id.fragment_list_rv);
        // On first creation lessesDataList is still empty, so the count argument here is 2; the
        // lists themselves are delivered later through setList.
        classRoomListAdapter = new ClassRoomListAdapter(getActivity(),lessesDataList.size()+2, MainActivity.screenWidth, dateString, "lessonTodayFragment", getActivity().getWindowManager().getDefaultDisplay().getWidth());
        recyclerView.setAdapter(classRoomListAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 5);
        recyclerView.setLayoutManager(layoutManager);
        // Grid of 5 columns: items of type 1 or 3 take a whole row and every other type takes one
        // cell, e.g. a lesson fills a row while five other-lesson cells share one.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int posititon) {
                int spansize = 1;
                if (list.get(posititon).type == 1 || list.get(posititon).type == 3) {
                    spansize = 5;
                }
                return spansize;
            }
        });
    }


    private void initListData() {
        // Rebuilt from scratch on every call so that refreshes and events never leave stale items
        // behind.
        list.clear();
        otherCount=0;
        // Header item, type 3, so it spans the full row; it is added even when both source lists
        // are empty.
        HomePageLessonBean title = new HomePageLessonBean();
        title.id = "";
        title.title = "head";
        title.type = 3;
        list.add(title);
        /**

         添加lesson（即：'备课'）添加到当前集合中
         */
        for (int i = 0; i < lessesDataList.size(); i++) {
            HomePageLessonBean homePageLessonBean = new HomePageLessonBean();
            HomePageListBean.Data.PlanBean.LessonBean lesson = lessesDataList.get(i);
            homePageLessonBean.id = lesson.resource_info.resource_id;
            homePageLessonBean.title = lesson.resource_info.title;
            homePageLessonBean.type = 1;
            homePageLessonBean.cover_url = lesson.resource_info.cover_url;
            homePageLessonBean.planId = lesson.plan_id;
            homePageLessonBean.h5_url = lesson.resource_info.h5_url;
            homePageLessonBean.focus = lesson.resource_info.focus;
            homePageLessonBean.planStatue = String.valueOf(lesson.plan_status);
            list.add(homePageLessonBean);
        }
        // Placeholder with an empty id, added after the lessons even when there are none; as type
        // 1 it also spans all five columns.
        HomePageLessonBean lessonBean = new HomePageLessonBean();
        lessonBean.id = "";
        lessonBean.title = "integraNull";
        lessonBean.type = 1;
        list.add(lessonBean);
        // Each other lesson becomes one cell via exchangeData, which may skip it and then leaves
        // otherCount unchanged.
        for (int i = 0; i < otherLessesDataList.size(); i++) {
            int type = otherLessesDataList.get(i).plan_type;

            exchangeData(type, i);

        }
        // One extra single-column item after the other-lesson cells; it is counted as the "+ 1" in
        // the padding below.
        HomePageLessonBean nullBean = new HomePageLessonBean();
        nullBean.id = "";
        nullBean.title = "otherNull";
        nullBean.type = 2;
        list.add(nullBean);
        int nullCount;
        // Pads otherCount + 1 cells up to a multiple of 5. Example: 3 cells give (3 + 1) % 5 = 4,
        // so nullCount = 1 and the row has 3 + 1 + 1 = 5; 4 cells give 0 padding; 0 cells give 4.
        if ((otherCount + 1) % 5 == 0) {
            nullCount = 0;
        } else {
            nullCount = 5 - (otherCount + 1) % 5;
        }
        // Filler cells of type 2 fill the remaining columns so the footer starts on a new row.
        for (int i = 0; i < nullCount; i++) {
            HomePageLessonBean nullbean = new HomePageLessonBean();
            nullbean.id = "";
            nullbean.title = "addNull";
            nullbean.type = 2;
            list.add(nullbean);
        }
        // Footer item, type 3, spans the full row. With 2 lessons and 3 other cells the list holds
        // head, 2 lessons, integraNull, 3 cells, otherNull, 1 filler and foot, 10 items.
        HomePageLessonBean footBean = new HomePageLessonBean();
        footBean.id = "";
        footBean.title = "foot";
        footBean.type = 3;
        list.add(footBean);
        Log.e("====", list.size() + "");
    }

    /**
     * Converts other lesson i into a grid item whose type is its plan_type. Types 2, 4–8, 10 and
     * 11 with a null resource_info return without adding anything and without counting. Any other
     * type skips the switch, leaving only type (and h5_url, when resource_info is set) on the item.
     */
    private void exchangeData(int type, int i) {
        HomePageLessonBean lessonBean = new HomePageLessonBean();
        switch (type) {
            case 2:
                if(otherLessesDataList.get(i).resource_info != null) {
                    lessonBean.id = otherLessesDataList.get(i).resource_info.resource_id;
                    lessonBean.title = otherLessesDataList.get(i).resource_info.title;
                    lessonBean.cover_url = otherLessesDataList.get(i).resource_info.cover_url;
                } else {
                    return;
                }
                break;
            case 4:
            case 6:
            case 7:
            case 8:
            case 11:
                if(otherLessesDataList.get(i).resource_info != null) {
                    lessonBean.id = otherLessesDataList.get(i).resource_info.resource_id;
                    lessonBean.title = otherLessesDataList.get(i).resource_info.title;
                    lessonBean.mp4_url = otherLessesDataList.get(i).resource_info.mp4_url;
                    lessonBean.cover_url = otherLessesDataList.get(i).resource_info.cover_url;
                    lessonBean.playType = otherLessesDataList.get(i).resource_info.play_type;
                } else {
                    return;
                }
                break;
            case 5:
                if(otherLessesDataList.get(i).resource_info != null) {
                    lessonBean.id = otherLessesDataList.get(i).resource_info.resource_id;
                    lessonBean.title = otherLessesDataList.get(i).resource_info.title;
                    // Only this type rewrites the media URL; String.replace changes every ".zip"
                    // in it, e.g. "a/b.zip" becomes "a/b.mp4".
                    lessonBean.mp4_url = otherLessesDataList.get(i).resource_info.mp4_url.replace(".zip", ".mp4");
                    lessonBean.cover_url = otherLessesDataList.get(i).resource_info.cover_url;
                } else {
                    return;
                }
                break;
            case 10:
                if(otherLessesDataList.get(i).resource_info != null) {
                    lessonBean.id = otherLessesDataList.get(i).resource_info.resource_id;
                    lessonBean.title = otherLessesDataList.get(i).resource_info.title;
                    lessonBean.cover_url = otherLessesDataList.get(i).resource_info.cover_url;
                    lessonBean.focus = otherLessesDataList.get(i).resource_info.focus;
                } else {
                    return;
                }
                break;
        }
        lessonBean.type = type;
        // Read outside the null checks, so a type not listed in the switch is only given an
        // h5_url when it has a resource_info.
        if (otherLessesDataList.get(i).resource_info != null) {
            lessonBean.h5_url = otherLessesDataList.get(i).resource_info.h5_url;
        }
        list.add(lessonBean);
        // Counted only when a cell is really added, which keeps the padding in initListData in
        // step with the cells shown.
        otherCount++;
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver on the main thread, so the refetch starts there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LessonFreshEvent event) {
        refreshLesson();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActicleEvent event) {
        // Every item whose id equals the event's lesson id is marked, including duplicates; the
        // adapter then gets the same lists again so it can redraw.
        if(list != null && list.size() > 0){
            for(HomePageLessonBean lessonBean: list){
                if(lessonBean.id.equals(event.mLessonId)){
                    // Only planStatue changes here; the source lessons in lessesDataList keep
                    // their plan_status.
                    lessonBean.planStatue = "6";
                }
            }
        }
        classRoomListAdapter.setList(list,lessesDataList,otherLessesDataList);
    }


    /**
     * Fetches today's plan again for the current class, clears all three lists and rebuilds them.
     * Like initData it clears before adding, so the same lessons are not appended twice.
     */
    public void refreshLesson() {
        UserBusinessController.getInstance().getDayPlan(
                localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), AccountManager.getInitialize().getCurrentClassBean().class_id, TimeUtils.format("yyyy-MM-dd"), "",
                new Listener<HomePageListBean>() {
                    @Override
                    public void onComplete(HomePageListBean data, Object... objects) {
                        lessesDataList.clear();
                        otherLessesDataList.clear();
                        list.clear();
                        recyclerView.getLayoutParams();
                        dayPlanBean = data;
                        rl_parent.setVisibility(View.VISIBLE);
                        // Five category ids from the response are stored in preferences on every
                        // successful fetch, before the plan itself is read.
                        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.ZHKC_ID, data.data.reconde.category_id);
                        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.ZTHC_ID, data.data.theme.category_id);
                        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.HDFA_ID, data.data.activity.category_id);
                        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.XQKC_ID, data.data.hobby.category_id);
                        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.JXZY_ID, data.data.resource.category_id);
                        // Only the first plan of the response is read; any further plans are
                        // ignored. With no plan the grid still gets its header, placeholders,
                        // padding and footer.
                        if (data.data.plan != null && data.data.plan.size() > 0) {
                            if (data.data.plan.get(0).lesson != null && data.data.plan.get(0).lesson.size() > 0) {
                                for (int i = 0; i < data.data.plan.get(0).lesson.size(); i++) {
                                    // Lessons without resource_info or with an empty resource_id
                                    // are dropped here, so the grid never shows them.
                                    if (data.data.plan.get(0).lesson.get(i).resource_info != null && !TextUtils.isEmpty(data.data.plan.get(0).lesson.get(i).resource_info.resource_id)) {
                                        lessesDataList.add(data.data.plan.get(0).lesson.get(i));
                                    }
                                }
                            }
                            if (data.data.plan.get(0).other_lesson != null && data.data.plan.get(0).other_lesson.size() > 0) {
                                otherLessesDataList.addAll(data.data.plan.get(0).other_lesson);
                            }
                        }
                        // The lists are filled before initListData runs, since it reads both of
                        // them to build list.
                        initListData();
                        classRoomListAdapter.setList(list,lessesDataList,otherLessesDataList);
                    }

                    @Override
                    public void onFail(String msg, Object... objects) {
                        ToastUtils.show(getActivity(), msg);
                        // The failure message is compared with ErrorUtil.userInvalid; on a match
                        // the login screen is opened after the toast.
                        if (msg.equals(ErrorUtil.userInvalid)) {
                            LoginActivity.launch(getActivity(), true);
                        }
                    }

                    @Override
                    public void onStart(Object... objects) {
                    }
                });
    }

    /**
     * Replaces each list only when the event carries it; a null list in the event keeps the
     * current contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddLessonTodayEvent event) {
        if (event.lessesDataList != null) {
            lessesDataList.clear();
            lessesDataList.addAll(event.lessesDataList);
        }
        if (event.otherLessesDataList != null) {
            otherLessesDataList.clear();
            otherLessesDataList.addAll(event.otherLessesDataList);
        }
        // Rebuilds the grid from the lists as they now stand, the same way a successful fetch
        // does.
        initListData();
        classRoomListAdapter.setList(list,lessesDataList,otherLessesDataList);
    }

    /**
     * First load, started from onCreateView. It clears the lists before adding, so the same
     * lessons are not appended twice.
     */
    public void initData() {
        UserBusinessController.getInstance().getDayPlan(
                localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), AccountManager.getInitialize().getCurrentClassBean().class_id, TimeUtils.format("yyyy-MM-dd"), "",
                new Listener<HomePageListBean>() {
                    @Override
                    public void onComplete(HomePageListBean data, Object... objects) {
                        dayPlanBean = data;
                        rl_parent.setVisibility(View.VISIBLE);
                        lessesDataList.clear();
                        otherLessesDataList.clear();
                        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.ZHKC_ID, data.data.reconde.category_id);
                        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.ZTHC_ID, data.data.theme.category_id);
                        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.HDFA_ID, data.data.activity.category_id);
                        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.XQKC_ID, data.data.hobby.category_id);
                        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.JXZY_ID, data.data.resource.category_id);
                        if (data.data.plan != null && data.data.plan.size() > 0) {
                            if (data.data.plan.get(0).lesson != null && data.data.plan.get(0).lesson.size() > 0) {
                                for (int i = 0; i < data.data.plan.get(0).lesson.size(); i++) {
                                    if (data.data.plan.get(0).lesson.get(i).resource_info != null && !TextUtils.isEmpty(data.data.plan.get(0).lesson.get(i).resource_info.resource_id)) {
                                        lessesDataList.add(data.data.plan.get(0).lesson.get(i));
                                    }
                                }
                            }
                            if (data.data.plan.get(0).other_lesson != null && data.data.plan.get(0).other_lesson.size() > 0) {
                                otherLessesDataList.addAll(data.data.plan.get(0).other_lesson);
                            }
                        }
                        initListData();
                        classRoomListAdapter.setList(list,lessesDataList,otherLessesDataList);
                    }

                    @Override
                    public void onFail(String msg, Object... objects) {
                        // Unlike refreshLesson, this toast uses the application context rather
                        // than the activity.
                        ToastUtils.show(IShuidiApplication.context, msg);
                        if (msg.equals(ErrorUtil.userInvalid)) {
                            LoginActivity.launch(getActivity(), true);
                        }
                    }

                    @Override
                    public void onStart(Object... objects) {
                    }
                });
    }

    public int dip2px(float value) {
        // Multiplies by the stored scale and adds 0.5 before truncating, which rounds positive
        // results to the nearest pixel, e.g. 11 at scale 1.5 gives 16.5 + 0.5 = 17.
        return (int) (value * MainActivity.scale + 0.5f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreateView; after this call the fragment receives no
        // more bus events.
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
    }

}
