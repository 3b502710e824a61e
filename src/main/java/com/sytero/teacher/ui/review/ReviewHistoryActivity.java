/*
 * Shows the teacher's history of audited join requests as a paged list and reports how long the
 * page was viewed. onCreate reads the access token, builds the footer and list, and fetches the
 * first page. Each response is appended to messageListBeen, which feeds both the adapter and item
 * clicks. After a full page a scroll listener is installed; reaching the bottom sets next_time to
 * the last item's createtime and fetches again, while isLoadingMore blocks overlapping requests.
 * Resume and pause add up visible time, and onDestroy sends a statistics event once it passes
 * three seconds.
 */
package com.sytero.teacher.ui.review;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.ReviewMessageBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.common.Statistics.StatisticsManager;
import com.sytero.teacher.ui.login.LoginActivity;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReviewHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
//返回图标
    @BindView(R.id.left_back_icon)
    ImageView leftBackIcon;
    //标题头
    @BindView(R.id.title_layout)
    FrameLayout titleLayout;

    //数据列表
    @BindView(R.id.list_review_history)
    ListView listReviewHistory;

    //提示语句
    @BindView(R.id.message_text)
    TextView tv_prompt;
    //无网络空图片
    @BindView(R.id.nodatapic)
    ImageView iv_nodata;

    //用于网络请求的变量
    private int page_size = 20;
    /**
     * Paging cursor: empty for the first request, then set to the createtime of the last loaded
     * item before each further request.
     */
    private String next_time = "";
    //是否正在加载下一页
    private boolean isLoadingMore = false;
    /**
     * Read once in onCreate and sent with every list request.
     */
    private String access_token;
    //存放历史审核列表数据的集合
    private ArrayList<ReviewMessageBean.AuditMessageBean> messageListBeen = new ArrayList<>();
    private ReviewHistoryAdapter mReviewHistoryAdapter;
    //持久化存储和体验时长变量
    private LocalPreferencesHelper localPreferencesHelper;
    /**
     * startTime and endTime bracket each resumed span, and totalTime sums those spans;
     * realStartTime and realEndTime mark creation and destruction and only supply the begin and
     * end fields of the statistics event.
     */
    private long startTime = 0;
    private long endTime = 0;
    private long totalTime = 0;
    private long realStartTime = 0;
    private long realEndTime = 0;
    //加载footerview
    private View footerView;
    /**
     * Both footer children start hidden; loading becomes visible when a scroll-triggered request
     * begins.
     */
    private View loadMore, loading;
    //数据为0时，显示的布局
    private LinearLayout ll_noDataLayout;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ReviewHistoryActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_history);
        //记录体验时间
        realStartTime = System.currentTimeMillis();

        // Binding has to come before initView, which uses the bound listReviewHistory and
        // leftBackIcon.
        ButterKnife.bind(this);

        //获取用户唯一识别标识
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        access_token = localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);

        //初始化footerView
        initFooterView();
        // initFooterView runs first because initView attaches footerView to the list, so the
        // footer must already be inflated.
        initView();

        //请求网络数据
        getRemoteData(true);
    }

    public void initView() {
        ll_noDataLayout = findViewById(R.id.no_data_layout);
        mReviewHistoryAdapter = new ReviewHistoryAdapter();
        listReviewHistory.addFooterView(footerView);
        listReviewHistory.setAdapter(mReviewHistoryAdapter);
        listReviewHistory.setOnItemClickListener(this);
        leftBackIcon.setOnClickListener(this);
    }

    public void initFooterView() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_view, null);
        loadMore = footerView.findViewById(R.id.load_more);
        loading = footerView.findViewById(R.id.loading);
        loadMore.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
    }

    public void getRemoteData(final boolean isShowDialog) {
        // The page argument is always 1; only next_time changes from one request to the next, and
        // page_size caps each response at 20 items.
        UserBusinessController.getInstance().getAuditLists(access_token, 1, page_size, next_time, new Listener<ReviewMessageBean>() {
            @Override
            public void onStart(Object... params) {
                // Only the first load shows a blocking progress dialog; scroll-triggered loads
                // pass false and rely on the footer's loading view instead.
                if (isShowDialog) {
                    showProgressDialog("获取数据中,请稍候...");
                }
            }

            @Override
            public void onComplete(ReviewMessageBean bean, Object... params) {
                dismissProgressDialog(true);
                isLoadingMore = false;
                if (bean.data != null && bean.data.size() > 0) {
                    // A page shorter than page_size is treated as the last one. For example, 12
                    // items against 20 removes the footer and the scroll listener, while exactly
                    // 20 items installs UpdateListener so that reaching the bottom fetches more.
                    if (bean.data.size() < page_size) {
                        listReviewHistory.setOnScrollListener(null);
                        listReviewHistory.removeFooterView(footerView);
                    } else {
                        listReviewHistory.setOnScrollListener(new UpdateListener());
                    }
                    messageListBeen.addAll(bean.data);
                    mReviewHistoryAdapter.notifyDataSetChanged();
                } else {
                    // An empty response shows the no-data layout only when nothing was loaded
                    // before; after earlier pages it just ends paging by dropping the footer and
                    // the listener.
                    if (listReviewHistory.getFooterViewsCount() > 0) {
                        listReviewHistory.removeFooterView(footerView);
                        listReviewHistory.setOnScrollListener(null);
                    }
                    if (messageListBeen == null || messageListBeen.size() == 0) {
                        listReviewHistory.setVisibility(View.GONE);
                        ll_noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFail(String msg, Object... params) {
                dismissProgressDialog(false);
                isLoadingMore = false;
                // The footer is removed but any scroll listener stays, so settling at the bottom
                // again later requests the same next_time once more.
                if (listReviewHistory.getFooterViewsCount() > 0) {
                    listReviewHistory.removeFooterView(footerView);
                }
                ToastUtils.show(getActivity(), msg);
                // An invalid-user message opens the login screen; a network error swaps the list
                // for the no-signal image and prompt.
                if (msg.equals(ErrorUtil.userInvalid)) {
                    LoginActivity.launch(getActivity(), true);
                } else if (msg.equals(ErrorUtil.networkError)) {
                    listReviewHistory.setVisibility(View.GONE);
                    ll_noDataLayout.setVisibility(View.VISIBLE);
                    iv_nodata.setImageResource(R.drawable.img_nosignal);
                    tv_prompt.setText("网络异常，请检查你的网络");

                }
            }
        });
    }

    //item点击审核详情
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // footerView 不对应任何数据
        if (position >= messageListBeen.size()) {
            // With 20 items loaded, the footer sits at position 20, and this check turns its
            // clicks away.
            return;
        }
        // Types 2 and 3 open the result page titled as a teacher or parent join request, passing
        // the status and message text; any other type does nothing on click.
        if (messageListBeen.get(position).msg_audit_type == 2) {
            ReviewResultActivity.launch(this, messageListBeen.get(position).status, "老师加入申请",
                    messageListBeen.get(position).msg_text);
        } else if (messageListBeen.get(position).msg_audit_type == 3) {
            ReviewResultActivity.launch(this, messageListBeen.get(position).status, "家长加入申请",
                    messageListBeen.get(position).msg_text);
        }
    }

    //控件点击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back_icon:
                finish();
                break;
        }
    }


    /**
     * Installed only after a page of page_size items arrives, and it fires when the list comes to
     * rest with its last row (the footer, while attached) visible.
     */
    private class UpdateListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 判断当前是不是空闲状态和滚动到最底部的状态
            // 当列表已经停止并且滚动到最底部时
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && view.getLastVisiblePosition() == view.getCount() - 1 && !isLoadingMore) {
                // The flag is set before the request, so further idle events at the bottom are
                // ignored until onComplete or onFail clears it. messageListBeen is never empty
                // here, because this listener is installed only after a page with data.
                isLoadingMore = true;
                loading.setVisibility(View.VISIBLE);
                //获取更多最新数据
                next_time = messageListBeen.get(messageListBeen.size() - 1).createtime;
                getRemoteData(false);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {

        }
    }

    //定义审核列表adapter
    private class ReviewHistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Counts only loaded items; the footer comes from the ListView itself, not from this
            // adapter.
            return messageListBeen.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder mViewHolder;
            if (view == null) {
                // Each row is inflated once and its child views are cached in a ViewHolder tag,
                // which recycled rows reuse.
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_review_history, null, false);
                mViewHolder = new ViewHolder();
                mViewHolder.reviewTitle = view.findViewById(R.id.review_title);
                mViewHolder.reviewContent = view.findViewById(R.id.review_content);
                mViewHolder.reviewUser = view.findViewById(R.id.review_user);
                mViewHolder.reviewResult = view.findViewById(R.id.review_result);
                mViewHolder.bottomView = view.findViewById(R.id.bottom_laoyut);
                view.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) view.getTag();
            }
            //显示隐藏bottom图片
            if (i == (messageListBeen.size() - 1)) {
                mViewHolder.bottomView.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.bottomView.setVisibility(View.GONE);
            }
            //消息审核类型 2老师加入申请 3家长加入申请
            if (messageListBeen.get(i).msg_audit_type == 2) {
                mViewHolder.reviewTitle.setText("老师加入申请");
            } else if (messageListBeen.get(i).msg_audit_type == 3) {
                mViewHolder.reviewTitle.setText("家长加入申请");
            }
            //信息内容
            mViewHolder.reviewContent.setText(messageListBeen.get(i).msg_text);
            //0拒绝 1同意 -1已撤回
            if (messageListBeen.get(i).status == 0) {
                mViewHolder.reviewResult.setVisibility(View.VISIBLE);
                mViewHolder.reviewUser.setText("由" + messageListBeen.get(i).user_name + "老师，");
                mViewHolder.reviewResult.setText("拒绝");
                mViewHolder.reviewResult.setTextColor(getResources().getColor(R.color.red_e5461a));
            } else if (messageListBeen.get(i).status == 1) {
                mViewHolder.reviewResult.setVisibility(View.VISIBLE);
                mViewHolder.reviewUser.setText("由" + messageListBeen.get(i).user_name + "老师，");
                mViewHolder.reviewResult.setText("同意");
                mViewHolder.reviewResult.setTextColor(getResources().getColor(R.color.bule_0b8ed6));
            } else if (messageListBeen.get(i).status == -1) {
                mViewHolder.reviewUser.setText("该申请已被撤回");
                mViewHolder.reviewResult.setVisibility(View.GONE);
            }
            return view;
        }
    }

    //viewHolder引用优化
    private class ViewHolder {
        private TextView reviewTitle;
        private TextView reviewContent;
        private TextView reviewUser;
        private TextView reviewResult;
        private View bottomView;
    }

    //体验时长管理
    @Override
    protected void onResume() {
        // Timestamps taken at each resume and pause make totalTime count only the time the page
        // was in the foreground.
        startTime = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    protected void onPause() {
        endTime = System.currentTimeMillis();
        totalTime += (endTime - startTime);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        realEndTime = System.currentTimeMillis();
        // Only more than 3000 ms of accumulated foreground time is reported; for example, visits
        // of 2000 ms and 1500 ms total 3500 and are sent.
        if (totalTime > 3000) {
            //统计事件字段
            Map<String, String> mEvent = new HashMap<>();
            mEvent.put("user_type", "教师");
            mEvent.put("view_time_begin", TimeUtils.formatTime(realStartTime, "yyyy-MM-dd HH:mm:ss"));
            mEvent.put("view_time_end", TimeUtils.formatTime(realEndTime, "yyyy-MM-dd HH:mm:ss"));
            mEvent.put("custom_page_name", "AuditHistory");
            mEvent.put("view_time", String.valueOf(totalTime));
            StatisticsManager.getInit().sendPagePathEvent("历史审核", totalTime, mEvent);
        }
        super.onDestroy();
    }
}
