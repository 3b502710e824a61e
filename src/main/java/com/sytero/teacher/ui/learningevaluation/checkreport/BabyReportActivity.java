/*
 * Shows one child's reports as a paged list, filtered by report type from a popup menu or by a
 * single picked date. launch passes the child, the menu index, an optional date and a class id.
 * onCreate binds the views, reads those extras, sets up the menu, swipe refresh and load-more, and
 * then makes the first request. fetchData asks UserBusinessController for page mPage using the
 * current mType and mDate; page 1 replaces the list with a header item followed by the reports,
 * and later pages are appended. The listeners share mPage, mTotalPage, mType and mDate, and
 * refresh resets paging before it fetches again.
 */
package com.sytero.teacher.ui.learningevaluation.checkreport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.caldedex.controller.bean.BabyListBean;
import com.caldedex.controller.bean.BabyReportListBean;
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
import com.yg.utils.android.LocalPreferencesHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BabyReportActivity extends BaseActivity {
    /**
     * Intent extra keys. The class id travels under the literal key "class_id".
     */
    public static final String BABY_USER = "baby_user";
    private static final String TYPE = "type";
    private static final String DATE = "date";
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.view_more_pop)
    MorePopView mViewMorePop;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.err)
    ConstraintLayout errView;
    private BabyListBean.DataBean mBaby;
    /**
     * Server type string for the selected menu item. The value "date" stands only for the date
     * search and is sent to the server as "all".
     */
    private String mType = "all";
    /**
     * The next page to request. It starts at 1 and goes up only after a page arrives successfully.
     */
    private int mPage = 1;
    /**
     * The last page number, taken from the first page's response and used to tell whether
     * load-more has ended.
     */
    private int mTotalPage = 0;
    private boolean isShowProgress = false;
    /**
     * The date filter in yyyy-MM-dd form. It is empty unless a date search is active.
     */
    private String mDate = "";
    private SimpleDateFormat mSimpleDateFormat  = new SimpleDateFormat("yyyy-MM-dd");
    private List<MultiItemEntity> mDatas = new ArrayList<>();
    private RvReportAdapter mAdapter;
    private EmptyView mEmptyView;
    private String mClassId;

    private final List<MorePopBean> mMenuList = new ArrayList<>();

    /**
     * Menu order must match the indices in initType: 0 all, 1 day, 2 week, 3 month, and 4 date
     * search, which opens the time picker.
     */
    public BabyReportActivity() {
        mMenuList.add(new MorePopBean(R.drawable.select, "全部"));
        mMenuList.add(new MorePopBean(R.drawable.day_report, "日报"));
        mMenuList.add(new MorePopBean(R.drawable.week_report, "周报"));
        mMenuList.add(new MorePopBean(R.drawable.month_report, "主题报告"));
        mMenuList.add(new MorePopBean(R.drawable.search, "按日期搜索"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_report);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * type is a menu index from 0 to 4. The date takes effect only when type is 4, and the class
     * id comes from the current class.
     */
    public static void launch(Activity activity, BabyListBean.DataBean babyInfo, int type, String date) {
        Intent intent = new Intent(activity, BabyReportActivity.class);
        intent.putExtra(BABY_USER, babyInfo);
        intent.putExtra(TYPE, type);
        intent.putExtra(DATE, date);
        intent.putExtra("class_id", AccountManager.getInitialize().getCurrentClassBean().class_id);
        activity.startActivity(intent);
    }

    public static void launch(Activity activity, BabyListBean.DataBean babyInfo, int type, String date, String classId) {
        Intent intent = new Intent(activity, BabyReportActivity.class);
        intent.putExtra(BABY_USER, babyInfo);
        intent.putExtra(TYPE, type);
        intent.putExtra(DATE, date);
        intent.putExtra("class_id",classId);
        activity.startActivity(intent);
    }

    private void initView() {
        mTvTitle.setText("宝贝报告");
        // When no type extra is given, the index defaults to 0, the "all" filter.
        int checkedPos = getIntent().getIntExtra(TYPE, 0);
        mClassId = getIntent().getStringExtra("class_id");
        mViewMorePop.setSelectStateChange(true);
        mViewMorePop.setSelectPos(checkedPos);

        initType(checkedPos);
        // The date extra is read only for the date search, so every other type starts with an
        // empty date.
        if(checkedPos == 4){
            mDate = getIntent().getStringExtra(DATE);
        }
        mViewMorePop.initData(mMenuList);
        // Choosing the date search opens the picker and fetches only after a date is picked. Any
        // other item refreshes and clears the date.
        mViewMorePop.setOnSelectListener(new MorePopView.OnSelectListener() {
            @Override
            public void onItemClick(int pos, String value) {
                initType(pos);
                if ("date".equals(mType)) {
                   showTimePicker();
                } else {
                    refresh();
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        initRecyclerView();
        initData();
    }

    /**
     * An index outside 0 to 4 leaves mType as it was.
     */
    private void initType(int selectPos) {
        switch (selectPos) {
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
                mType = "date";
                break;
        }
    }

    /**
     * Resets paging so the next response is handled as page 1. Passing false keeps the current
     * date filter; the picker and the retry button do this.
     */
    private void refresh(boolean isEmptyDate) {
        mTotalPage = 0;
        mPage = 1;
        if (isEmptyDate) {
            mDate = "";
        }
        fetchData();
    }

    private void refresh() {
        refresh(true);
    }

    /**
     * The flag stops a second dialog from opening while one is already showing. Only the retry
     * button calls this method.
     */
    private void showProgress() {
        if (!isShowProgress) {
            isShowProgress = true;
            showProgressDialog("");
        }
    }

    private void dismissProgress() {
        isShowProgress = false;
        dismissProgressDialog(true);
    }

    private void initData() {
        // mBaby must be set before fetchData, which reads its user id.
        mBaby = getIntent().getParcelableExtra(BABY_USER);
        fetchData();
    }

    private void fetchData() {
        // The date search is sent as type "all", and mDate limits the results. For the other types
        // mDate is empty.
        UserBusinessController.getInstance().fetchBabyReportList(mClassId,
                IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                mBaby.getUser_id(),
                "date".equals(mType) ? "all": mType,
                mPage,
                mDate,
                new Listener<BabyReportListBean>() {
            @Override
            public void onStart(Object... obj) {
                mRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onComplete(BabyReportListBean babyReportListBean, Object... obj) {
                dismissProgress();
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (errView.getVisibility() == View.VISIBLE) {
                    errView.setVisibility(View.GONE);
                }
                // A null item list on page 1 clears the old rows and shows the empty view with the
                // tip for the current type.
                List<BabyReportListBean.DataBean.ItemsBean> list = babyReportListBean.data.getItems();
                if (list == null) {// 没有报告内容
                    mRv.setVisibility(View.VISIBLE);
                    if (mPage == 1) {
                        mDatas.clear();
                        setEmptyView();
                        mAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                // Page 1 starts with a header item built from the child's name and head image,
                // with -1 as its image resource, followed by the reports. If last_page is 1,
                // load-more ends at once. If last_page is 3, the response for page 2 completes
                // load-more and the response for page 3 ends it.
                if (mPage == 1) {
                    mDatas.clear();
                    ImageAndTextBean imageAndTextBean = new ImageAndTextBean(mBaby.getName(), -1);
                    imageAndTextBean.setUrl(mBaby.getHead_img());
                    mDatas.add(imageAndTextBean);
                    mDatas.addAll(list);
                    mAdapter.setNewData(mDatas);
                    mRv.setVisibility(View.VISIBLE);
                    mTotalPage = babyReportListBean.data.getLast_page();
                    if (mTotalPage == 1) {
                        mAdapter.loadMoreEnd();
                    }
                } else {
                    // Once mPage reaches the total, that page's items are added and load-more is
                    // marked ended.
                    if (mPage >= mTotalPage) {
                        mDatas.addAll(list);
                        mAdapter.loadMoreEnd();
                    } else {
                        mDatas.addAll(list);
                        mAdapter.loadMoreComplete();
                    }
                }
                // mPage rises only after data arrives, so a failed request leaves it unchanged and
                // the next load-more asks for the same page again.
                mPage++;
            }

            @Override
            public void onFail(String errorInfo, Object... obj) {
                // The error view and its retry button appear on any failure. A load-more failure
                // is flagged only after page 1, because on page 1 no load-more is running.
                errView.setVisibility(View.VISIBLE);
                dismissProgress();
                mRv.setVisibility(View.VISIBLE);
                mRefreshLayout.setRefreshing(false);
                if (mPage != 1) {
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    private void setEmptyView() {
        // The date search shares its tip with "all"; each other type has its own text.
        switch (mType) {
            case "all":
            case "date":
                mEmptyView.setTextTip("当前无报告内容查看哟！");
                break;
            case "day":
                mEmptyView.setTextTip("当前无日报内容查看哟！");
                break;
            case "week":
                mEmptyView.setTextTip("当前无周报内容查看哟！");
                break;
            case "month":
                mEmptyView.setTextTip("当前无主题报告内容查看哟！");
                break;
        }
    }

    private void showTimePicker() {
        // Both the starting selection and the end date are set to the current date. The picked
        // date is formatted as yyyy-MM-dd and kept by refresh(false).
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
        // The list stays invisible until the first response or failure makes it visible.
        mRv.setVisibility(View.INVISIBLE);
        mAdapter = new RvReportAdapter(mDatas, this);
        // Adding the adapter's disposables to the activity's compositeDisposable ties them to the
        // activity's lifetime.
        compositeDisposable.add(mAdapter.mDisposables);
        mAdapter.bindToRecyclerView(mRv);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more requests mPage, which the previous success has already moved forward.
                fetchData();
            }
        }, mRv);
        // Default empty view. setEmptyView changes only its text, based on the current type.
        mEmptyView = new EmptyView(this);
        mEmptyView.setButtonVisibility(View.GONE);
        mEmptyView.setImageTip(R.drawable.monkey);
        mEmptyView.setTextTip("当前无报告内容查看哟！");
        mAdapter.setEmptyView(mEmptyView);
    }

    private List<MultiItemEntity> getTestdata() {
        ArrayList<MultiItemEntity> list = new ArrayList<>();
        list.add(new ImageAndTextBean("小明", R.drawable.class_icon));
        for (int i = 0; i < 30; i++) {
            list.add(new TestBean());
        }
        return list;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        this.onBackPressed();
    }

    /**
     * Retrying keeps the current date filter and shows the progress dialog until the response
     * arrives.
     */
    @OnClick(R.id.btn_refresh)
    public void btnRefresh() {
        showProgress();
        refresh(false);
    }
}
