/*
 * Shows one class's notices as a paged list and lets the teacher delete their own notices, retry a
 * failed send, switch class, and open the compose screen. initData first fills dataList from a
 * JSON cache file kept per user and class, then getRemoteData asks the server for a page chosen by
 * class_id, page_size and next_timestamp. The response either replaces or extends dataList,
 * depending on the shared action and isChangeClass values, and it overwrites the cache while
 * isUpdateLocalStore is set. Event-bus events from other screens add local pending rows, mark them
 * failed, or start a refresh. Time between onResume and onPause adds up in totalTime, and
 * onDestroy reports it when it exceeds 3000 ms.
 */
package com.sytero.teacher.ui.schoolandhome.gradeNotify;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.Gson;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.AddGradeNotifySuccessBean;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.FileBean;
import com.caldedex.controller.bean.GradeNotifyListBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.AddGradeNotifyEvent;
import com.caldedex.controller.event.GradeNotifyEvent;
import com.caldedex.controller.event.SubmitGradeNotifyStatusEvent;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.MainActivity;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.Statistics.StatisticsManager;
import com.sytero.teacher.ui.common.android.SelectClassDialogUtils;
import com.sytero.teacher.ui.common.localStore.LocalStoreTools;
import com.sytero.teacher.ui.common.photochoose.Bimp;
import com.sytero.teacher.ui.common.photochoose.ImageBrowseActivity;
import com.sytero.teacher.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.teacher.ui.common.upload.UploadFile;
import com.sytero.teacher.ui.login.LoginActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.ActivitiesHelper;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;
import com.yg.utils.java.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the click listener for the title bar's back, center and right views; onClick tells
 * them apart by view id.
 */
public class GradeNotifyActivity extends BaseActivity implements View.OnClickListener {
    /* 班级id */
    private String class_id = "";
    /**
     * Read from the stored account in onCreate. Each row's user_id is compared with it so the
     * delete button shows only on the teacher's own notices, and local pending rows are stamped
     * with it.
     */
    private String user_id = "";
    /* 一页数据量 */
    private int page_size = 10;
    /* 上一页最后一条数据的发布时间 */
    private String next_timestamp = "";

    private UIHandler uiHandler;
    private SelectClassDialogUtils mSelectClassDialogUtils;
    private FrameLayout fl_title;
    private TextView tv_prompt;
    /**
     * Takes one of three values: "init", "refresh" or "loadingMore". It decides whether onStart
     * shows the blocking dialog, whether onComplete clears dataList before appending, whether an
     * empty result deletes the cache file, and whether a delete rewrites the cache.
     */
    private String action = "init";
    private TextView tv_centerTitle, tv_rightNext;
    private ImageView iv_titleUp;
    private LinearLayout ll_titleCenterLayout, ll_leftBack;
    private PullRefreshLayout mPullRefreshLayout;
    private ListView lv_gradeNotify;
    private GradeNotifyAdapter mGradeNotifyAdapter;
    private View footerView;
    private View loadMore;
    private View loading;

    private AccountBean accountBean;
    private LinearLayout ll_noDataLayout;
    private ImageView iv_nodata;

    private LocalPreferencesHelper localPreferencesHelper;
    /**
     * Built in initData from the stored user id and class_id, so each user and class pair has its
     * own cache file.
     */
    private String filePath = "";

    /**
     * While true, the next non-empty response is written to filePath and the flag is cleared.
     * Loading more and UIHandler's class switch set it false, so those responses leave the file as
     * it is. A refresh sets it true again.
     */
    private boolean isUpdateLocalStore = true;
    /**
     * The cached list as last read from filePath. After a delete, showSureDialog replaces its data
     * with dataList and writes it back.
     */
    private GradeNotifyListBean bean;

    /**
     * Backs GradeNotifyAdapter. Server pages are appended in response order, and local pending
     * rows go in at index 0.
     */
    private ArrayList<GradeNotifyListBean.GradeNotifyBean> dataList = new ArrayList<>();
    /**
     * Replaced on every row bind. Each GridView keeps its own adapter, so this field only holds
     * the one most recently created.
     */
    private ImageGridAdapter imageAdapter;
    /**
     * Scratch buffer for the image paths of the latest AddGradeNotifyEvent. Rows get a copy of it,
     * not this list.
     */
    private ArrayList<String> imgPathUrl = new ArrayList<>();

    /**
     * startTime is set in onResume and endTime in onPause. Their difference is added to totalTime,
     * so time spent in the background is left out. For example, 2000 ms visible, then paused, then
     * 1500 ms visible gives 3500, which is above the 3000 ms reporting cutoff.
     */
    private long startTime = 0;
    private long endTime = 0;
    private long totalTime = 0;
    /**
     * Wall-clock creation and destruction times, used only as the begin and end fields of the
     * report.
     */
    private long realStartTime = 0;
    private long realEndTime = 0;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, GradeNotifyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_notify);
        realStartTime = System.currentTimeMillis();
        uiHandler = new UIHandler();
        // Registered before any data loads so events posted during loading are received. It is
        // unregistered in onDestroy.
        EventBusUtil.getInstance().getCommonEventBus().register(this);
        localPreferencesHelper = new LocalPreferencesHelper(GradeNotifyActivity.this, LocalPreferencesHelper.DB_NAME);
        String accountJson = localPreferencesHelper.getString(LocalPreferencesHelper.USER_INFO_JSON);
        accountBean = new Gson().fromJson(accountJson, AccountBean.class);
        user_id = accountBean.data.user.user_id;
        //发布了新的班级通知，点击推送进入
        if (getIntent().getBooleanExtra("isPush", false)) {
            class_id = getIntent().getStringExtra("class_id");
        } else {
            class_id = AccountManager.getInitialize().getCurrentClassBean().class_id;
        }
        // Order matters here. The title views, footer and list adapter must exist before initData,
        // because initData changes list visibility, the footer and the adapter.
        initTitleBarView();
        initFooter();
        initView();
        initData(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Bimp.mSelectedList is a static photo selection list shared with the picker screens. It
        // is emptied here and after each successful load so earlier selections do not carry over.
        Bimp.mSelectedList.clear();
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
        realEndTime = System.currentTimeMillis();
        // onPause runs before onDestroy, so the last visible span is already in totalTime. Visits
        // of 3000 ms or less send nothing.
        if (totalTime <= 3000) {
            return;
        }
        Map<String, String> mHashMap = new HashMap<>();
        mHashMap.put("user_type", "教师");
        mHashMap.put("view_time_begin", TimeUtils.formatTime(realStartTime, "yyyy-MM-dd HH:mm:ss"));
        mHashMap.put("view_time_end", TimeUtils.formatTime(realEndTime, "yyyy-MM-dd HH:mm:ss"));
        mHashMap.put("custom_page_name", "ClassNotification");
        mHashMap.put("view_time", String.valueOf(totalTime));
        StatisticsManager.getInit().sendPagePathEvent("班级通知", totalTime, mHashMap);

    }

    @Override
    protected void onResume() {
        startTime = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    protected void onPause() {
        endTime = System.currentTimeMillis();
        totalTime = totalTime + endTime - startTime;
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GradeNotifyEvent event) {
        if (AccountManager.getInitialize().getAccountBean().data.classes.size() > 1) {
            tv_centerTitle.setText(event.mClassName);
        } else {
            tv_centerTitle.setText("班级通知");
        }
        class_id = event.mClassId;
        action = "init";
        next_timestamp = "";
        dataList.clear();
        mGradeNotifyAdapter.notifyDataSetChanged();
        getRemoteData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddGradeNotifyEvent event) {
        mPullRefreshLayout.setVisibility(View.VISIBLE);
        lv_gradeNotify.setVisibility(View.VISIBLE);
        ll_noDataLayout.setVisibility(View.GONE);
        if (1 == event.uploadState) {
            // Each new row gets its own copy of imgPathUrl, so clearing it here leaves earlier
            // local rows' image lists alone.
            imgPathUrl.clear();
            // uploadState 1 means the notice is still being sent. The row is built from the event
            // plus the teacher's own name and avatar, then put at the top.
            GradeNotifyListBean.GradeNotifyBean bean = new GradeNotifyListBean.GradeNotifyBean();
            bean.setMsg_id(event.msg_id);
            bean.setMsg_type(event.msg_type);
            bean.setUser_id(user_id);
            bean.setUser_head_img(accountBean.data.user.head_img);
            bean.setMsg_text(event.msg_text);
            bean.setCreatetime(event.createtime);
            bean.setUser_name(accountBean.data.user.name);
            // Marks the row as local, so the adapter shows the file paths from localImgPathList
            // instead of parsing msg_img. The state-2 lookup below also requires this flag.
            bean.setLocalImgPath(true);
            imgPathUrl.addAll(event.msgImgList);
            bean.setLocalImgPathList(new ArrayList<String>(imgPathUrl));
            bean.setUploadState(event.uploadState);
            dataList.add(0, bean);
        } else if (2 == event.uploadState) {
            // State 2 (send failed) updates the local row that the state-1 event with the same
            // msg_id put in; a refresh in between may have replaced it, and then no row changes.
            for (GradeNotifyListBean.GradeNotifyBean gradeNotifyBean : dataList) {
                if (gradeNotifyBean.isLocalImgPath && TextUtils.equals(gradeNotifyBean.msg_id, event.msg_id)) {
                    gradeNotifyBean.setUploadState(event.uploadState);
                }
            }
        }
        mGradeNotifyAdapter.notifyDataSetChanged();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubmitGradeNotifyStatusEvent event) {
        // The list reloads from the newest page, as a pull-to-refresh does, and that first-page
        // response is allowed to overwrite the cache file.
        action = "refresh";
        isUpdateLocalStore = true;
        next_timestamp = "";
        // Unlike a pull-to-refresh, the current rows stay on screen. action is "refresh", so
        // onComplete clears them only when the new page arrives.
        getRemoteData(false);
    }

    /**
     * The center title is clickable and shows its arrow only when the account has more than one
     * class. With a single class, it shows the fixed notice title and cannot be tapped.
     */
    public void initTitleBarView() {
        ll_leftBack = (LinearLayout) findViewById(R.id.left_back_layout);
        ll_leftBack.setOnClickListener(this);
        tv_rightNext = (TextView) findViewById(R.id.right_next_text_layout);
        tv_rightNext.setOnClickListener(this);
        tv_centerTitle = (TextView) findViewById(R.id.title_center);
        iv_titleUp = (ImageView) findViewById(R.id.title_up_icon);
        ll_titleCenterLayout = (LinearLayout) findViewById(R.id.title_center_layout);
        ll_titleCenterLayout.setOnClickListener(this);
        if (AccountManager.getInitialize().getAccountBean().data.classes.size() > 1) {
            //发布了新的班级通知，点击推送进入
            if (getIntent().getBooleanExtra("isPush", false)) {
                tv_centerTitle.setText(getIntent().getStringExtra("class_name"));
            } else {
                tv_centerTitle.setText(AccountManager.getInitialize().getCurrentClassBean().class_name);
            }
            ll_titleCenterLayout.setClickable(true);
        } else {
            tv_centerTitle.setText("班级通知");
            iv_titleUp.setVisibility(View.GONE);
            ll_titleCenterLayout.setClickable(false);
        }
    }

    private void initFooter() {
        // Inflated once and then added or removed as paging requires. loadMore is the idle hint
        // and loading is the spinner shown during a load-more request.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_view, null);
        loadMore = footerView.findViewById(R.id.load_more);
        loading = footerView.findViewById(R.id.loading);
        loading.setVisibility(View.GONE);
    }

    public void initView() {
        tv_prompt = (TextView) findViewById(R.id.message_text);
        fl_title = (FrameLayout) findViewById(R.id.title_layout);
        ll_noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        mPullRefreshLayout = (PullRefreshLayout) findViewById(R.id.grade_notify_refresh_layout);
        mPullRefreshLayout.setRefreshStyle(0);
        lv_gradeNotify = (ListView) findViewById(R.id.grade_notify_list);
        // A fully transparent color removes the pressed highlight from list rows.
        lv_gradeNotify.setSelector(new ColorDrawable(0));
        mGradeNotifyAdapter = new GradeNotifyAdapter();
        lv_gradeNotify.setAdapter(mGradeNotifyAdapter);
        iv_nodata = (ImageView) findViewById(R.id.nodatapic);
        mPullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The footer is removed before reloading. onComplete adds it back only if a full
                // page comes back.
                if (lv_gradeNotify.getFooterViewsCount() > 0) {
                    lv_gradeNotify.removeFooterView(footerView);
                }
                dataList.clear();
                mGradeNotifyAdapter.notifyDataSetChanged();
                action = "refresh";
                // A pull-to-refresh reloads the first page and lets it overwrite the cache.
                isUpdateLocalStore = true;
                next_timestamp = "";
                getRemoteData(false);
            }
        });
    }

    public void initData(boolean isChangeClass) {
        // For example, a stored user id u1 and class c9 give a path ending in
        // /ishuidi/grade_notify/u1_c9.txt under external storage.
        filePath = Environment.getExternalStorageDirectory().toString() + "/ishuidi/grade_notify/"
                + localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + "_" + class_id + ".txt";
        LocalStoreTools<GradeNotifyListBean> mTools = new LocalStoreTools<>();
        bean = mTools.getJavaBean(GradeNotifyListBean.class, filePath);
        if (null != bean) {
            lv_gradeNotify.setVisibility(View.VISIBLE);
            // Appends without clearing. On first load the list is empty, and UIHandler clears it
            // before a class switch.
            dataList.addAll(bean.data);
            // The literal 10 matches page_size. A cache with fewer rows holds the final page, so
            // scrolling to the end does not load more.
            if (dataList.size() < 10) {
                if (lv_gradeNotify.getFooterViewsCount() > 0) {
                    lv_gradeNotify.removeFooterView(footerView);
                }
                lv_gradeNotify.setOnScrollListener(null);
            } else {
                lv_gradeNotify.setOnScrollListener(new UpdateListener());
            }
            mGradeNotifyAdapter.notifyDataSetChanged();
        } else {
            dataList.clear();
            mGradeNotifyAdapter.notifyDataSetChanged();
        }
        if (isChangeClass) {
            lv_gradeNotify.setSelection(0);
        }
        // The server request runs whether or not a cache was found. Cached rows stay visible until
        // the response replaces them.
        getRemoteData(isChangeClass);
    }

    /**
     * Requests one page for class_id. isChangeClass forces the result to replace the list and
     * scroll to the top. The shared action field decides the rest of the handling.
     */
    public void getRemoteData(final boolean isChangeClass) {
        UserBusinessController.getInstance().getGradeNotify(
                localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                class_id, page_size, next_timestamp, new Listener<GradeNotifyListBean>() {

                    @Override
                    public void onStart(Object... arg) {
                        // Only the first load blocks with a progress dialog. A refresh uses the
                        // pull indicator and load-more uses the footer spinner.
                        if (action.equals("init")) {
                            showProgressDialog("正在获取数据中,请稍候...");
                        }
                    }

                    @Override
                    public void onComplete(GradeNotifyListBean mGradeNotifyListBean, Object... arg) {
                        dismissProgressDialog(true);
                        Bimp.mSelectedList.clear();
                        mPullRefreshLayout.setRefreshing(false);
                        lv_gradeNotify.setVisibility(View.VISIBLE);
                        ll_noDataLayout.setVisibility(View.GONE);
                        mPullRefreshLayout.setVisibility(View.VISIBLE);
                        if (mGradeNotifyListBean.data != null && mGradeNotifyListBean.data.size() > 0) {
                            // A page shorter than page_size is the last one, so the footer and
                            // scroll listener are removed. A full page adds the footer once and
                            // installs the listener. With page_size 10, a page of 10 rows shows
                            // the footer and a page of 7 does not.
                            if (mGradeNotifyListBean.data.size() < page_size) {
                                if (lv_gradeNotify.getFooterViewsCount() > 0) {
                                    lv_gradeNotify.removeFooterView(footerView);
                                }
                                lv_gradeNotify.setOnScrollListener(null);
                            } else {

                                if (lv_gradeNotify.getFooterViewsCount() == 0) {
                                    lv_gradeNotify.addFooterView(footerView);

                                }
                                lv_gradeNotify.setOnScrollListener(new UpdateListener());
                                loadMore.setVisibility(View.VISIBLE);
                                loading.setVisibility(View.GONE);
                            }

                            // Only the page that follows a flag set (first load or refresh) is
                            // cached. Clearing the flag here keeps later pages from overwriting
                            // the file.
                            if (isUpdateLocalStore) {
                                FileUtils.saveFile(new Gson().toJson(mGradeNotifyListBean), filePath);
                                isUpdateLocalStore = false;
                            }
                            // Every response except a load-more replaces the list, and a class
                            // change replaces it even when loading more. For example, a load-more
                            // after a first page of 10 rows appends page two, giving 20 rows.
                            if (!action.equals("loadingMore") || isChangeClass) {
                                dataList.clear();
                            }
                            dataList.addAll(mGradeNotifyListBean.data);
                            mGradeNotifyAdapter.notifyDataSetChanged();
                            if (isChangeClass) {
                                lv_gradeNotify.setSelection(0);
                            }
                        } else {
                            // An empty page shows the no-data view when switching class or when
                            // nothing is displayed. On the first load, it also deletes the stale
                            // cache file.
                            if (isChangeClass
                                    || dataList == null || dataList.size() == 0) {
                                ll_noDataLayout.setVisibility(View.VISIBLE);
                                mPullRefreshLayout.setVisibility(View.GONE);
                            }
                            if (action.equals("init")) {
                                File file = new File(filePath);
                                if (file.exists()) {
                                    file.delete();
                                }
                                ll_noDataLayout.setVisibility(View.VISIBLE);
                                mPullRefreshLayout.setVisibility(View.GONE);
                            }
                            // With no rows returned, there is nothing further to page, so
                            // load-more is turned off.
                            lv_gradeNotify.removeFooterView(footerView);
                            lv_gradeNotify.setOnScrollListener(null);
                        }
                    }

                    @Override
                    public void onFail(String error, Object... arg) {
                        // Both the pull indicator and the footer go back to idle so the user can
                        // try again.
                        dismissProgressDialog(false);
                        mPullRefreshLayout.setRefreshing(false);
                        loading.setVisibility(View.GONE);
                        loadMore.setVisibility(View.VISIBLE);
                        // For this particular server message, the list stays visible if it already
                        // has rows. Otherwise the no-data view is shown.
                        if (error.equals("已是最新")) {
                            if (dataList != null && dataList.size() > 0) {
                                ll_noDataLayout.setVisibility(View.GONE);
                                mPullRefreshLayout.setVisibility(View.VISIBLE);
                            } else {
                                ll_noDataLayout.setVisibility(View.VISIBLE);
                                mPullRefreshLayout.setVisibility(View.GONE);
                            }
                        } else if (error.equals(ErrorUtil.userInvalid)) {
                            LoginActivity.launch(getActivity(), true);
                        } else if (error.equals(ErrorUtil.networkError) && dataList.size() == 0) {
                            ll_noDataLayout.setVisibility(View.VISIBLE);
                            mPullRefreshLayout.setVisibility(View.GONE);
                            iv_nodata.setImageResource(R.drawable.img_nosignal);
                            tv_prompt.setText("网络异常，请检查你的网络");
                        }
                        ToastUtils.show(getActivity(), error);
                    }
                });
    }

    /**
     * getItem and getItemId are not used for binding. Each row reads dataList directly by
     * position.
     */
    private class GradeNotifyAdapter extends BaseAdapter {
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
            final ViewHolder viewHolder;
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(GradeNotifyActivity.this).inflate(R.layout.item_grade_notify, null);
                viewHolder.tv_teacherName = (TextView) convertView.findViewById(R.id.teacher_name);
                viewHolder.tv_meaageText = (TextView) convertView.findViewById(R.id.message_text);
                viewHolder.gv_gradeImage = (GridView) convertView.findViewById(R.id.grade_notify_grid);
                viewHolder.tv_notifyState = (TextView) convertView.findViewById(R.id.notify_state);
                viewHolder.tv_day = (TextView) convertView.findViewById(R.id.day_text);
                viewHolder.tv_month = (TextView) convertView.findViewById(R.id.month_text);
                // The grid is disabled and has no selector so it does not take row press states.
                // Each image sets its own click listener in ImageGridAdapter.
                viewHolder.gv_gradeImage.setClickable(false);
                viewHolder.gv_gradeImage.setPressed(false);
                viewHolder.gv_gradeImage.setEnabled(false);
                viewHolder.gv_gradeImage.setSelector(new ColorDrawable(0));
                viewHolder.tv_meaageTime = (TextView) convertView.findViewById(R.id.message_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_teacherName.setText("[ " + dataList.get(position).user_name + " ]");
            viewHolder.tv_meaageText.setText(dataList.get(position).msg_text);
            viewHolder.tv_meaageTime.setText(dataList.get(position).createtime);
            // A new listener is made on every bind, capturing this position. State 0 asks to
            // confirm a delete, state 2 retries the send, and state 1 (sending) does nothing.
            viewHolder.tv_notifyState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (0 == dataList.get(position).uploadState) {
                        showSureDialog(position);
                    } else if (2 == dataList.get(position).uploadState) {
                        // Rebuilds the upload list from the row's local file paths, one FileBean
                        // per path.
                        ArrayList<FileBean> list = new ArrayList<>();
                        for (int i = 0; i < dataList.get(position).localImgPathList.size(); i++) {
                            File file11 = new File(dataList.get(position).localImgPathList.get(i));
                            FileBean bean = new FileBean();
                            bean.fileName = file11.getName();
                            bean.filePath = file11.getAbsolutePath();
                            list.add(bean);
                        }
                        UploadFile uploadFile = new UploadFile(getContext(),
                                localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), list, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                Bundle arg = (Bundle) msg.obj;
                                switch (msg.what) {
                                    // The upload handler reports success as what 200. Each remote
                                    // name is the upload folder for the current yyyyMM plus the
                                    // file name, wrapped in double quotes, so ArrayList.toString
                                    // gives JSON-array text such as [".../a.jpg", ".../b.jpg"].
                                    case 200:
                                        ArrayList<String> fileName = new ArrayList<String>();
                                        for (int i = 0; i < dataList.get(position).localImgPathList.size(); i++) {
                                            File file11 = new File(dataList.get(position).localImgPathList.get(i));
                                            fileName.add("\"http://cdn.example/app/img/photo/"
                                                    + TimeUtils.format("yyyyMM") + "/" + file11.getName() + "\"");
                                        }
                                        UserBusinessController.getInstance().addGradeNotify(
                                                localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                                                class_id, dataList.get(position).msg_text, fileName.toString(), "", 1, new Listener<AddGradeNotifySuccessBean>() {
                                                    @Override
                                                    public void onStart(Object... arg0) {
                                                    }

                                                    @Override
                                                    public void onComplete(AddGradeNotifySuccessBean bean, Object... arg0) {
                                                        // This event makes this activity reload from the
                                                        // newest page, which replaces the local retry row
                                                        // with the server's copy.
                                                        SubmitGradeNotifyStatusEvent submitEvent = new SubmitGradeNotifyStatusEvent("", 0);
                                                        EventBusUtil.getInstance().getCommonEventBus().post(submitEvent);
                                                    }

                                                    @Override
                                                    public void onFail(String error, Object... arg1) {
                                                        ToastUtils.show(getActivity(), error);
                                                        if (error.equals(ErrorUtil.userInvalid)) {
                                                            LoginActivity.launch(getActivity(), true);
                                                        }
                                                        // A failed submit after a successful upload puts the
                                                        // row back into the failed state so it can be
                                                        // retried again.
                                                        dataList.get(position).uploadState = 2;
                                                        mGradeNotifyAdapter.notifyDataSetChanged();
                                                    }
                                                });
                                        break;
                                    // Upload failure code: the retried row goes back to state 2.
                                    case 404:
                                        dismissProgressDialog(true);
                                        dataList.get(position).uploadState = 2;
                                        mGradeNotifyAdapter.notifyDataSetChanged();
                                        break;
                                }
                            }
                        }, 2, dataList.get(position).localImgPathList.toString());
                        uploadFile.upload();
                        // The row switches to "sending" as soon as the upload starts, which also
                        // makes its button do nothing until a result arrives.
                        dataList.get(position).uploadState = 1;
                        mGradeNotifyAdapter.notifyDataSetChanged();
                    }
                }
            });
            // Sets the state button's text, color and visibility for states 0, 1 and 2. In state
            // 0, it is the delete button, shown only on rows by the current user.
            if (0 == dataList.get(position).uploadState) {
                viewHolder.tv_notifyState.setText("删除");
                if (dataList.get(position).user_id.equals(user_id)) {
                    viewHolder.tv_notifyState.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_notifyState.setVisibility(View.GONE);
                }
                viewHolder.tv_notifyState.setTextColor(getResources().getColor(R.color.gray_c3c0bf));
            } else if (1 == dataList.get(position).uploadState) {
                viewHolder.tv_notifyState.setVisibility(View.VISIBLE);
                viewHolder.tv_notifyState.setText("发送中");
                viewHolder.tv_notifyState.setTextColor(getResources().getColor(R.color.font_red));
            } else if (2 == dataList.get(position).uploadState) {
                viewHolder.tv_notifyState.setVisibility(View.VISIBLE);
                viewHolder.tv_notifyState.setText("发送失败");
                viewHolder.tv_notifyState.setTextColor(getResources().getColor(R.color.font_red));
            }

            // Server rows take their date badge from createtime. The part before the space is
            // split on "/", index 2 is the day and index 1 the month. For example, "Y/M/D hh:mm"
            // gives day D and month "M月".
            if (0 == dataList.get(position).uploadState) {
                viewHolder.tv_day.setText(dataList.get(position).
                        createtime.split(" ")[0].split("/")[2]);
                viewHolder.tv_month.setText(dataList.get(position).
                        createtime.split(" ")[0].split("/")[1] + "月");
            } else {
                // Local pending rows have no server timestamp yet, so the badge shows today's
                // date.
                viewHolder.tv_day.setText(TimeUtils.format("yyyy-MM-dd").split("-")[2]);
                viewHolder.tv_month.setText(TimeUtils.format("yyyy-MM-dd").split("-")[1] + "月");
            }
            // Local rows show their file images. Other rows show images parsed from msg_img, and
            // the grid is hidden when msg_img is empty.
            if (dataList.get(position).isLocalImgPath && null != dataList.get(position).localImgPathList) {
                viewHolder.gv_gradeImage.setVisibility(View.VISIBLE);
                imageAdapter = new ImageGridAdapter(dataList.get(position).localImgPathList, true);
                viewHolder.gv_gradeImage.setAdapter(imageAdapter);
                setGridViewHeightBasedOnChildren(viewHolder.gv_gradeImage, 3);
            } else {
                if (TextUtils.isEmpty(dataList.get(position).msg_img)) {
                    viewHolder.gv_gradeImage.setVisibility(View.GONE);
                } else {
                    viewHolder.gv_gradeImage.setVisibility(View.VISIBLE);
                    ArrayList<String> imageList = new ArrayList<>();
                    // msg_img is array text. Brackets are removed, the text is split on commas,
                    // then quotes and backslashes are stripped. For example, ["a\/b.jpg","c.jpg"]
                    // gives a/b.jpg and c.jpg.
                    String[] picArrary = dataList.get(position).msg_img.replace("[", "").replace("]", "").split(",");
                    for (int i = 0; i < picArrary.length; i++) {
                        String replace1 = picArrary[i].replace("\"", "");
                        String replace = replace1.replace("\\", "");
                        imageList.add(replace);
                    }
                    imageAdapter = new ImageGridAdapter(imageList, false);
                    viewHolder.gv_gradeImage.setAdapter(imageAdapter);
                    setGridViewHeightBasedOnChildren(viewHolder.gv_gradeImage, 3);
                }
            }
            return convertView;
        }
    }

    /**
     * Shows one row's images. mIsShowLocal says whether the entries are file paths or remote URLs,
     * and mImageList is the list passed in, not a copy.
     */
    private class ImageGridAdapter extends BaseAdapter {
        private ArrayList<String> mImageList;
        private boolean mIsShowLocal;

        public ImageGridAdapter(ArrayList<String> list, boolean isShowLocal) {
            mImageList = list;
            mIsShowLocal = isShowLocal;
        }

        @Override
        public int getCount() {
            return mImageList.size();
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
            final ViewHolder viewHolder;
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(GradeNotifyActivity.this.getActivity()).inflate(R.layout.item_grade_image, null, false);
                viewHolder.iv_gradeImage = (ImageView) convertView.findViewById(R.id.grade_image);
                // Only screen widths of exactly 480 or 720 pixels get fixed square sizes. Any
                // other width keeps the size from the layout.
                ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(viewHolder.iv_gradeImage.getLayoutParams());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginLayoutParams);
                if (MainActivity.widthPix == 480) {
                    layoutParams.height = 120;
                    layoutParams.width = 120;
                } else if (MainActivity.widthPix == 720) {
                    layoutParams.height = 190;
                    layoutParams.width = 190;
                }
                viewHolder.iv_gradeImage.setLayoutParams(layoutParams);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (mIsShowLocal) {
                // Local paths get the image loader's file scheme prefix. trim removes spaces left
                // from splitting, such as the one after ", ".
                ImageLoaderWrapper.getDefault().displayImage(ImageDownloader.Scheme.FILE.wrap(mImageList.get(position).trim()), viewHolder.iv_gradeImage);
            } else {
                ImageLoaderWrapper.getDefault().displayImage(mImageList.get(position).trim(), viewHolder.iv_gradeImage);
            }
            viewHolder.iv_gradeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the viewer at the tapped index within this row's full image list.
                    ImageBrowseActivity.launch(GradeNotifyActivity.this, mImageList, position);
                }
            });
            return convertView;
        }
    }

    /**
     * Shared by both adapters. Row views use the text, grid and date fields, and grid cells use
     * only iv_gradeImage.
     */
    public class ViewHolder {
        private TextView tv_teacherName;
        private TextView tv_meaageText;
        private GridView gv_gradeImage;
        private ImageView iv_gradeImage;
        private TextView tv_notifyState;
        private TextView tv_meaageTime;
        private TextView tv_day;
        private TextView tv_month;
    }

    /**
     * Asks for confirmation before deleting. Button index 1 is the confirm button, the second one
     * passed to setButtons, and any other index just closes the dialog.
     */
    public void showSureDialog(final int position) {
        DialogUtils dialogUtils = new DialogUtils(this, "center", true);
        dialogUtils.setMessage("是否删除").setButtons("取消", "确认", new DialogUtils.OnDialogButtonClickListener() {

            @Override
            public void onDialogButtonClick(Context context, DialogUtils dialog, Dialog alertDialog, int which, int index) {
                if (index == 1) {
                    alertDialog.dismiss();
                    UserBusinessController.getInstance().delNotice(
                            localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), class_id, dataList.get(position).msg_id, new Listener<BaseBean>() {
                                @Override
                                public void onStart(Object... arg0) {
                                    showProgressDialog("删除中,请稍候...");
                                }

                                @Override
                                public void onComplete(BaseBean baseBean, Object... arg0) {
                                    dismissProgressDialog(true);
                                    ToastUtils.show(GradeNotifyActivity.this, "删除成功");
                                    dataList.remove(position);
                                    mGradeNotifyAdapter.notifyDataSetChanged();
                                    // The cache is rewritten only outside load-more mode. It then
                                    // mirrors the whole displayed list, so 10 cached rows with one
                                    // deleted leave 9 in the file.
                                    if (!action.equals("loadingMore")) {
                                        if (null != bean && null != bean.data && bean.data.size() > 0)
                                            bean.data.clear();
                                        if (null != dataList && dataList.size() > 0) {
                                            // 没有本地缓存时不更新缓存文件
                                            if (null != bean && null != bean.data) {
                                                bean.data.addAll(dataList);
                                                FileUtils.saveFile(new Gson().toJson(bean), filePath);
                                            }
                                        } else {
                                            // After the last row is removed, the no-data view
                                            // appears and the cache file is deleted, so the next
                                            // visit does not show the removed rows.
                                            ll_noDataLayout.setVisibility(View.VISIBLE);
                                            mPullRefreshLayout.setVisibility(View.GONE);
                                            File file = new File(filePath);
                                            if (file.exists()) {
                                                file.delete();
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFail(String error, Object... arg1) {
                                    dismissProgressDialog(false);
                                    ToastUtils.show(GradeNotifyActivity.this, error);
                                    if (error.equals(ErrorUtil.userInvalid)) {
                                        LoginActivity.launch(getActivity(), true);
                                    }
                                }
                            });
                } else {
                    alertDialog.dismiss();
                }
            }
        });
        dialogUtils.create().show();
    }

    /**
     * Starts a load-more when scrolling stops with the last position visible. getCount includes
     * the footer, so that position is the footer. It does not fire while the spinner is already
     * showing.
     */
    private class UpdateListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && loading.getVisibility() != View.VISIBLE) {
                action = "loadingMore";
                loadMore.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                // The last row's createtime becomes the paging cursor for the next request.
                next_timestamp = dataList.get(dataList.size() - 1).createtime;
                // Later pages must not overwrite the first-page cache file.
                isUpdateLocalStore = false;
                getRemoteData(false);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    /**
     * Receives the index of the class picked in SelectClassDialogUtils as an Integer in msg.obj.
     * It clears the list, switches title and class_id, and reloads through initData(true), which
     * reads that class's own cache file.
     */
    public class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dataList.clear();
            if (lv_gradeNotify.getFooterViewsCount() > 0) {
                lv_gradeNotify.removeFooterView(footerView);
            }
            AccountBean.Data.ClassRoomBean data = new AccountBean.Data.ClassRoomBean();
            data = AccountManager.getInitialize().getAccountBean().data.classes.get((Integer) msg.obj);
            tv_centerTitle.setText(data.class_name);
            class_id = data.class_id;
            next_timestamp = "";
            isUpdateLocalStore = false;
            initData(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_next_text_layout:
                AddGradeNotifyActivity.launch(GradeNotifyActivity.this, class_id);
                break;
            case R.id.title_center_layout:
                mSelectClassDialogUtils = new SelectClassDialogUtils(getActivity(), R.style.dialog, class_id, uiHandler, "center");
                mSelectClassDialogUtils.setCanceledOnTouchOutside(true);
                Window window = mSelectClassDialogUtils.getWindow(); // 对话框的窗口
                WindowManager.LayoutParams wl = window.getAttributes();
                window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                // Places the picker dialog's top edge at the bottom of the title bar.
                wl.y = fl_title.getBottom();
                mSelectClassDialogUtils.onWindowAttributesChanged(wl);
                mSelectClassDialogUtils.show();
                break;
            case R.id.left_back_layout:
                // Removes this activity from the helper's tracked list before finishing it.
                ActivitiesHelper.getInstance().closeTarget(GradeNotifyActivity.class);
                finish();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // The system back button also removes this activity from the helper's tracked list.
        super.onBackPressed();
        ActivitiesHelper.getInstance().closeTarget(GradeNotifyActivity.class);
    }
}
