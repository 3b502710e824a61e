/*
 * Shows tomorrow's lesson plan as a five-column grid. initData, and a LessonFreshEvent, ask
 * UserBusinessController.getDayPlan for tomorrow's date. The callback keeps the lessons that have
 * a resource id and all other lessons, then initListData flattens both lists into the shared list
 * of cells. That list is handed to ClassRoomListAdapter, and the span lookup reads it too.
 * AddLessonTomarrowEvent replaces the source lists directly, and ActicleEvent marks matching cells
 * with a new status. initView must run before initData, because initData uses the dateString,
 * adapter and parent layout that initView sets up.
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
import com.caldedex.controller.event.AddLessonTomarrowEvent;
import com.caldedex.controller.event.LessonFreshEvent;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseFragment;
import com.sytero.teacher.ui.MainActivity;
import com.sytero.teacher.ui.login.LoginActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 明日课程
 */
public class LessonTomarrowFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private TextView tv_week;
    private ImageView iv_date;
    //日程表内容适配器
    private ClassRoomListAdapter classRoomListAdapter;
    /**
     * Last day-plan response received from the server; both network callbacks replace it before
     * reading it.
     */
    private HomePageListBean dayPlanBean;
    /**
     * Tomorrow's main lessons. Through the network path it holds only entries whose resource_info
     * has a non-empty resource_id; AddLessonTomarrowEvent copies its list in without that filter.
     */
    private ArrayList<HomePageListBean.Data.PlanBean.LessonBean> lessesDataList = new ArrayList<>();
    /**
     * Other lessons, kept unfiltered here; exchangeData skips entries without resource_info when
     * building cells.
     */
    private ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> otherLessesDataList = new ArrayList<>();
    private String dateString;
    private LocalPreferencesHelper localPreferencesHelper;
    /**
     * Flat list of grid cells, rebuilt by initListData. The adapter and the span lookup must both
     * see this same list so positions line up.
     */
    public ArrayList<HomePageLessonBean> list = new ArrayList<>();
    private RelativeLayout rl_parent;
    /**
     * Number of other-lesson cells actually added in the last build; it sizes the padding that
     * completes the last row.
     */
    private int otherCount = 0;

    public static LessonTomarrowFragment newInstance() {
        LessonTomarrowFragment fragment = new LessonTomarrowFragment();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the returned view's root layout params come from whichever
        // container adds it.
        View v = inflater.inflate(R.layout.fragment_lesson, null);
        // The isRegistered check stops a second register call when onCreateView runs again on the
        // same instance. Registration lasts until onDestroy.
        if (!EventBusUtil.getInstance().getCommonEventBus().isRegistered(this)) {
            EventBusUtil.getInstance().getCommonEventBus().register(this);
        }
        localPreferencesHelper = new LocalPreferencesHelper(getActivity(), LocalPreferencesHelper.DB_NAME);
        // initView must come first: it sets dateString, which initData sends to the server, and it
        // creates the adapter and rl_parent, which the callback uses.
        initView(v);
        initData();
        return v;
    }

    public void initView(View v) {
        rl_parent = (RelativeLayout) v.findViewById(R.id.parent_layout);
        // Tomorrow is found by adding 24 * 60 * 60 * 1000 = 86,400,000 ms to the current time and
        // formatting the result as yyyy-MM-dd.
        dateString = TimeUtils.longToString(System.currentTimeMillis() + 24 * 60 * 60 * 1000, "yyyy-MM-dd");
        tv_week = (TextView) v.findViewById(R.id.week_text);
        tv_week.setText(TimeUtils.getWeek(System.currentTimeMillis() + 24 * 60 * 60 * 1000));
        iv_date = (ImageView) v.findViewById(R.id.date_image);
        iv_date.setBackgroundResource(R.drawable.index_tomarrow_icon);
        recyclerView = (RecyclerView) v.findViewById(R.id.fragment_list_rv);
        // On the first onCreateView lessesDataList is still empty, so the count passed here is 2.
        // The real cells arrive later through setList.
        classRoomListAdapter = new ClassRoomListAdapter(getActivity(), lessesDataList.size() + 2, MainActivity.screenWidth, dateString, "lessonTomarrowFragment", getActivity().getWindowManager().getDefaultDisplay().getWidth());
        recyclerView.setAdapter(classRoomListAdapter);
        // Five columns. A cell spans either one column or the whole row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 5);
        recyclerView.setLayoutManager(manager);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Types 1 and 3 take a full row. These are the head and foot (3), each main lesson
                // and the integraNull separator (1). Every other type, including the otherNull and
                // addNull placeholders of type 2, takes one column.
                if (list.get(position).type == 1 || list.get(position).type == 3) {
                    return 5;
                }
                return 1;
            }
        });
    }

    /**
     * Rebuilds list in this order: head, main lessons, integraNull, other lessons, otherNull,
     * enough addNull cells to fill the last row, then foot. The lists are not guarded against
     * concurrent use, so it must run on the main thread. Every caller shown here does so.
     */
    private void initListData() {
        // otherCount is reset together with list so the padding below counts only this build's
        // cells.
        list.clear();
        otherCount = 0;

        HomePageLessonBean headBean = new HomePageLessonBean();
        headBean.id = "";
        headBean.title = "head";
        headBean.type = 3;
        list.add(headBean);

        // Each main lesson becomes a full-width type 1 cell. Its fields are copied from
        // resource_info, and plan_status is stored as a string.
        for (int i = 0; i < lessesDataList.size(); i++) {
            HomePageLessonBean homePageLessonBean = new HomePageLessonBean();
            HomePageListBean.Data.PlanBean.LessonBean lessonBean = lessesDataList.get(i);
            homePageLessonBean.id = lessonBean.resource_info.resource_id;
            homePageLessonBean.title = lessonBean.resource_info.title;
            homePageLessonBean.type = 1;
            homePageLessonBean.cover_url = lessonBean.resource_info.cover_url;
            homePageLessonBean.planId = lessonBean.plan_id;
            homePageLessonBean.focus = lessonBean.resource_info.focus;
            homePageLessonBean.h5_url = lessonBean.resource_info.h5_url;
            homePageLessonBean.planStatue = String.valueOf(lessonBean.plan_status);
            list.add(homePageLessonBean);
        }

        HomePageLessonBean integraNullBean = new HomePageLessonBean();
        integraNullBean.id = "";
        integraNullBean.title = "integraNull";
        integraNullBean.type = 1;
        list.add(integraNullBean);

        // Each other lesson goes through exchangeData, which adds a one-column cell of its
        // plan_type or nothing.
        for (int i = 0; i < otherLessesDataList.size(); i++) {
            exchangeData(otherLessesDataList.get(i).plan_type, i);
        }

        // The otherNull cell is the first single-column cell in the other-lesson grid, which is
        // why the padding below counts otherCount + 1.
        HomePageLessonBean otherNullBean = new HomePageLessonBean();
        otherNullBean.id = "";
        otherNullBean.title = "otherNull";
        otherNullBean.type = 2;
        list.add(otherNullBean);

        // 5-取余，不为零则加上空数据
        int count = (otherCount + 1) % 5 == 0 ? 0 : 5 - (otherCount + 1) % 5;
        // Pads the other-lesson cells plus otherNull to a multiple of five. For example,
        // otherCount 3 gives 4 cells; 4 % 5 = 4, so 1 addNull is added. otherCount 4 gives 5
        // cells; 5 % 5 = 0, so none are added.
        for (int i = 0; i < count; i++) {
            HomePageLessonBean nullBean = new HomePageLessonBean();
            nullBean.id = "";
            nullBean.title = "addNull";
            nullBean.type = 2;
            list.add(nullBean);
        }

        // The full-width foot closes the grid and always comes after the padding.
        HomePageLessonBean footBean = new HomePageLessonBean();
        footBean.id = "";
        footBean.title = "foot";
        footBean.type = 3;
        list.add(footBean);
        Log.e("====", "" + list.size());
    }

    /**
     * Turns one other-lesson entry into a grid cell. Its type becomes the plan_type. In the listed
     * cases and the default, an entry without resource_info returns early. It is then neither
     * added nor counted, so otherCount stays equal to the cells that were actually added.
     */
    private void exchangeData(int type, int i) {
        HomePageLessonBean otherBean = new HomePageLessonBean();
        switch (type) {
            case 2:
                if (otherLessesDataList.get(i).resource_info != null) {
                    otherBean.id = otherLessesDataList.get(i).resource_info.resource_id;
                    otherBean.title = otherLessesDataList.get(i).resource_info.title;
                    otherBean.cover_url = otherLessesDataList.get(i).resource_info.cover_url;
                } else {
                    return;
                }
                break;
            case 4:
            case 6:
            case 7:
            case 8:
            case 11:
                if (otherLessesDataList.get(i).resource_info != null) {
                    otherBean.id = otherLessesDataList.get(i).resource_info.resource_id;
                    otherBean.title = otherLessesDataList.get(i).resource_info.title;
                    otherBean.mp4_url = otherLessesDataList.get(i).resource_info.mp4_url;
                    otherBean.cover_url = otherLessesDataList.get(i).resource_info.cover_url;
                    otherBean.playType = otherLessesDataList.get(i).resource_info.play_type;

                } else {
                    return;
                }
                break;
            case 5:
                if (otherLessesDataList.get(i).resource_info != null) {
                    otherBean.id = otherLessesDataList.get(i).resource_info.resource_id;
                    otherBean.title = otherLessesDataList.get(i).resource_info.title;
                    // For plan type 5 the stored mp4_url has its .zip suffix replaced with .mp4
                    // before it is kept.
                    otherBean.mp4_url = otherLessesDataList.get(i).resource_info.mp4_url.replace(".zip", ".mp4");
                    otherBean.cover_url = otherLessesDataList.get(i).resource_info.cover_url;
                } else {
                    return;
                }
                break;
            case 10:
                if (otherLessesDataList.get(i).resource_info != null) {
                    otherBean.id = otherLessesDataList.get(i).resource_info.resource_id;
                    otherBean.title = otherLessesDataList.get(i).resource_info.title;
                    otherBean.cover_url = otherLessesDataList.get(i).resource_info.cover_url;
                    otherBean.focus = otherLessesDataList.get(i).resource_info.focus;
                } else {
                    return;
                }
                break;
            default:
                if (otherLessesDataList.get(i).resource_info == null) {
                    return;
                }
                break;
        }
        // The cell type is the plan_type itself, which is never 1 or 3 in the listed cases, so the
        // span lookup gives these cells one column. An unlisted type of 1 or 3 would take a full
        // row.
        otherBean.type = type;
        // resource_info is known to be non-null here, because every switch branch returns when it
        // is null.
        otherBean.h5_url = otherLessesDataList.get(i).resource_info.h5_url;
        list.add(otherBean);
        otherCount++;
    }

    /**
     * Reloads tomorrow's plan on request, using the same steps as initData but with the list
     * cleared first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LessonFreshEvent event) {
        // The date is recomputed at each refresh rather than reusing the value from initView, so
        // the query follows the current clock.
        dateString = TimeUtils.longToString(System.currentTimeMillis() + 24 * 60 * 60 * 1000, "yyyy-MM-dd");
        //返回课程计划的处理
        UserBusinessController.getInstance().getDayPlan(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), AccountManager.getInitialize().getCurrentClassBean().class_id, dateString, "", new Listener<HomePageListBean>() {
            @Override
            public void onComplete(HomePageListBean result, Object... datas) {
                // Both source lists are cleared before refilling, so a refresh replaces the
                // entries rather than adding to them.
                lessesDataList.clear();
                otherLessesDataList.clear();
                list.clear();
                recyclerView.getLayoutParams();
                dayPlanBean = result;
                rl_parent.setVisibility(View.VISIBLE);
                // Saves the five category ids from the response into local preferences under their
                // own keys. This happens on every successful load.
                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.ZHKC_ID, result.data.reconde.category_id);
                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.ZTHC_ID, result.data.theme.category_id);
                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.HDFA_ID, result.data.activity.category_id);
                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.XQKC_ID, result.data.hobby.category_id);
                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.JXZY_ID, result.data.resource.category_id);
                // Only the first plan entry is read. Lessons without resource_info or with an
                // empty resource_id are dropped, and other lessons are copied as they are.
                if (dayPlanBean.data.plan != null && dayPlanBean.data.plan.size() > 0) {
                    if (dayPlanBean.data.plan.get(0).lesson != null && dayPlanBean.data.plan.get(0).lesson.size() > 0) {
                        for (int i = 0; i < dayPlanBean.data.plan.get(0).lesson.size(); i++) {
                            if (dayPlanBean.data.plan.get(0).lesson.get(i).resource_info != null && !TextUtils.isEmpty(dayPlanBean.data.plan.get(0).lesson.get(i).resource_info.resource_id)) {
                                lessesDataList.add(dayPlanBean.data.plan.get(0).lesson.get(i));
                            }
                        }
                    }
                    if (dayPlanBean.data.plan.get(0).other_lesson != null && dayPlanBean.data.plan.get(0).other_lesson.size() > 0) {
                        otherLessesDataList.addAll(dayPlanBean.data.plan.get(0).other_lesson);
                    }
                }
                // The cells are rebuilt from the fresh lists, then all three lists are passed to
                // the adapter together.
                initListData();
                classRoomListAdapter.setList(list, lessesDataList, otherLessesDataList);
            }

            @Override
            public void onStart(Object... datas) {

            }

            @Override
            public void onFail(String errorMsg, Object... datas) {
                // Shows the error text. If it equals ErrorUtil.userInvalid, the login screen is
                // launched.
                ToastUtils.show(getApplicationContext(), errorMsg);
                if (errorMsg.equals(ErrorUtil.userInvalid))
                    LoginActivity.launch(getActivity(), true);
            }
        });
    }

    /**
     * Sets planStatue to "6" on every cell whose id equals the event's lesson id, then pushes the
     * same list back to the adapter so it redraws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActicleEvent event) {
        if (list != null && list.size() > 0) {
            for (HomePageLessonBean bean : list) {
                if (bean.id.equals(event.mLessonId)) {
                    bean.planStatue = "6";
                }
            }
        }
        classRoomListAdapter.setList(list, lessesDataList, otherLessesDataList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddLessonTomarrowEvent event) {
        // A null list in the event leaves the current data unchanged; a non-null one replaces it
        // completely.
        if (event.lessesDataList != null) {
            lessesDataList.clear();
            lessesDataList.addAll(event.lessesDataList);
        }
        if (event.otherLessesDataList != null) {
            otherLessesDataList.clear();
            otherLessesDataList.addAll(event.otherLessesDataList);
        }
        // Rebuilding after the update keeps list, the padding and the span lookup consistent with
        // the new source lists.
        initListData();
        classRoomListAdapter.setList(list, lessesDataList, otherLessesDataList);
    }

    /**
     * First load of tomorrow's plan, using the dateString that initView set. The list itself is
     * reset inside initListData.
     */
    public void initData() {
        //返回课程计划的处理
        UserBusinessController.getInstance().getDayPlan(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), AccountManager.getInitialize().getCurrentClassBean().class_id, dateString, "", new Listener<HomePageListBean>() {
            @Override
            public void onComplete(HomePageListBean result, Object... datas) {
                lessesDataList.clear();
                otherLessesDataList.clear();
                dayPlanBean = result;
                rl_parent.setVisibility(View.VISIBLE);
                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.ZHKC_ID, result.data.reconde.category_id);
                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.ZTHC_ID, result.data.theme.category_id);
                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.HDFA_ID, result.data.activity.category_id);
                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.XQKC_ID, result.data.hobby.category_id);
                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.JXZY_ID, result.data.resource.category_id);
                // Same filter as the refresh path: first plan only, lessons need a non-empty
                // resource_id, other lessons are copied whole.
                if (dayPlanBean.data.plan != null && dayPlanBean.data.plan.size() > 0) {
                    if (dayPlanBean.data.plan.get(0).lesson != null && dayPlanBean.data.plan.get(0).lesson.size() > 0) {
                        for (int i = 0; i < dayPlanBean.data.plan.get(0).lesson.size(); i++) {
                            if (dayPlanBean.data.plan.get(0).lesson.get(i).resource_info != null && !TextUtils.isEmpty(dayPlanBean.data.plan.get(0).lesson.get(i).resource_info.resource_id)) {
                                lessesDataList.add(dayPlanBean.data.plan.get(0).lesson.get(i));
                            }
                        }
                    }
                    if (dayPlanBean.data.plan.get(0).other_lesson != null && dayPlanBean.data.plan.get(0).other_lesson.size() > 0) {
                        otherLessesDataList.addAll(dayPlanBean.data.plan.get(0).other_lesson);
                    }
                }
                initListData();
                classRoomListAdapter.setList(list, lessesDataList, otherLessesDataList);
            }

            @Override
            public void onStart(Object... datas) {

            }

            @Override
            public void onFail(String errorMsg, Object... datas) {
                // Same error handling as the refresh path, except the toast uses the host activity
                // as its context.
                ToastUtils.show(getActivity(), errorMsg);
                if (errorMsg.equals(ErrorUtil.userInvalid))
                    LoginActivity.launch(getActivity(), true);
            }
        });
    }

    /**
     * Converts dp to pixels with the scale kept in MainActivity, rounding to nearest. For example,
     * 10 dp at scale 2 gives 20.5, which truncates to 20.
     */
    public int dip2px(float dpValue) {
        return (int) (dpValue * MainActivity.scale + 0.5f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy rather than when the view is destroyed, matching the
        // once-per-instance register guard in onCreateView.
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
    }
}
