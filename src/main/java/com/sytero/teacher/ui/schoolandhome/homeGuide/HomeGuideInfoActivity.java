/*
 * Shows one child's weekly home-guide entries for a class as a pull-to-refresh list, under a
 * header of totals: great, good and normal reviews, submitted, unsubmitted and replies. The totals
 * arrive as intent extras and are kept as decimal strings. getCount replaces them, and bus events
 * or a delete add or subtract one; the unsubmitted figure is always recomputed as weekCount minus
 * remarks. getRemoteData fills dataList, which HomeGuideInfoAdapter renders row by row, giving
 * each row an ImageGridAdapter for its photos. The activity registers on the common EventBus in
 * onCreate, unregisters in onDestroy, and posts NotifyHomeGuideEvent after a submission or delete
 * changes the totals.
 */
package com.sytero.teacher.ui.schoolandhome.homeGuide;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.Gson;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.EvaluateListBean;
import com.caldedex.controller.bean.HomeGuideCount;
import com.caldedex.controller.bean.HomeGuideInfoListBean;
import com.caldedex.controller.bean.ReplyBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.AddHomeGuideEvent;
import com.caldedex.controller.event.AddHomeGuideNotifyEvent;
import com.caldedex.controller.event.NotifyHomeGuideEvent;
import com.caldedex.controller.event.SubmitHomeGuideStatusEvent;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.common.android.TitleBarView;
import com.sytero.teacher.ui.common.photochoose.Bimp;
import com.sytero.teacher.ui.common.photochoose.ImageBrowseActivity;
import com.sytero.teacher.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.teacher.ui.login.LoginActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnClickListener only to receive the title bar's back tap, which onClick handles.
 */
public class HomeGuideInfoActivity extends BaseActivity implements View.OnClickListener {
    private PullRefreshLayout mPullRefreshLayout;
    private ListView lv_homeGuideInfo;
    private HomeGuideInfoAdapter mHomeGuideInfoAdapter;
    private TitleBarView tbv_titleBar;//title bar
    private CircleImageView civ_babyHeader;
    /**
     * Header counters; each is rewritten from its matching string field whenever that field
     * changes, and tv_unCommitCount from weekCount and remarks.
     */
    private TextView tv_greateCount, tv_goodCount, tv_normalCount, tv_unCommitCount, tv_commitCount, tv_replyCount;
    private LocalPreferencesHelper localPreferencesHelper;
    /**
     * Counts are held as decimal strings so they can go straight into TextViews. Every change
     * parses the string with Integer.parseInt, adds or subtracts one, and appends an empty string
     * to turn it back into text. weekCount and remarks must both parse, because the unsubmitted
     * figure is their difference.
     */
    private String class_id, baby_id, normalCount, greateCount, goodCount, weekCount, remarks, replys;
    private View headerView;
    private boolean isShowLoading = false;
    /**
     * Holds only the grid adapter created for the most recently bound row; each row's GridView
     * keeps its own adapter through setAdapter.
     */
    private ImageGridAdapter imageAdapter;
    private String filePath, dataversion;
    /**
     * ListView position to jump to after each successful list load. ListView counts the header
     * view, so position 0 is the header itself.
     */
    private int selectPosition = 0;
    /**
     * When true, initData fetches the list and the counts side by side, and getCount does not
     * reload the list afterwards. When false, the list is reloaded after every successful count
     * fetch.
     */
    private boolean isPush = false;
    /**
     * Backing list for HomeGuideInfoAdapter. It is cleared and refilled in place, never replaced,
     * so the adapter always reads the same object, and the event handlers edit its entries
     * directly.
     */
    private ArrayList<HomeGuideInfoListBean.Data.HomeGuideInfoBean> dataList = new ArrayList<>();

    /**
     * Packs every argument as an extra under the keys read back by onCreate, headerView and
     * initTitleBarView. The header photo travels under the key badyHeader, so both sides must keep
     * that spelling. weekCount and remark must be integer strings because headerView subtracts
     * them at startup.
     */
    public static void launch(Activity activity, String classId, String babyId, String greateCount, String goodCount, String normalCount
            , String weekCount, String remark, String babyHeader, String replys, int selectPosition, boolean isPush, String babyName) {
        Intent intent = new Intent(activity, HomeGuideInfoActivity.class);
        intent.putExtra("class_id", classId);
        intent.putExtra("baby_id", babyId);
        intent.putExtra("greateCount", greateCount);
        intent.putExtra("goodCount", goodCount);
        intent.putExtra("normalCount", normalCount);
        intent.putExtra("weekCount", weekCount);
        intent.putExtra("remarks", remark);
        intent.putExtra("badyHeader", babyHeader);
        intent.putExtra("replys", replys);
        intent.putExtra("selectPosition", selectPosition);
        intent.putExtra("isPush", isPush);
        intent.putExtra("babyName", babyName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_guide_info);
        // Registration happens before any request starts, so submission events posted while this
        // screen is open reach the three onEventMainThread handlers.
        EventBusUtil.getInstance().getCommonEventBus().register(this);
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        class_id = getIntent().getStringExtra("class_id");
        baby_id = getIntent().getStringExtra("baby_id");
        normalCount = getIntent().getStringExtra("normalCount");
        greateCount = getIntent().getStringExtra("greateCount");
        goodCount = getIntent().getStringExtra("goodCount");
        weekCount = getIntent().getStringExtra("weekCount");
        remarks = getIntent().getStringExtra("remarks");
        replys = getIntent().getStringExtra("replys");
        selectPosition = getIntent().getIntExtra("selectPosition", 0);
        isPush = getIntent().getBooleanExtra("isPush", false);
        // headerView must run before initView, which attaches the inflated header to the ListView.
        // Both must run before initData, whose callbacks write to the header and list views.
        headerView();
        initTitleBarView();
        initView();
        initData();
    }

    /**
     * initialize title bar
     */
    public void initTitleBarView() {
        tbv_titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
        tbv_titleBar.setCenterTitle(getIntent().getStringExtra("babyName"));
        tbv_titleBar.setLeftBackButtonIsVisibler(true);
        tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_leftBackImageLayout, this);
    }

    /**
     * Inflates the totals header and fills it from the launch extras. It stays GONE until
     * getRemoteData first receives a non-empty list. Example: weekCount "10" and remarks "3" show
     * 7 unsubmitted and 3 submitted. An empty replys extra shows 0.
     */
    public void headerView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.home_guide_info_header_view, null);
        tv_greateCount = (TextView) headerView.findViewById(R.id.greate_count);
        tv_goodCount = (TextView) headerView.findViewById(R.id.good_count);
        tv_normalCount = (TextView) headerView.findViewById(R.id.normal_count);
        tv_unCommitCount = (TextView) headerView.findViewById(R.id.un_commit_count);
        tv_commitCount = (TextView) headerView.findViewById(R.id.commit_count);
        tv_replyCount = (TextView) headerView.findViewById(R.id.reply_count);
        civ_babyHeader = (CircleImageView) headerView.findViewById(R.id.header_icon);
        headerView.setVisibility(View.GONE);
        // The photo comes only from the launch extra; getCount does not touch it later.
        ImageLoaderWrapper.getDefault().displayImage(getIntent().getStringExtra("badyHeader"), civ_babyHeader);
        tv_greateCount.setText(greateCount);
        tv_goodCount.setText(goodCount);
        tv_normalCount.setText(normalCount);
        tv_unCommitCount.setText(Integer.parseInt(weekCount) - Integer.parseInt(remarks) + "");
        tv_commitCount.setText(remarks);
        if (TextUtils.isEmpty(replys))
            tv_replyCount.setText("0");
        else
            tv_replyCount.setText(replys);
    }

    /**
     * 加载view
     */

    public void initView() {
        mPullRefreshLayout = (PullRefreshLayout) findViewById(R.id.home_guide_info_refresh_layout);
        mPullRefreshLayout.setRefreshStyle(0);
        lv_homeGuideInfo = (ListView) findViewById(R.id.home_guide_info_list);
        // The header is added before setAdapter, the order that older ListView versions require.
        lv_homeGuideInfo.addHeaderView(headerView);
        mHomeGuideInfoAdapter = new HomeGuideInfoAdapter();
        lv_homeGuideInfo.setAdapter(mHomeGuideInfoAdapter);
        // A pull refreshes the counts. getCount then reloads the list as well, unless isPush is
        // set.
        mPullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCount();
            }
        });

    }

    /**
     * 获取count 接口
     */

    public void getCount() {
        UserBusinessController.getInstance().getCount(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), class_id,
                baby_id, new Listener<HomeGuideCount>() {
                    @Override
                    public void onStart(Object... params) {

                    }

                    @Override
                    public void onComplete(HomeGuideCount object, Object... params) {
                        mPullRefreshLayout.setRefreshing(false);
                        greateCount = object.data.greates;
                        goodCount = object.data.goods;
                        normalCount = object.data.normals;
                        remarks = object.data.remarks;
                        replys = object.data.replys;
                        // currentweek is turned into text so it is stored and parsed like the
                        // other counts.
                        weekCount = object.data.currentweek + "";
                        tv_greateCount.setText(greateCount);
                        tv_goodCount.setText(goodCount);
                        tv_normalCount.setText(normalCount);
                        tv_unCommitCount.setText(Integer.parseInt(weekCount) - Integer.parseInt(remarks) + "");
                        tv_commitCount.setText(remarks);
                        tv_replyCount.setText(replys);
                        if (!isPush)
                            getRemoteData();
                    }

                    @Override
                    public void onFail(String errorMsg, Object... params) {
                        dismissProgressDialog(false);
                        mPullRefreshLayout.setRefreshing(false);
                        ToastUtils.show(getActivity(), errorMsg);
                        if (errorMsg.equals(ErrorUtil.userInvalid)) {
                            LoginActivity.launch(getActivity(), true);
                        }
                    }
                });
    }

    /**
     * 请求数据
     */

    public void initData() {
        // Always loads the list. For a push launch it also fetches the counts here, because
        // getCount then skips its own list reload, so each request runs once. Without isPush, the
        // header keeps the extras' counts until the first pull.
        getRemoteData();
        if (isPush)
            getCount();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static Bimp.mSelectedList so photo selections do not carry past this
        // screen, then unregisters from the bus to match onCreate.
        Bimp.mSelectedList.clear();
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddHomeGuideNotifyEvent event) {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).week.equals(event.week)) {
                // review is stored as text, the form that getView and the delete callback compare
                // against.
                dataList.get(i).review = event.review + "";
                dataList.get(i).teacher_name = event.userName;
                dataList.get(i).content = event.content;
                dataList.get(i).evaluate = event.evaluate;
                dataList.get(i).uploadState = event.statue;
                // The event's type now decides which of the three layouts getView draws for this
                // row.
                dataList.get(i).type = event.type;
                dataList.get(i).isShowLocalImage = true;
                dataList.get(i).localImage = event.msgImgList;
            }
        }
        mHomeGuideInfoAdapter.notifyDataSetChanged();
    }

    /**
     * 提交结果通知
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddHomeGuideEvent event) {
        if (event.review == 0) {
            greateCount = Integer.parseInt(greateCount) + 1 + "";
            tv_greateCount.setText(greateCount);
        } else if (event.review == 1) {
            goodCount = Integer.parseInt(goodCount) + 1 + "";
            tv_goodCount.setText(goodCount);
        } else if (event.review == 2) {
            normalCount = Integer.parseInt(normalCount) + 1 + "";
            tv_normalCount.setText(normalCount);
        }
        remarks = Integer.parseInt(remarks) + 1 + "";
        tv_unCommitCount.setText(Integer.parseInt(weekCount) - Integer.parseInt(remarks) + "");
        tv_commitCount.setText(remarks);
        getRemoteData();
        EventBusUtil.getInstance().getCommonEventBus().post(new NotifyHomeGuideEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubmitHomeGuideStatusEvent event) {
        if (event.uploadState == 0) {
            if (event.review == 0) {
                greateCount = Integer.parseInt(greateCount) + 1 + "";
                tv_greateCount.setText(greateCount);
            } else if (event.review == 1) {
                goodCount = Integer.parseInt(goodCount) + 1 + "";
                tv_goodCount.setText(goodCount);
            } else if (event.review == 2) {
                normalCount = Integer.parseInt(normalCount) + 1 + "";
                tv_normalCount.setText(normalCount);
            }
            remarks = Integer.parseInt(remarks) + 1 + "";
            tv_unCommitCount.setText(Integer.parseInt(weekCount) - Integer.parseInt(remarks) + "");
            tv_commitCount.setText(remarks);
            getRemoteData();
            EventBusUtil.getInstance().getCommonEventBus().post(new NotifyHomeGuideEvent());
        } else {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).week.equals(event.week)) {
                    dataList.get(i).uploadState = event.uploadState;
                }
            }
            mHomeGuideInfoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取远端数据
     */

    public void getRemoteData() {
        UserBusinessController.getInstance().getHandBookInfo(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                class_id, baby_id, 20, "", "", "", new Listener<HomeGuideInfoListBean>() {
                    @Override
                    public void onStart(Object... params) {
                    }

                    @Override
                    public void onComplete(HomeGuideInfoListBean object, Object... params) {
                        mPullRefreshLayout.setRefreshing(false);
                        dismissProgressDialog(true);
                        if (object.data.info == null || object.data.info.size() <= 0)
                            return;
                        // The shared photo selection is cleared on every load that returns
                        // entries.
                        Bimp.mSelectedList.clear();
                        headerView.setVisibility(View.VISIBLE);
                        dataList.clear();
                        dataList.addAll(object.data.info);
                        mHomeGuideInfoAdapter.notifyDataSetChanged();
                        lv_homeGuideInfo.setSelection(selectPosition);
                    }

                    @Override
                    public void onFail(String errorMsg, Object... params) {
                        mPullRefreshLayout.setRefreshing(false);
                        dismissProgressDialog(false);
                        ToastUtils.show(getActivity(), errorMsg);
                        if (errorMsg.equals(ErrorUtil.userInvalid)) {
                            LoginActivity.launch(getActivity(), true);
                        }
                    }
                });
    }

    /**
     * One holder type serves both adapters. HomeGuideInfoAdapter fills the row views, while
     * ImageGridAdapter sets only iv_gradeImage. Each holder is stored as its view's tag and read
     * back when that view is recycled.
     */
    public class ViewHolder {
        private TextView tv_year, tv_date, tv_commitResult, tv_commitTearcher, tv_commitContent, tv_reply
                , tv_commitGreateTag, tv_commitGoodTag, tv_commitNormalTag, tv_atHomeReply, tv_delHomeGuide, tv_delHomeGuideTwo, tv_uploadStatu;
        private ImageView iv_gradeImage, iv_commitTag;
        private LinearLayout ll_unCommit, ll_commit, ll_atHome;
        private Button btn_commit;
        private GridView gv_gradeImage;
    }

    /**
     * Asks for confirmation. Button index 1 sends the delete for detail_id; any other button only
     * closes the dialog. On success the row stays in place but its type becomes null, so getView
     * draws it as uncommitted again. The totals are rolled back: review "0", "1" or "2" lowers
     * that counter and remarks by one, and a non-empty reply lowers replys. Example: remarks 4 and
     * weekCount 10 become remarks 3 and 7 unsubmitted.
     */
    public void showSureDialog(final String detail_id, final int position) {
        new DialogUtils(this, "center", true)
                .setMessage("是否删除")
                .setButtons("取消", "确认", new DialogUtils.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(Context dialogContext, DialogUtils dialogHelpUtils, Dialog dialog, int viewId, int whichButton) {
                        if (whichButton == 1) {
                            dialog.dismiss();
                            UserBusinessController.getInstance().delHomeGuide(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), detail_id, class_id, baby_id, new Listener<BaseBean>() {
                                @Override
                                public void onStart(Object... params) {
                                    showProgressDialog("删除中,请稍候...");
                                }

                                @Override
                                public void onComplete(BaseBean object, Object... params) {
                                    dismissProgressDialog(true);
                                    ToastUtils.show(HomeGuideInfoActivity.this, "删除成功");
                                    // Only the local entry changes here; this callback does not
                                    // reload the list from the server.
                                    dataList.get(position).type = null;
                                    if (dataList.get(position).review.equals("0")) {
                                        greateCount = Integer.parseInt(greateCount) - 1 + "";
                                        remarks = Integer.parseInt(remarks) - 1 + "";
                                    } else if (dataList.get(position).review.equals("1")) {
                                        goodCount = Integer.parseInt(goodCount) - 1 + "";
                                        remarks = Integer.parseInt(remarks) - 1 + "";
                                    } else if (dataList.get(position).review.equals("2")) {
                                        normalCount = Integer.parseInt(normalCount) - 1 + "";
                                        remarks = Integer.parseInt(remarks) - 1 + "";
                                    }
                                    if (!TextUtils.isEmpty(dataList.get(position).reply))
                                        replys = Integer.parseInt(replys) - 1 + "";
                                    tv_greateCount.setText(greateCount);
                                    tv_goodCount.setText(goodCount);
                                    tv_normalCount.setText(normalCount);
                                    tv_unCommitCount.setText(Integer.parseInt(weekCount) - Integer.parseInt(remarks) + "");
                                    tv_commitCount.setText(remarks);
                                    tv_replyCount.setText(replys);
                                    mHomeGuideInfoAdapter.notifyDataSetChanged();
                                    EventBusUtil.getInstance().getCommonEventBus().post(new NotifyHomeGuideEvent());
                                }

                                @Override
                                public void onFail(String errorMsg, Object... params) {
                                    dismissProgressDialog(false);
                                    ToastUtils.show(getActivity(), errorMsg);
                                    if (errorMsg.equals(ErrorUtil.userInvalid)) {
                                        LoginActivity.launch(getActivity(), true);
                                    }
                                }
                            });
                        } else {
                            dialog.dismiss();
                        }
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_layout:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Shows one row's photos in a GridView. The constructor copies the given paths into its own
     * list, and img only decides how each path is loaded. Tapping any cell opens
     * ImageBrowseActivity on the full list at that cell's index.
     */
    private class ImageGridAdapter extends BaseAdapter {
        private ArrayList<String> mImageList = new ArrayList<>();
        private String img;

        public ImageGridAdapter(ArrayList<String> list, String img) {
            this.mImageList.addAll(list);
            this.img = img;

        }

        @Override
        public int getCount() {
            return mImageList.size();
        }

        /**
         * getItem and getItemId return fixed values; cells are read only by position from
         * mImageList.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder = null;
            View view = convertView;
            if (convertView == null) {
                mHolder = new ViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_grade_image, null, false);
                mHolder.iv_gradeImage = (ImageView) view.findViewById(R.id.grade_image);
                view.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            // an empty img means the list holds local file paths
            if (TextUtils.isEmpty(img))
                ImageLoaderWrapper.getDefault().displayImage(ImageDownloader.Scheme.FILE.wrap(mImageList.get(position).trim()), mHolder.iv_gradeImage);
            else
                ImageLoaderWrapper.getDefault().displayImage(mImageList.get(position).trim(), mHolder.iv_gradeImage);
            // The listener is set again on every bind, so a recycled cell opens the browser at its
            // current position.
            mHolder.iv_gradeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageBrowseActivity.launch(HomeGuideInfoActivity.this, mImageList, position);
                }
            });
            return view;
        }
    }

    /**
     * Binds one dataList entry per row, choosing among three layouts: uncommitted, at-home (type
     * "1") and committed. The commit and delete listeners are set again on every bind, so recycled
     * views act on their current position.
     */
    private class HomeGuideInfoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder = null;
            View view = convertView;
            if (convertView == null) {
                mHolder = new ViewHolder();
                view = LayoutInflater.from(HomeGuideInfoActivity.this).inflate(
                        R.layout.item_home_guide_info, null, false);
                mHolder.tv_year = (TextView) view.findViewById(R.id.year);
                mHolder.tv_date = (TextView) view.findViewById(R.id.date);
                mHolder.ll_unCommit = (LinearLayout) view.findViewById(R.id.un_commit_layout);
                mHolder.ll_commit = (LinearLayout) view.findViewById(R.id.commit_layout);
                mHolder.btn_commit = (Button) view.findViewById(R.id.commit_btn);
                mHolder.iv_commitTag = (ImageView) view.findViewById(R.id.image_comm);
                mHolder.tv_commitResult = (TextView) view.findViewById(R.id.commit_result);
                mHolder.tv_commitTearcher = (TextView) view.findViewById(R.id.commit_tearcher);
                mHolder.tv_commitContent = (TextView) view.findViewById(R.id.commit_content);
                mHolder.tv_commitGreateTag = (TextView) view.findViewById(R.id.commit_greate_tag);
                mHolder.tv_commitGoodTag = (TextView) view.findViewById(R.id.commit_good_tag);
                mHolder.tv_commitNormalTag = (TextView) view.findViewById(R.id.commit_normal_tag);
                mHolder.gv_gradeImage = (GridView) view.findViewById(R.id.grade_notify_grid);
                mHolder.ll_atHome = (LinearLayout) view.findViewById(R.id.at_home_layout);
                mHolder.tv_reply = (TextView) view.findViewById(R.id.reply_text);
                mHolder.tv_atHomeReply = (TextView) view.findViewById(R.id.at_home_reply_text);
                mHolder.tv_delHomeGuide = (TextView) view.findViewById(R.id.del_home_guide);
                mHolder.tv_delHomeGuideTwo = (TextView) view.findViewById(R.id.del_home_guide_two);
                // The grid itself is disabled and given a transparent selector, so it shows no
                // press highlight; each image cell still handles its own tap in ImageGridAdapter.
                mHolder.gv_gradeImage.setClickable(false);
                mHolder.gv_gradeImage.setPressed(false);
                mHolder.gv_gradeImage.setEnabled(false);
                mHolder.gv_gradeImage.setSelector(new ColorDrawable(Color.TRANSPARENT));
                mHolder.tv_uploadStatu = (TextView) view.findViewById(R.id.upload_status);
                view.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            // The heading shows the year, term and week, joined by fixed Chinese words for year,
            // term and week.
            mHolder.tv_year.setText(dataList.get(position).year + "年第" + dataList.get(position).term + "学期 第" + dataList.get(position).week + "周");
            mHolder.tv_date.setText(dataList.get(position).createtime);
            // The commit button opens AddHomeGuideActivity for this row's class, child and week.
            mHolder.btn_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddHomeGuideActivity.launch(HomeGuideInfoActivity.this, class_id, baby_id, dataList.get(position).week);
                }
            });
            // An empty or null type means nothing was submitted for the week, which is also the
            // state that a delete leaves behind.
            if (TextUtils.isEmpty(dataList.get(position).type)) {
                mHolder.ll_unCommit.setVisibility(View.VISIBLE);
                mHolder.ll_commit.setVisibility(View.GONE);
                mHolder.ll_atHome.setVisibility(View.GONE);
            } else if (dataList.get(position).type.equals("1")) {
                mHolder.ll_unCommit.setVisibility(View.GONE);
                mHolder.ll_commit.setVisibility(View.GONE);
                mHolder.ll_atHome.setVisibility(View.VISIBLE);
                // The reply is a JSON string parsed into ReplyBean and shown as the name and the
                // content on two lines; any parse failure hides the reply view instead of breaking
                // the row.
                if (TextUtils.isEmpty(dataList.get(position).reply)) {
                    mHolder.tv_atHomeReply.setVisibility(View.GONE);
                } else {
                    try {
                        mHolder.tv_atHomeReply.setVisibility(View.VISIBLE);
                        ReplyBean bean = new Gson().fromJson(dataList.get(position).reply, ReplyBean.class);
                        String replyName = bean.name + " ：";
                        String replyContent = bean.content;
                        mHolder.tv_atHomeReply.setText(replyName + "\n" + replyContent);
                    } catch (Exception e) {
                        mHolder.tv_atHomeReply.setVisibility(View.GONE);
                    }
                }


            } else {
                // Any other type relies on evaluate: an empty evaluate still shows the uncommitted
                // layout.
                mHolder.ll_atHome.setVisibility(View.GONE);
                if (TextUtils.isEmpty(dataList.get(position).evaluate)) {
                    mHolder.ll_unCommit.setVisibility(View.VISIBLE);
                    mHolder.ll_commit.setVisibility(View.GONE);
                } else {
                    mHolder.ll_unCommit.setVisibility(View.GONE);
                    mHolder.ll_commit.setVisibility(View.VISIBLE);
                    // Review "0", "1" and "2" choose the great, pretty good and keep going icon,
                    // label and colour; any other value leaves those views unchanged.
                    if (dataList.get(position).review.equals("0")) {
                        mHolder.iv_commitTag.setImageResource(R.drawable.icon_good_middle);
                        mHolder.tv_commitResult.setText("总体评价：很棒");
                        mHolder.tv_commitResult.setTextColor(getResources().getColor(R.color.org_e5461a));
                    } else if (dataList.get(position).review.equals("1")) {
                        mHolder.iv_commitTag.setImageResource(R.drawable.icon_soso_middle);
                        mHolder.tv_commitResult.setText("总体评价：挺好");
                        mHolder.tv_commitResult.setTextColor(getResources().getColor(R.color.org_ee9411));
                    } else if (dataList.get(position).review.equals("2")) {
                        mHolder.iv_commitTag.setImageResource(R.drawable.icon_figthing_middle);
                        mHolder.tv_commitResult.setText("总体评价：加油");
                        mHolder.tv_commitResult.setTextColor(getResources().getColor(R.color.green_a1d74b));
                    }
                    // uploadState 0 hides the status label. 1 shows a sending label. 2 shows a
                    // failed label whose tap reopens AddHomeGuideActivity for the same week.
                    if (dataList.get(position).uploadState == 0) {
                        mHolder.tv_uploadStatu.setVisibility(View.GONE);
                    } else if (dataList.get(position).uploadState == 1) {
                        mHolder.tv_uploadStatu.setVisibility(View.VISIBLE);
                        mHolder.tv_uploadStatu.setText("发送中");
                    } else if (dataList.get(position).uploadState == 2) {
                        mHolder.tv_uploadStatu.setVisibility(View.VISIBLE);
                        mHolder.tv_uploadStatu.setText("失败");
                        mHolder.tv_uploadStatu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AddHomeGuideActivity.launch(HomeGuideInfoActivity.this, class_id, baby_id, dataList.get(position).week);
                            }
                        });
                    }
                    // Same ReplyBean parsing as the at-home branch, shown in the committed layout.
                    if (TextUtils.isEmpty(dataList.get(position).reply)) {
                        mHolder.tv_reply.setVisibility(View.GONE);
                    } else {
                        try {
                            mHolder.tv_reply.setVisibility(View.VISIBLE);
                            ReplyBean bean = new Gson().fromJson(dataList.get(position).reply, ReplyBean.class);
                            String replyName = bean.name + " ：";
                            String replyContent = bean.content;
                            mHolder.tv_reply.setText(replyName + "\n" + replyContent);
                        } catch (Exception e) {
                            mHolder.tv_reply.setVisibility(View.GONE);
                        }
                    }
                    mHolder.tv_commitTearcher.setText(dataList.get(position).teacher_name);
                    mHolder.tv_commitContent.setText(dataList.get(position).content);
                    // Any exception in this block stops binding of the tags and images for the
                    // row, and those views keep the state they had before.
                    try {
                        // evaluate holds a bare JSON array, so it is wrapped as the data field of
                        // an object to parse into EvaluateListBean.
                        EvaluateListBean evaluateBean = new Gson().fromJson("{\"data\":" + dataList.get(position).evaluate + "}", EvaluateListBean.class);
                        StringBuffer sbGreate = new StringBuffer();
                        StringBuffer sbGood = new StringBuffer();
                        StringBuffer sbNormal = new StringBuffer();
                        // Names are grouped by value great, good or normal, each followed by a
                        // comma; other values are dropped. Example: A great, B great and C good
                        // give "A,B," and "C,".
                        for (int i = 0; i < evaluateBean.data.size(); i++) {
                            if (evaluateBean.data.get(i).value.equals("great")) {
                                sbGreate.append(evaluateBean.data.get(i).name + ",");
                            } else if (evaluateBean.data.get(i).value.equals("good")) {
                                sbGood.append(evaluateBean.data.get(i).name + ",");

                            } else if (evaluateBean.data.get(i).value.equals("normal")) {
                                sbNormal.append(evaluateBean.data.get(i).name + ",");
                            }
                        }
                        // substring drops the trailing comma, so "A,B," shows as "A,B"; an empty
                        // group hides its tag view.
                        if (!TextUtils.isEmpty(sbGreate.toString())) {
                            mHolder.tv_commitGreateTag.setVisibility(View.VISIBLE);
                            mHolder.tv_commitGreateTag.setText(sbGreate.toString().substring(0, sbGreate.toString().length() - 1));
                        } else {
                            mHolder.tv_commitGreateTag.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(sbGood.toString())) {
                            mHolder.tv_commitGoodTag.setVisibility(View.VISIBLE);
                            mHolder.tv_commitGoodTag.setText(sbGood.toString().substring(0, sbGood.toString().length() - 1));
                        } else {
                            mHolder.tv_commitGoodTag.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(sbNormal.toString())) {
                            mHolder.tv_commitNormalTag.setVisibility(View.VISIBLE);
                            mHolder.tv_commitNormalTag.setText(sbNormal.toString().substring(0, sbNormal.toString().length() - 1));
                        } else {
                            mHolder.tv_commitNormalTag.setVisibility(View.GONE);
                        }
                        // Local paths set by AddHomeGuideNotifyEvent take precedence over the
                        // server's img field. They are passed with an empty img, which
                        // ImageGridAdapter treats as local files.
                        if (dataList.get(position).isShowLocalImage && dataList.get(position).localImage != null) {
                            mHolder.gv_gradeImage.setVisibility(View.VISIBLE);
                            imageAdapter = new ImageGridAdapter(dataList.get(position).localImage, "");
                            mHolder.gv_gradeImage.setAdapter(imageAdapter);
                            setGridViewHeightBasedOnChildren(mHolder.gv_gradeImage, 3);

                        } else if (TextUtils.isEmpty(dataList.get(position).img)) {
                            mHolder.gv_gradeImage.setVisibility(View.GONE);
                        } else {
                            mHolder.gv_gradeImage.setVisibility(View.VISIBLE);
                            ArrayList<String> list = new ArrayList<>();
                            // img is a JSON-like array string of image urls
                            String[] array = dataList.get(position).img.replace("[", "").replace("]", "").split(",");


                            // Example: ["a.jpg","b.jpg"] loses its brackets, splits at the comma,
                            // and each piece loses its quotes and backslashes, giving a.jpg and
                            // b.jpg; removing backslashes also turns an escaped \/ into /.
                            for (int i = 0; i < array.length; i++) {
                                list.add(array[i].replace("\"", "").replace("\\", ""));
                            }

                            // The raw img string is non-empty here, so the cells load the paths as
                            // given rather than as local files.
                            imageAdapter = new ImageGridAdapter(list, dataList.get(position).img);
                            mHolder.gv_gradeImage.setAdapter(imageAdapter);
                            setGridViewHeightBasedOnChildren(mHolder.gv_gradeImage, 3);
                        }
                    } catch (Exception e) {

                    }

                }
            }
            // Both delete views confirm through showSureDialog with this row's detail id and
            // adapter position.
            mHolder.tv_delHomeGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSureDialog(dataList.get(position).detail_id, position);
                }
            });
            mHolder.tv_delHomeGuideTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSureDialog(dataList.get(position).detail_id, position);
                }
            });
            return view;
        }

    }
}
