/*
 * Shows a class's reports as a paged list, filtered by a report type picked from a pop-up menu or
 * by a date picked in a time selector. launch puts the menu position, a date and the class id into
 * the intent; initView reads them, sets up the menu, the pull-to-refresh and the adapter, and
 * starts the first fetch. fetchData asks UserBusinessController for page mPage. Its callback
 * replaces the list on page 1 or appends to it, advances mPage and drives the adapter's load-more
 * state. mType, mPage, mTotalPage and mDate are shared by the menu, refresh, picker and network
 * callbacks, so refresh always resets paging before it fetches.
 */
package com.sytero.teacher.ui.learningevaluation.checkreport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.caldedex.controller.bean.ClassReportListBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.view.EmptyView;
import com.sytero.teacher.ui.common.view.morePop.MorePopBean;
import com.sytero.teacher.ui.common.view.morePop.MorePopView;
import com.sytero.teacher.ui.common.view.timeSelect.TimeSelectView;
import com.sytero.teacher.ui.learningevaluation.checkreport.bean.ImageAndTextBean;
import com.sytero.teacher.ui.learningevaluation.checkreport.bean.TestBean;
import com.sytero.teacher.ui.learningevaluation.checkreport.bean.TimeEvent;
import com.yg.utils.RxBus;
import com.yg.utils.RxUtil;
import com.yg.utils.android.LocalPreferencesHelper;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ReportListActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_back)
    ImageView mIvBack;

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.err)
    ConstraintLayout errView;
    private RvReportAdapter mAdapter;
    private EmptyView mEmptyView;
    @BindView(R.id.view_more_pop)
    MorePopView mViewMorePop;

    /**
     * Intent extra key for the class id; it is public, while the type and date keys are private.
     */
    public static final String CLASS_ID = "class_id";
    private String mClassId;
    private static final String TYPE = "type";
    private static final String DATE = "date";

    /**
     * One of "all", "day", "week", "month" or "date"; "date" never reaches the server and is sent
     * as "all" together with mDate.
     */
    private String mType = "all";

    /**
     * Next page to request: 1 after a reset, and raised by one after each response that contains
     * items.
     */
    private int mPage = 1;
    /**
     * Last page number, taken from the page-1 response and compared against mPage on later loads.
     */
    private int mTotalPage = 0;
    private Disposable mDisposable;
    /**
     * Keeps showProgress from opening a second dialog while one is showing; dismissProgress resets
     * it.
     */
    private boolean isShowProgress = false;


    private List<MultiItemEntity> mDatas = new ArrayList<>();
    /**
     * Date filter sent with every request; refresh(true) empties it and the date picker sets it.
     */
    private String mDate = "";
    /**
     * Formats the picked date as a four-digit year, month and day joined by hyphens before it is
     * sent.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final List<MorePopBean> mMenuList = new ArrayList<>();

     {
        // The menu order has to match initType's positions: 0 all, 1 day, 2 week, 3 month, 4 date
        // search.
        mMenuList.add(new MorePopBean(R.drawable.select, "全部"));
        mMenuList.add(new MorePopBean(R.drawable.day_report, "日报"));
        mMenuList.add(new MorePopBean(R.drawable.week_report, "周报"));
        mMenuList.add(new MorePopBean(R.drawable.month_report, "主题报告"));
        mMenuList.add(new MorePopBean(R.drawable.search, "按日期搜索"));
    }
    /**
     * Takes the class id from AccountManager's current class; type is a menu position, and the
     * date is used only when type is 4.
     */
    public static void launch(Activity activity, int type, String date) {
        Intent intent = new Intent(activity, ReportListActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(DATE, date);
        intent.putExtra(CLASS_ID, AccountManager.getInitialize().getCurrentClassBean().class_id);
        activity.startActivity(intent);
    }
    /**
     * Same as the launch above, but the caller supplies the class id.
     */
    public static void launch(Activity activity, int type, String date,String classId) {
        Intent intent = new Intent(activity, ReportListActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(DATE, date);
        intent.putExtra(CLASS_ID,classId);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_report);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the one-second timer from startTimer if it was ever started.
        if (mDisposable != null) {
            if (!mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
        }
    }

    private void initView() {

        mTvTitle.setText("报告列表");
        // A missing type extra defaults to 0, which is the "all" filter.
        int type = getIntent().getIntExtra(TYPE, 0);
        mClassId = getIntent().getStringExtra(CLASS_ID);
        mViewMorePop.setSelectPos(type);
        mViewMorePop.setSelectStateChange(true);
        // initType runs first, so for type 4 mType is "date" and the incoming date is kept for the
        // first fetch.
        initType(type);
        if (type == 4) {
            mDate = getIntent().getStringExtra(DATE);
        }
        mViewMorePop.setSelectPos(0);
        //初始化pop菜单data
        mViewMorePop.initData(mMenuList);
        // Picking date search opens the picker and fetches only once a date is chosen; any other
        // item refreshes and clears the date.
        mViewMorePop.setOnSelectListener(new MorePopView.OnSelectListener() {
            @Override
            public void onItemClick(int pos, String name) {
                initType(pos);
                if ("date".equals(mType)) {
                    showTimePicker();
                } else {
                    refresh();
                }
            }
        });
        // Pull-to-refresh reloads page 1 but keeps the current date filter.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh(false);
            }
        });
        initRecyclerView();
        // First request, for page 1 with the type and date set above.
        fetchData();
    }

    private void initType(int pos) {
        // A position outside 0 to 4 leaves mType unchanged.
        switch (pos) {
            case 0:
                mType = "all";
                break;
            case 1:
                mType = "day";
                break;
            case 2:
                mType = "week";
                break;
            case 3:
                mType = "month";
                break;
            case 4:
                //按日期
                mType = "date";
                break;
        }
    }

    /**
     * Reset that also clears the date filter; used when a non-date menu item is picked.
     */
    private void refresh() {
        refresh(true);
    }

    /*
     * 显示时间选择器
     * */
    private void showTimePicker() {
        // The picker opens on today and uses today as its end date; the chosen date is formatted
        // into mDate, and refresh(false) keeps it.
        new TimeSelectView.Builder(this)
                .setOnTimeSelectListener(new TimeSelectView.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        mDate = mSimpleDateFormat.format(date);
                        refresh(false);
                    }
                })
                .setSelectDate(new Date())
                .setEndDate(new Date())
                .build().show();
    }


    private void initRecyclerView() {
        // The list stays invisible until the first response, whether success, empty or failure,
        // makes it visible.
        mRv.setVisibility(View.INVISIBLE);
        mAdapter = new RvReportAdapter(mDatas, this);
        // The adapter's own disposables are added to compositeDisposable, which comes from
        // BaseActivity.
        compositeDisposable.add(mAdapter.mDisposables);
        mAdapter.bindToRecyclerView(mRv);
        // Load-more requests the current mPage, which the previous success already advanced.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                fetchData();
            }
        }, mRv);

        mEmptyView = new EmptyView(this);
        mEmptyView.setButtonVisibility(View.GONE);
        mEmptyView.setImageTip(R.drawable.monkey);
        mEmptyView.setTextTip("当前无报告内容查看哟！");
        // The empty view's text is changed later by setEmptyView to match the selected type.
        mAdapter.setEmptyView(mEmptyView);

    }

    private List<MultiItemEntity> getTestdata() {
        List<MultiItemEntity> list = new ArrayList<>();

        list.add(new ImageAndTextBean("小明", R.drawable.class_icon));

        for (int i = 0; i < 30; i++) {
            list.add(new TestBean());
        }
        return list;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }


    @OnClick(R.id.btn_refresh)
    public void btnRefresh() {
        // Reloads page 1 with the current date and shows a progress dialog, which the fetch
        // callbacks dismiss.
        refresh(false);
        showProgress();
    }


    private void refresh(boolean isClearDate) {
        // Resetting to page 1 makes the next response replace the list instead of appending to it.
        mTotalPage = 0;
        mPage = 1;
        if (isClearDate) {
            mDate = "";
        }
        fetchData();
    }

    private void showProgress() {
        if (!isShowProgress) {
            isShowProgress = !isShowProgress;
            showProgressDialog("");
        }
    }

    private void fetchData() {

        // The access token is read from local preferences on each request.
        UserBusinessController.getInstance().
                fetchClassReportList(mClassId, IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                        "date".equals(mType) ? "all" : mType, mPage, mDate, new Listener<ClassReportListBean>() {
                            @Override
                            public void onStart(Object... args) {
                                // The refresh spinner is turned on for every request, including
                                // load-more pages.
                                mRefreshLayout.setRefreshing(true);
                            }

                            @Override
                            public void onComplete(ClassReportListBean classReportListBean, Object... args) {
                                dismissProgress();
                                if (mRefreshLayout.isRefreshing()) {
                                    mRefreshLayout.setRefreshing(false);
                                }
                                if (errView.getVisibility() == View.VISIBLE) {
                                    errView.setVisibility(View.GONE);
                                }
                                // Reads classReportListBean.data without a null check.
                                List<ClassReportListBean.DataBean.ItemsBean> itemsBeans = classReportListBean.data.getItems();
                                // With no items, page 1 empties the list and sets the empty text
                                // for the type; on later pages the list and mPage stay unchanged.
                                if (itemsBeans == null) {
                                    //没有数据返回
                                    mRv.setVisibility(View.VISIBLE);
                                    if (mPage == 1) {
                                        mDatas.clear();
                                        setEmptyView();
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    return;
                                }
                                // Example with last_page 3: page 1 sets mTotalPage to 3 and mPage
                                // to 2; page 2 (2 < 3) calls loadMoreComplete and mPage becomes 3;
                                // page 3 (3 >= 3) calls loadMoreEnd.
                                if (mPage == 1) {
                                    mDatas.clear();
                                    mDatas.addAll(itemsBeans);
                                    mAdapter.setNewData(mDatas);
                                    mRv.setVisibility(View.VISIBLE);
                                    mTotalPage = classReportListBean.data.getLast_page();
                                    //当只有一页数据时候，直接显示上拉加载完成
                                    if (mTotalPage == 1) {
                                        mAdapter.loadMoreEnd();
                                    }
                                } else {
                                    if (mPage >= mTotalPage) {
                                        mDatas.addAll(itemsBeans);
                                        mAdapter.loadMoreEnd();
                                    } else {
                                        mDatas.addAll(itemsBeans);
                                        mAdapter.loadMoreComplete();
                                    }
                                }
                                // Advances only after a response that contained items.
                                mPage++;
                            }

                            @Override
                            public void onFail(String reason, Object... args) {
                                mRv.setVisibility(View.VISIBLE);
                                dismissProgress();
                                mRefreshLayout.setRefreshing(false);
                                // Page 1 has no load-more in progress, so only later pages mark it
                                // as failed; the error view appears in both cases.
                                if (mPage != 1) {
                                    mAdapter.loadMoreFail();
                                }
                                errView.setVisibility(View.VISIBLE);
                            }
                        });
    }

    /**
     * 开启计时器
     *
     * @param time
     */
    private void startTimer(String time) {
        // Long.valueOf throws NumberFormatException if time is not a decimal number.
        Long start = Long.valueOf(time);
        //设置出事时间
        mAdapter.setCurrentTime(start);
        // interval first emits 0 after one second, so the posted values run start, start+1,
        // start+2 and so on.
        mDisposable = Flowable.interval(1, TimeUnit.SECONDS)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        TimeEvent timeEvent = new TimeEvent(aLong + start);
                        // Each tick is broadcast on RxBus as a TimeEvent for any subscriber.
                        RxBus.getDefault().post(timeEvent);
                    }
                });
    }


    private void dismissProgress() {
        // Clearing the flag lets the next showProgress open a dialog again.
        isShowProgress = false;
        dismissProgressDialog(true);
    }


    private void setEmptyView() {
        // Maps mType to an index first; a value outside the five known types leaves index at -1
        // and the empty text unchanged.
        int index = -1;
        switch (mType) {
            case "all":
                index = 0;
                break;
            case "date":
                index = 1;
                break;
            case "day":
                index = 2;
                break;
            case "week":
                index = 3;
                break;
            case "month":
                index = 4;
                break;
        }
        switch (index) {
            case 0:
            // "all" and "date" share the general text, because date searches are sent as type
            // "all".
            case 1:
                mEmptyView.setTextTip("当前无报告内容查看哟！");
                break;
            case 2:
                mEmptyView.setTextTip("当前无日报内容查看哟！");
                break;
            case 3:
                mEmptyView.setTextTip("当前无周报内容查看哟！");
                break;
            case 4:
                mEmptyView.setTextTip("当前无主题报告内容查看哟！");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 returning result 999 reloads, from page 1, keeping the current
        // date.
        if (requestCode == 100 && resultCode == 999) {
            refresh(false);
        }
    }
}
