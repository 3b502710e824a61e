/*
 * Shows one class's home-guide list of children, each with rating counts and a weekly completion
 * mark. Data comes first from a JSON cache file on external storage and then from the network
 * through UserBusinessController.getHandBookList; a non-empty reply replaces the list and rewrites
 * the cache. A pull-to-refresh or a NotifyHomeGuideEvent starts the same fetch again, and tapping
 * a row opens HomeGuideInfoActivity with that child's counts. Choosing a class from the title
 * dialog comes back through UIHandler, which swaps class_id and reloads, so dataList, class_id,
 * weekCount and dataversion are shared by every path.
 */
package com.sytero.teacher.ui.schoolandhome.homeGuide;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.Gson;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.HomeGuideListBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.NotifyHomeGuideEvent;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.android.SelectClassDialogUtils;
import com.sytero.teacher.ui.common.localStore.LocalStoreTools;
import com.sytero.teacher.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.teacher.ui.login.LoginActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;
import com.yg.utils.java.FileUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeGuideActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout fl_title;
    private LinearLayout ll_leftBack;
    private TextView tv_centerTitle;
    private LinearLayout ll_noDataLayout;
    private PullRefreshLayout mPullRefreshLayout;
    private ListView lv_homeGuide;
    /**
     * Starts true and is set false only when initData finds cached data, so the first remote fetch
     * shows a progress dialog only when nothing cached could be shown.
     */
    private boolean isShowLoading = true;
    private String class_id;
    private HomeGuideAdapter mHomeGuideAdapter;
    private LocalPreferencesHelper localPreferencesHelper;
    /**
     * Backing list for the adapter, the row click listener and the remote callback; it must be
     * changed on the main thread and followed by notifyDataSetChanged.
     */
    ArrayList<HomeGuideListBean.Data.HomeGuideBean> dataList = new ArrayList<HomeGuideListBean.Data.HomeGuideBean>();
    /**
     * Cache file path for the current class_id, rebuilt by every initData call.
     */
    private String filePath;
    /**
     * Sent with every getHandBookList call; it is assigned only in onCreate and never updated from
     * a response.
     */
    private String dataversion;
    private SelectClassDialogUtils mSelectClassDialogUtils;
    private UIHandler uiHandler;
    /**
     * Latest bean.data.week value; rows whose week_status equals it get the completion icon, and
     * it is passed to the detail screen.
     */
    private String weekCount = "0";
    /**
     * Per-row counts filled just before launching the detail screen, each defaulting to "0" when
     * the bean field is null or empty.
     */
    private String greateCount;
    private String goodCount;
    private String normalCount;
    private String remarksCount = "0";

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, HomeGuideActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_guide);
        // Created on the main thread, so messages from the class dialog are handled on the UI
        // thread.
        uiHandler = new UIHandler();
        // Paired with the unregister in onDestroy; without it onEventMainThread never receives
        // NotifyHomeGuideEvent.
        EventBusUtil.getInstance().getCommonEventBus().register(this);
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        // Class id keys both the cache file name and the data-version preference.
        class_id = AccountManager.getInitialize().getCurrentClassBean().class_id;
        // The assignment runs only when TextUtils.isEmpty reports the stored value as null or
        // empty; otherwise dataversion stays null.
        if (TextUtils.isEmpty(localPreferencesHelper.getString(class_id + LocalPreferencesHelper.GRADE_HOME_GUIDE_DATAVERSION))) {
            dataversion = localPreferencesHelper.getString(class_id + LocalPreferencesHelper.GRADE_HOME_GUIDE_DATAVERSION);
        }
        // Views must exist before initData, which notifies the adapter and scrolls the list.
        initTitleBarView();
        initView();
        initData();
    }

    public void initTitleBarView() {
        ll_leftBack = (LinearLayout) findViewById(R.id.left_back_layout);
        ll_leftBack.setOnClickListener(this);
        tv_centerTitle = (TextView) findViewById(R.id.title_center);
        tv_centerTitle.setOnClickListener(this);
        // With more than one class the title shows the class name and opens the class dialog.
        // setClickable(false) follows setOnClickListener, which would otherwise leave the view
        // clickable, so a single-class account cannot open the dialog.
        if (AccountManager.getInitialize().getAccountBean().data.classes.size() > 1) {
            tv_centerTitle.setText(AccountManager.getInitialize().getCurrentClassBean().class_name);
            tv_centerTitle.setClickable(true);
        } else {
            tv_centerTitle.setText("家园手册");
            tv_centerTitle.setClickable(false);
        }

    }

    public void initView() {
        fl_title = (FrameLayout) findViewById(R.id.title_layout);
        ll_noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        mPullRefreshLayout = (PullRefreshLayout) findViewById(R.id.home_guide_refresh_layout);
        mPullRefreshLayout.setRefreshStyle(0);
        lv_homeGuide = (ListView) findViewById(R.id.home_guide_list);
        mHomeGuideAdapter = new HomeGuideAdapter();
        lv_homeGuide.setAdapter(mHomeGuideAdapter);
        lv_homeGuide.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Empty counts become "0", the same default the adapter shows as "(0)".
                if (!TextUtils.isEmpty(dataList.get(position).greates)) {
                    greateCount = dataList.get(position).greates;
                } else {
                    greateCount = "0";
                }
                if (!TextUtils.isEmpty(dataList.get(position).goods)) {
                    goodCount = dataList.get(position).goods;
                } else {
                    goodCount = "0";
                }
                if (!TextUtils.isEmpty(dataList.get(position).normals)) {
                    normalCount = dataList.get(position).normals;
                } else {
                    normalCount = "0";
                }

                if (!TextUtils.isEmpty(dataList.get(position).remarks)) {
                    remarksCount = dataList.get(position).remarks;
                } else {
                    remarksCount = "0";
                }

                // A row without user_id only shows a toast; the detail screen needs that id.
                if (TextUtils.isEmpty(dataList.get(position).user_id))
                    ToastUtils.show(HomeGuideActivity.this, "该宝宝id不存在");
                else
                    HomeGuideInfoActivity.launch(HomeGuideActivity.this,
                            class_id,
                            dataList.get(position).user_id,
                            greateCount,
                            goodCount,
                            normalCount,
                            weekCount,
                            remarksCount,
                            dataList.get(position).head_img,
                            dataList.get(position).replys,
                            0,
                            false,dataList.get(position).name
                    );
            }
        });
        mPullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh shows no progress dialog and passes isCache true, so the list is
                // replaced.
                getRemoteData(false, true, dataversion);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotifyHomeGuideEvent event) {
        // Reloads without a dialog whenever another screen posts NotifyHomeGuideEvent, delivered
        // on the main thread.
        getRemoteData(false, true, dataversion);
    }

    public void initData() {
        // One cache file per class under the external storage root.
        filePath = Environment.getExternalStorageDirectory().toString() + "/" + "ishuidi" + "/" + "grade_home_guide" + "/" + class_id + ".txt";
        LocalStoreTools tools = new LocalStoreTools();
        // When a bean is returned, its rows appear at once and the later fetch runs silently.
        // Otherwise the list is cleared, so after a class switch the previous class's rows don't
        // stay visible.
        HomeGuideListBean localData = (HomeGuideListBean) tools.getJavaBean(HomeGuideListBean.class, filePath);
        if (localData != null) {
            dataList.clear();
            dataList.addAll(localData.data.lists);
            mHomeGuideAdapter.notifyDataSetChanged();
            isShowLoading = false;
        } else {
            dataList.clear();
            mHomeGuideAdapter.notifyDataSetChanged();
        }
        lv_homeGuide.setSelection(0);
        // The network fetch always follows the cache load and overwrites it on success.
        getRemoteData(isShowLoading, true, dataversion);
    }

    /**
     * isShow controls the progress dialog in onStart. isCache chooses between replacing dataList
     * and appending to it; every caller in this class passes true.
     */
    public void getRemoteData(final boolean isShow, final boolean isCache, String datavesion) {

        UserBusinessController.getInstance().getHandBookList(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), class_id, datavesion, new Listener<HomeGuideListBean>() {
            @Override
            public void onStart(Object... args) {
                if (isShow)
                    showProgressDialog("正在获取数据中,请稍候...");
            }

            @Override
            public void onComplete(HomeGuideListBean bean, Object... args) {
                // The server's data version is saved under the class-specific key, but the
                // dataversion field keeps its onCreate value for later calls.
                localPreferencesHelper.saveOrUpdate(class_id + LocalPreferencesHelper.GRADE_HOME_GUIDE_DATAVERSION, bean.dataversion);
                mPullRefreshLayout.setRefreshing(false);
                // weekCount is updated before notifyDataSetChanged so rows compare week_status
                // against the new week.
                weekCount = bean.data.week;
                dismissProgressDialog(true);
                if (isCache) {
                    // An empty or null list shows the no-data layout and hides the list. dataList
                    // and the cache file are left unchanged in that case.
                    if (bean.data.lists == null || bean.data.lists.size() <= 0) {
                        ll_noDataLayout.setVisibility(View.VISIBLE);
                        mPullRefreshLayout.setVisibility(View.GONE);
                        lv_homeGuide.setVisibility(View.GONE);
                    } else {
                        dataList.clear();
                        dataList.addAll(bean.data.lists);
                        // Only non-empty replies are cached, as the whole bean in Gson JSON, which
                        // initData reads back through getJavaBean.
                        FileUtils.saveFile(new Gson().toJson(bean), filePath);
                        ll_noDataLayout.setVisibility(View.GONE);
                        lv_homeGuide.setVisibility(View.VISIBLE);
                        mPullRefreshLayout.setVisibility(View.VISIBLE);
                    }
                    mHomeGuideAdapter.notifyDataSetChanged();
                } else {
                    // Append branch: rows are added after the existing ones instead of replacing
                    // them.
                    if (bean.data.lists == null || bean.data.lists.size() <= 0) {
                        ll_noDataLayout.setVisibility(View.VISIBLE);
                        mPullRefreshLayout.setVisibility(View.GONE);
                        lv_homeGuide.setVisibility(View.GONE);
                    } else {
                        weekCount = bean.data.week;
                        ll_noDataLayout.setVisibility(View.GONE);
                        lv_homeGuide.setVisibility(View.VISIBLE);
                        mPullRefreshLayout.setVisibility(View.VISIBLE);
                    }
                    dataList.addAll(bean.data.lists);
                    mHomeGuideAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFail(String error, Object... args) {
                // The spinner and dialog are stopped on failure too, so the screen never stays
                // blocked. An error equal to ErrorUtil.userInvalid also opens the login screen.
                mPullRefreshLayout.setRefreshing(false);
                dismissProgressDialog(false);
                ToastUtils.show(getActivity(), error);
                if (error.equals(ErrorUtil.userInvalid)) {
                    LoginActivity.launch(getActivity(), true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_layout:
                finish();
                break;
            case R.id.title_center:
                // The dialog receives the current class_id and uiHandler and reports the chosen
                // class back through that handler.
                mSelectClassDialogUtils = new SelectClassDialogUtils(getActivity(), R.style.dialog, class_id, uiHandler, "center");
                mSelectClassDialogUtils.setCanceledOnTouchOutside(true);
                Window window = mSelectClassDialogUtils.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // The dialog is pinned to the top centre, and lp.y is set to the title bar's
                // bottom edge so it drops down just below the bar.
                window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                lp.y = fl_title.getBottom();
                mSelectClassDialogUtils.onWindowAttributesChanged(lp);
                mSelectClassDialogUtils.show();
                break;
        }
    }

    /**
     * getCount reads dataList directly; the click listener also indexes dataList itself rather
     * than calling getItem.
     */
    private class HomeGuideAdapter extends BaseAdapter {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard holder pattern: a view is inflated only when no recycled view is offered,
            // and later calls reuse the holder stored in its tag.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(HomeGuideActivity.this).inflate(R.layout.item_home_guide, null,false);
                holder.iv_babyHeader = (CircleImageView) convertView.findViewById(R.id.baby_header);
                holder.tv_babyName = (TextView) convertView.findViewById(R.id.baby_name);
                holder.tv_greates = (TextView) convertView.findViewById(R.id.greate_count);
                holder.tv_goodes = (TextView) convertView.findViewById(R.id.good_count);
                holder.tv_normals = (TextView) convertView.findViewById(R.id.normal_count);
                holder.iv_complete = (ImageView) convertView.findViewById(R.id.complete_icon);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every bound field is reset on each call, because a recycled view still holds the
            // previous row's values.
            ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).head_img, holder.iv_babyHeader);
            holder.tv_babyName.setText(dataList.get(position).name);
            // Counts are shown as "(n)", e.g. greates "4" gives "(4)", and an empty value gives
            // "(0)".
            if (!TextUtils.isEmpty(dataList.get(position).greates)) {
                holder.tv_greates.setText("(" + dataList.get(position).greates + ")");
            } else {
                holder.tv_greates.setText("(0)");
            }
            if (!TextUtils.isEmpty(dataList.get(position).goods)) {
                holder.tv_goodes.setText("(" + dataList.get(position).goods + ")");
            } else {
                holder.tv_goodes.setText("(0)");
            }
            if (!TextUtils.isEmpty(dataList.get(position).normals)) {
                holder.tv_normals.setText("(" + dataList.get(position).normals + ")");
            } else {
                holder.tv_normals.setText("(0)");
            }
            // With weekCount "3", a week_status of "3" shows the complete icon and "2" hides it. A
            // null week_status throws inside equals, and the catch hides the icon.
            try {
                if (dataList.get(position).week_status.equals(weekCount)) {
                    holder.iv_complete.setVisibility(View.VISIBLE);
                    holder.iv_complete.setBackgroundResource(R.drawable.ico_complete);
                } else {
                    holder.iv_complete.setVisibility(View.GONE);
                }
            }catch (Exception e){
                holder.iv_complete.setVisibility(View.GONE);
            }


            return convertView;

        }

    }


    /**
     * Holds the row's child views so findViewById runs once per inflated row.
     */
    public class ViewHolder {
        private CircleImageView iv_babyHeader;
        private TextView tv_babyName;
        private TextView tv_greates;
        private TextView tv_goodes;
        private TextView tv_normals;
        private ImageView iv_complete;
    }

    /**
     * msg.obj must be an Integer index into the account's class list. The handler updates the
     * title and class_id, then initData rebuilds the cache path, shows that class's cache and
     * fetches again, still sending the same dataversion.
     */
    public class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AccountBean.Data.ClassRoomBean classRoomBean = new AccountBean.Data.ClassRoomBean();
            classRoomBean = AccountManager.getInitialize().getAccountBean().data.classes.get((Integer) msg.obj);
            tv_centerTitle.setText(classRoomBean.class_name);
            class_id = classRoomBean.class_id;
            initData();
        }
    }

}
