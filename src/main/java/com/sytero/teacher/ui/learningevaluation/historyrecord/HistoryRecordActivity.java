/*
 * Shows a class's evaluation history as a paged list and lets the teacher filter it by status or
 * by date. A pop-up menu sets the filter fields, and a refresh, retry or menu choice then asks the
 * server for page 1 and rebuilds the list. When the adapter asks for more, the next page is
 * appended to the same list. Server items are flattened into date headers followed by courseware
 * rows. Item callbacks start an evaluation, activating it on the server first when needed, then
 * open the comment screen. The access token and current class id are read fresh for every request.
 */
package com.sytero.teacher.ui.learningevaluation.historyrecord;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.HistoryRecordBean;
import com.caldedex.controller.bean.RevokeEvaluateBean;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.view.CommonWarningDialog;
import com.sytero.teacher.ui.common.view.EmptyView;
import com.sytero.teacher.ui.common.view.morePop.MorePopBean;
import com.sytero.teacher.ui.common.view.morePop.MorePopView;
import com.sytero.teacher.ui.common.view.timeSelect.TimeSelectView;
import com.sytero.teacher.ui.learningevaluation.attendance.AttendanceApi;
import com.sytero.teacher.ui.learningevaluation.todaycomment.TodayCommentActivity;
import com.sytero.teacher.ui.login.LoginActivity;
import com.yg.utils.RxUtil;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the pop-up menu's selection callback and the adapter's item-button callbacks; the
 * menu is shown from the title bar's right button.
 */
public class HistoryRecordActivity extends BaseActivity implements MorePopView.OnSelectListener, HistoryRecordAdapter.OnItemClick {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_left)
    LinearLayout layoutLeft;
    @BindView(R.id.layout_right)
    LinearLayout layoutRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.morePopView)
    MorePopView morePopView;
    @BindView(R.id.tv_type_name)
    TextView tvTypeName;
    @BindView(R.id.layout_type)
    LinearLayout layoutType;
    private LinearLayoutManager layoutManager;
    /**
     * Page number sent with the next request; reset to 1 for every fresh load and increased before
     * each load-more request.
     */
    private int page = 1;
    /**
     * Status filter code sent to the server; per the request method's doc, 0 all, 1 pending
     * evaluation, 2 published, 4 pending release.
     */
    private String falg = "0";
    private boolean isLoadMore = false;
    private HistoryRecordAdapter historyRecordAdapter;
    private boolean isTime = false;
    private EmptyView emptyView;
    private View network_err;
    private List<MorePopBean> morePopBeans;
    /**
     * Date chosen in the date search; null means no date filter, which is sent as an empty string.
     */
    private Date typeData;
    /**
     * Backing list shared with the adapter; holds header entries and courseware entries in display
     * order, and is cleared and refilled in place.
     */
    private List<HistoryRecordSectionBean> historyRecordBeans;

    /**
     * Starts this screen from the given activity with no extras; all data comes from preferences
     * and the current class.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, HistoryRecordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_record);
        // Binding must run before initEmpty, which reads the bound RecyclerView's parent to
        // inflate the network error view.
        ButterKnife.bind(this);
        initEmpty();
        init();
    }

    /**
     * Builds the filter menu, connects the adapter to the shared list, starts the first page-1
     * load, and registers the pull-to-refresh and load-more listeners.
     */
    private void init() {
        setMorePopBeanData();
        morePopView.setOnSelectListener(this);
        historyRecordBeans = new ArrayList<>();
        historyRecordAdapter = new HistoryRecordAdapter(historyRecordBeans);
        layoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutManager);
        historyRecordAdapter.setOnItemClick(this);
        recyclerview.setAdapter(historyRecordAdapter);
        // Shows the refresh spinner for the first load; the success and fail callbacks of the
        // request turn it off.
        mSwipeRefreshLayout.setRefreshing(true);
        getHistoryRecordData(IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), falg,
                typeData == null ? "" : TimeUtils.format(typeData, TimeUtils.FORMAT_SHORT),
                AccountManager.getInitialize().getCurrentClassBean().class_id,
                10, page);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh always restarts at page 1 with the current filter and date.
                page = 1;
                // A previous load-more may have ended with loadMoreEnd, which stops further
                // load-more calls until they are enabled again.
                historyRecordAdapter.setEnableLoadMore(true);
                getHistoryRecordData(IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                        falg, typeData == null ? "" : TimeUtils.format(typeData, TimeUtils.FORMAT_SHORT),
                        AccountManager.getInitialize().getCurrentClassBean().class_id,
                        10, page);
            }
        });
        historyRecordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is increased before the request, so after page 1 the first load-more
                // asks for page 2, the next for page 3.
                page++;
                getLoadHistoryRecordData(IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                        falg, typeData == null ? "" : TimeUtils.format(typeData, TimeUtils.FORMAT_SHORT),
                        AccountManager.getInitialize().getCurrentClassBean().class_id,
                        10, page);
            }
        });
    }

    /**
     * 数据赋值
     */
    private void setMorePopBeanData() {
        // List order fixes the positions that onItemClick switches on: 0 all, 1 pending
        // evaluation, 2 pending release, 3 published, 4 date search.
        morePopBeans = new ArrayList<>();
        MorePopBean all = new MorePopBean(R.drawable.ic_all_evaluate, "全部评价");
        MorePopBean await = new MorePopBean(R.drawable.ic_await_evaluate_select, "待评价");
        MorePopBean await_issue = new MorePopBean(R.drawable.ic_await_release_select, "待发布");
        MorePopBean yet_issue = new MorePopBean(R.drawable.ic_yet_issue, "已发布");
        MorePopBean search = new MorePopBean(R.drawable.ic_search_evaluate, "按日期搜索");
        morePopBeans.add(all);
        morePopBeans.add(await);
        morePopBeans.add(await_issue);
        morePopBeans.add(yet_issue);
        morePopBeans.add(search);
        morePopView.initData(morePopBeans);
        morePopView.setSelectStateChange(true);
        // Marks "all" as selected, matching the starting filter code "0".
        morePopView.setSelectPos(0);
    }

    private void initEmpty() {
        // Inflated against the RecyclerView's parent without attaching, so it can later be handed
        // to the adapter as its empty view.
        network_err = getLayoutInflater().inflate(R.layout.network_err, (ViewGroup) recyclerview.getParent(), false);
        Button button = network_err.findViewById(R.id.btn_refresh);
        emptyView = new EmptyView(this);
        emptyView.setImageTip(R.drawable.icon_past_no_baby);
        emptyView.setButtonVisibility(View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog shown here is dismissed in both callbacks of
                // getHistoryRecordData.
                showProgressDialog("获取数据中,请稍候...");
                page = 1;
                getHistoryRecordData(IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                        falg, typeData == null ? "" : TimeUtils.format(typeData, TimeUtils.FORMAT_SHORT),
                        AccountManager.getInitialize().getCurrentClassBean().class_id,
                        10, page);

            }
        });
    }

    /**
     * Left title button closes the screen; right title button toggles the filter menu.
     */
    @OnClick({R.id.layout_left, R.id.layout_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_left:
                this.finish();
                break;
            case R.id.layout_right:
                morePopView.onViewClicked();
                break;
        }
    }

    @Override
    public void onItemClick(int selectPos, String title) {
        // Each status choice clears the date, resets to page 1, empties the list, re-enables
        // load-more and reloads; the menu position is not the code sent, as positions 2 and 3 send
        // "4" and "2".
        switch (selectPos) {
            case 0:
                falg = "0";
                isTime = false;
                page = 1;
                typeData = null;
                // The list is emptied before the request, so old rows are gone even if the request
                // fails.
                historyRecordBeans.clear();
                tvTypeName.setText(title);
                mSwipeRefreshLayout.setRefreshing(true);
                historyRecordAdapter.setEnableLoadMore(true);
                getHistoryRecordData(IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                        falg, typeData != null ? TimeUtils.format(typeData, TimeUtils.FORMAT_SHORT) : "",
                        AccountManager.getInitialize().getCurrentClassBean().class_id,
                        10, page);
                break;
            case 1:
                falg = "1";
                isTime = false;
                typeData = null;
                page = 1;
                historyRecordBeans.clear();
                tvTypeName.setText(title);
                mSwipeRefreshLayout.setRefreshing(true);
                historyRecordAdapter.setEnableLoadMore(true);
                getHistoryRecordData(IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                        falg, typeData != null ? TimeUtils.format(typeData, TimeUtils.FORMAT_SHORT) : "",
                        AccountManager.getInitialize().getCurrentClassBean().class_id,
                        10, page);
                break;
            case 2:
                // Position 2 ("pending release") sends code "4".
                falg = "4";
                isTime = false;
                typeData = null;
                page = 1;
                historyRecordBeans.clear();
                tvTypeName.setText(title);
                mSwipeRefreshLayout.setRefreshing(true);
                historyRecordAdapter.setEnableLoadMore(true);
                getHistoryRecordData(IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                        falg, typeData != null ? TimeUtils.format(typeData, TimeUtils.FORMAT_SHORT) : "",
                        AccountManager.getInitialize().getCurrentClassBean().class_id,
                        10, page);
                break;
            case 3:
                // Position 3 ("published") sends code "2".
                falg = "2";
                isTime = false;
                page = 1;
                typeData = null;
                historyRecordBeans.clear();
                tvTypeName.setText(title);
                mSwipeRefreshLayout.setRefreshing(true);
                historyRecordAdapter.setEnableLoadMore(true);
                getHistoryRecordData(IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                        falg, typeData != null ? TimeUtils.format(typeData, TimeUtils.FORMAT_SHORT) : "",
                        AccountManager.getInitialize().getCurrentClassBean().class_id,
                        10, page);
                break;
            case 4:
                // Choosing date search changes nothing yet; filter fields are set only when a date
                // is picked in the dialog.
                showTimePicker(title);
                break;
        }
    }

    /**
     * morePop数据获取
     *
     * @param accessToken token 验证
     * @param falg        0==全部 1==待评价 2==已发布 4==待发布
     * @param date        查询日期，按日期查询时填写
     * @param class_id    班级id
     * @param limit       每页显示条数
     * @param page        页码
     */
    private void getHistoryRecordData(String accessToken, String falg, String date, String class_id, int limit, int page) {
        // Without a token or class id the method returns at once; no request is made and neither
        // callback runs.
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(class_id))
            return;
        HttpStore.getInstance().createApi(AttendanceApi.class)
                .getHistoryRecordData(accessToken, falg, date, class_id, limit, page)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<HistoryRecordBean>(compositeDisposable) {
                    @Override
                    public void success(HistoryRecordBean bean) {
                        dismissProgressDialog(true);
                        // A result with items replaces the whole list: it is cleared, flattened
                        // again, and set as the adapter's data.
                        if (bean != null && bean.getItems() != null) {
                            historyRecordBeans.clear();
                            setDataHistoreRecord(bean.getItems());
                            historyRecordAdapter.setNewData(historyRecordBeans);
                        } else {
                            historyRecordBeans.clear();
                            // With no items, a baby count of 0 gives a "no class baby info for
                            // this date" message and hides the menu button; any other empty result
                            // gives the "no history" message.
                            if (bean != null && bean.getBabys() == 0) {
                                historyRecordAdapter.notifyDataSetChanged();
                                emptyView.setTextTip("当前日期无班级宝贝信息哦！");
                                layoutRight.setVisibility(View.GONE);
                                historyRecordAdapter.setEmptyView(emptyView);
                            } else {
                                historyRecordAdapter.notifyDataSetChanged();
                                emptyView.setTextTip("当前无历史记录查看哟！");
                                historyRecordAdapter.setEmptyView(emptyView);
                            }
                        }
                        // Ends the spinner started by the caller on every success path.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        // On failure the network error view with its retry button becomes the
                        // empty view.
                        historyRecordAdapter.notifyDataSetChanged();
                        historyRecordAdapter.setEmptyView(network_err);
                        mSwipeRefreshLayout.setRefreshing(false);
                        dismissProgressDialog(true);
                        // An error message equal to the user-invalid marker sends the user to the
                        // login screen.
                        if (errorMsg.equals(ErrorUtil.userInvalid))
                            LoginActivity.launch(getActivity(), true);
                    }
                });
    }

    /**
     * Load-more variant of the request: appends to the current list instead of replacing it, and
     * reports the outcome to the adapter's load-more state.
     */
    private void getLoadHistoryRecordData(String accessToken, String falg, String date, String class_id, int limit, int page) {
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(class_id))
            return;
        HttpStore.getInstance().createApi(AttendanceApi.class)
                .getHistoryRecordData(accessToken, falg, date, class_id, limit, page)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<HistoryRecordBean>(compositeDisposable) {
                    @Override
                    public void success(HistoryRecordBean bean) {
                        // Items present means the page was appended and more may follow; null
                        // items end load-more until a refresh or filter change enables it again.
                        if (bean != null && bean.getItems() != null) {
                            setDataHistoreRecord(bean.getItems());
                            historyRecordAdapter.notifyDataSetChanged();
                            historyRecordAdapter.loadMoreComplete();
                        } else {
                            historyRecordAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        // Marks the load-more as failed; page keeps its increased value.
                        historyRecordAdapter.loadMoreFail();
                        if (errorMsg.equals(ErrorUtil.userInvalid))
                            LoginActivity.launch(getActivity(), true);
                    }
                });

    }

    /**
     * 历史记录数据转换
     */
    private void setDataHistoreRecord(List<HistoryRecordBean.ItemsBean> itemsBeans) {
        // Flattens server items into list entries: each item adds one header with its plan date in
        // short Chinese format, then one entry per courseware; two items with three coursewares
        // each give 2 + 6 = 8 entries.
        for (HistoryRecordBean.ItemsBean itemsBean : itemsBeans) {
            historyRecordBeans.add(new HistoryRecordSectionBean(true, TimeUtils.format(itemsBean.getPlan_date(), TimeUtils.FORMAT_SHORT_CN)));
            for (HistoryRecordBean.ItemsBean.AttendanceCoursewaresBean bean : itemsBean.getAttendance_coursewares()) {
                // Each courseware gets its parent's weekly-report flag and plan date, which later
                // code reads from the courseware entry alone.
                bean.setHas_class_report_week(itemsBean.isHas_class_report_week());
                bean.setPlan_date(itemsBean.getPlan_date());
                historyRecordBeans.add(new HistoryRecordSectionBean(bean));
            }
        }
    }


    /**
     * Called from an adapter item; detailed == -1 means the evaluation must be activated on the
     * server before the comment screen opens, any other value opens it directly.
     */
    @Override
    public void StarEvaluate(HistoryRecordBean.ItemsBean.AttendanceCoursewaresBean historyRecordBean, boolean isReset, int detailed) {
        //detailed == -1 时先激活评价，再进入点评页
        if (detailed == -1) {
            activateEvaluate(IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                    historyRecordBean.getId() + "", historyRecordBean, isReset);
        } else {
            // The comment screen gets the class id, the plan date as a short date or an empty
            // string, the courseware id, and the inverse of isReset.
            TodayCommentActivity.launch(this, AccountManager.getInitialize().getCurrentClassBean().class_id,
                    TextUtils.isEmpty(historyRecordBean.getPlan_date()) ? "" : TimeUtils.format(historyRecordBean.getPlan_date(), TimeUtils.FORMAT_SHORT),
                    historyRecordBean.getCourseware_id(), !isReset);
        }
    }

    /**
     * Deletes the evaluation with the given id, then reloads page 1 with the current status code
     * and no date, whatever date was selected.
     */
    private void setAbandonEvaluate(String token, String id) {
        showProgressDialog("正在操作，请稍后。。。");
        HttpStore.getInstance().createApi(AttendanceApi.class).deleteEvaluate(token, id)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<RevokeEvaluateBean>(compositeDisposable) {
                    @Override
                    public void success(RevokeEvaluateBean bean) {
                        ToastUtils.show(HistoryRecordActivity.this.getActivity(), "放弃评价成功");
                        page = 1;
                        historyRecordBeans.clear();
                        // The reload is started before the progress dialog is dismissed; it runs
                        // on its own and manages the refresh spinner.
                        getHistoryRecordData(IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                                falg, "",
                                AccountManager.getInitialize().getCurrentClassBean().class_id,
                                10, page);
                        dismissProgressDialog(true);
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        dismissProgressDialog(true);
                    }
                });
    }

    /**
     * 激活评价
     */
    private void activateEvaluate(String token, String id, HistoryRecordBean.ItemsBean.AttendanceCoursewaresBean historyRecordBean, boolean isReset) {
        // Activates the evaluation on the server; on success it resets to an unfiltered-by-date
        // page 1, reloads, and opens the comment screen for the same courseware.
        showProgressDialog("");
        HttpStore.getInstance().createApi(AttendanceApi.class).activateEvaluate(token, id)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<RevokeEvaluateBean>(compositeDisposable) {
                    @Override
                    public void success(RevokeEvaluateBean bean) {
                        dismissProgressDialog(false);
                        isTime = false;
                        page = 1;
                        // Clearing typeData here means the reload below always sends an empty
                        // date, dropping any date search.
                        typeData = null;
                        historyRecordBeans.clear();
                        getHistoryRecordData(IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                                falg, typeData == null ? "" : TimeUtils.format(typeData, TimeUtils.FORMAT_SHORT),
                                AccountManager.getInitialize().getCurrentClassBean().class_id,
                                10, page);
                        // The comment screen is opened right after starting the reload, so the
                        // history list refreshes while the new screen is shown.
                        TodayCommentActivity.launch(HistoryRecordActivity.this, AccountManager.getInitialize().getCurrentClassBean().class_id,
                                TextUtils.isEmpty(historyRecordBean.getPlan_date()) ? "" : TimeUtils.format(historyRecordBean.getPlan_date(), TimeUtils.FORMAT_SHORT),
                                historyRecordBean.getCourseware_id(), !isReset);
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        dismissProgressDialog(false);
                    }
                });
    }

    /**
     * Opens a date picker starting at the current time with the current time as its end date;
     * picking a date switches to a date search.
     */
    private void showTimePicker(String title) {
        new TimeSelectView.Builder(this)
                .setSelectDate(new Date())
                .setEndDate(new Date())
                .setOnTimeSelectListener(new TimeSelectView.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        tvTypeName.setText(title);
                        // A date search always uses code "0", so it covers all statuses for that
                        // date.
                        falg = "0";
                        isTime = true;
                        page = 1;
                        typeData = date;
                        historyRecordBeans.clear();
                        mSwipeRefreshLayout.setRefreshing(true);
                        historyRecordAdapter.setEnableLoadMore(true);
                        // The picked date is formatted directly and sent as the date filter for
                        // page 1.
                        getHistoryRecordData(IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                                falg, TimeUtils.format(date, TimeUtils.FORMAT_SHORT),
                                AccountManager.getInitialize().getCurrentClassBean().class_id,
                                10, page);
                    }
                }).build().
                show();
    }

    /**
     * Asks for confirmation before giving up the evaluation of a courseware, showing its name; the
     * right button dismisses the dialog and calls the delete request with the courseware id.
     */
    private void showEvaluat(HistoryRecordBean.ItemsBean.AttendanceCoursewaresBean historyRecordBeane) {
        new CommonWarningDialog.Builder(this)
                .content("是否放弃评价《" + historyRecordBeane.getCourseware().getName() + "》？")
                .leftBtnText("我再想想")
                .rightBtnText("放弃评价")
                .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void leftButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void rightButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        setAbandonEvaluate(IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                                historyRecordBeane.getId() + "");
                    }
                })
                .build()
                .show();
    }

    @Override
    public void AbandonEvaluate(HistoryRecordBean.ItemsBean.AttendanceCoursewaresBean historyRecordBeane) {
    }
}
