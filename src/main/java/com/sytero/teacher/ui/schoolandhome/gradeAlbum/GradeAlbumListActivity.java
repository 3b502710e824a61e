/*
 * Shows the current class's grade albums as a paged, pull-to-refresh list, filled first from a
 * per-class JSON cache file on external storage and then from the server through getRemoteData.
 * Each entry point (open, pull-to-refresh, scroll to end, class switch, album deletion event,
 * upload) sets the shared fields action, next_timestamp, isUpdateLocalStore and isChangeClass
 * before calling getRemoteData. Its callback reads those fields to decide whether to replace,
 * clear or append to dataList and whether to rewrite or delete the cache file. Photos picked
 * elsewhere arrive as a SelectImageEvent and are uploaded with UploadFile, whose messages reach
 * AddAlbumNotifyHandler. When the upload finishes, the handler builds a date-grouped photo map and
 * sends it through submitAlbum, which records the upload in preferences, reloads the list and
 * posts a system notification.
 */
package com.sytero.teacher.ui.schoolandhome.gradeAlbum;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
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
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.FileBean;
import com.caldedex.controller.bean.GradeAlbumListBean;
import com.caldedex.controller.bean.UpLoadImageListBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.DelAlbumEvent;
import com.caldedex.controller.event.SelectImageEvent;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.classroom.ClassroomFragment;
import com.sytero.teacher.ui.common.android.MyProgressBar;
import com.sytero.teacher.ui.common.android.SelectClassDialogUtils;
import com.sytero.teacher.ui.common.localStore.LocalStoreTools;
import com.sytero.teacher.ui.common.photochoose.Bimp;
import com.sytero.teacher.ui.common.photochoose.ImageListActivity;
import com.sytero.teacher.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.teacher.ui.common.upload.UploadFile;
import com.sytero.teacher.ui.login.LoginActivity;
import com.sytero.teacher.ui.schoolandhome.MessageListActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.FileTool;
import com.yg.utils.android.ImageUtil;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;
import com.yg.utils.java.FileUtils;
import com.yg.utils.java.Mail;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is registered on the common event bus from onCreate until onDestroy, so
 * DelAlbumEvent and SelectImageEvent are delivered to it on the main thread only while it exists.
 */
public class GradeAlbumListActivity extends BaseActivity implements View.OnClickListener {
    private MyProgressBar pbar_uploadImage;
    private LinearLayout ll_leftBack;
    private LinearLayout ll_noDataLayout;
    private TextView tv_rightNext;
    private TextView tv_centerTitle;
    private FrameLayout fl_title;
    private ListView lv_gradeAlbum;
    private GradeAlbumAdapter mGradeAlbumAdapter;
    private PullRefreshLayout mPullRefreshLayout;
    private LocalPreferencesHelper localPreferencesHelper;
    private View loadMore;
    private View loading;
    private View footerView;
    /**
     * Read once in onCreate from preferences and passed to every list, album and upload request.
     */
    private String access_token;
    /**
     * Selects both the server query and the cache file name built in initData, and is replaced
     * when another class is picked in the title dialog.
     */
    private String class_id = "";
    /**
     * A response with fewer rows than this is treated as the last page, so the footer and the
     * scroll listener are removed.
     */
    private int page_size = 10;
    /**
     * Sent with every list request and written to a class-keyed preference after each successful
     * response.
     */
    private String dataversion = "";
    /**
     * Paging cursor. Empty means the first page. Before each further page it is set to the
     * album_name of the last loaded row.
     */
    private String next_timestamp = "";
    /**
     * When true, the next non-empty response replaces dataList and overwrites the cache file, and
     * the flag is then cleared so later pages append instead.
     */
    private boolean isUpdateLocalStore = true;
    private DialogUtils upLoadImgDialog;
    /**
     * One of "init", "cache", "refresh" or "loadingmore". Only "init" shows the blocking progress
     * dialog, and "refresh" clears the rows before the new page is appended.
     */
    private String action = "init";
    /**
     * Rows shown by GradeAlbumAdapter; any change must be followed by notifyDataSetChanged.
     */
    private ArrayList<GradeAlbumListBean.GradeAlbumBean> dataList = new ArrayList<>();
    /**
     * Files of the current upload, rebuilt on each SelectImageEvent and read by ImgUrl to find the
     * files of one date.
     */
    private ArrayList<FileBean> mFileList = new ArrayList<>();
    private int width;
    private static final int REQUEST_LOCAL_PICTURE = 1001;
    private static final int REQUEST_TAKE_PHOTO = 1002;
    private static final int CROP_PHOTO = 1003;
    /**
     * Distinct formatted last-modified dates of the selected images, in order of first appearance;
     * these become the keys of the submitted photo map.
     */
    ArrayList<String> dateList = new ArrayList<>();
    /**
     * Entries of the form "date":[urls], joined into a JSON object when the upload finishes.
     */
    ArrayList<String> imgList = new ArrayList<>();
    /**
     * Album list read from the cache file in initData, or null when no cache could be read.
     */
    private GradeAlbumListBean bean;
    /**
     * Cache file of the current class, recomputed in initData whenever class_id may have changed.
     */
    private String filePath;
    private SelectClassDialogUtils mSelectClassDialogUtils;
    /**
     * Receives upload progress and result messages from UploadFile and the class index from
     * SelectClassDialogUtils.
     */
    private Handler uiHandler;
    /**
     * When set and the server returns no rows, the list is cleared and the class's cache file is
     * deleted, so a deleted album or an empty class leaves no stale rows.
     */
    private boolean isChangeClass = false;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, GradeAlbumListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Initialization order matters: the handler exists before anything can post to it, class_id is
     * known before initData builds the cache path, and the views and adapter exist before initData
     * fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_album);
        uiHandler = new AddAlbumNotifyHandler();
        // Paired with the unregister in onDestroy.
        EventBusUtil.getInstance().getCommonEventBus().register(this);
        WindowManager wm = (WindowManager) getContext().getSystemService(WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        access_token = localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        // The class shown first is the one currently selected in AccountManager.
        class_id = AccountManager.getInitialize().getCurrentClassBean().class_id;
        // Clears the static shared selection so images left from an earlier picker session are not
        // uploaded with the next SelectImageEvent.
        Bimp.mSelectedList.clear();
        initTitleBarView();
        initFooter();
        initView();
        initData();
    }

    public void initTitleBarView() {
        ll_leftBack = (LinearLayout) findViewById(R.id.left_back_layout);
        ll_leftBack.setOnClickListener(this);
        tv_rightNext = (TextView) findViewById(R.id.right_next_text_layout);
        tv_rightNext.setOnClickListener(this);
        tv_centerTitle = (TextView) findViewById(R.id.title_center);
        tv_centerTitle.setOnClickListener(this);
        // With more than one class the title shows the class name and opens the class picker on
        // tap; otherwise it shows a fixed title and cannot be tapped.
        if (AccountManager.getInitialize().getAccountBean().data.classes.size() > 1) {
            tv_centerTitle.setText(AccountManager.getInitialize().getCurrentClassBean().class_name);
            tv_centerTitle.setClickable(true);
        } else {
            tv_centerTitle.setText("家园手册");
            tv_centerTitle.setClickable(false);
        }
    }

    /**
     * The footer is inflated once and then added to or removed from the list as paging state
     * changes. The loading view starts hidden, and its visibility is what UpdateListener uses to
     * skip a second request while one is in flight.
     */
    private void initFooter() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_view, null);
        loadMore = footerView.findViewById(R.id.load_more);
        loading = footerView.findViewById(R.id.loading);
        loading.setVisibility(View.GONE);
    }

    public void initView() {
        fl_title = (FrameLayout) findViewById(R.id.title_layout);
        pbar_uploadImage = (MyProgressBar) findViewById(R.id.uploade_progress);
        Bimp.setMax(100);
        ll_noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        mPullRefreshLayout = (PullRefreshLayout) findViewById(R.id.grade_notify_refresh_layout);
        mPullRefreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_MATERIAL);
        lv_gradeAlbum = (ListView) findViewById(R.id.grade_album_list);
        mGradeAlbumAdapter = new GradeAlbumAdapter();
        lv_gradeAlbum.setAdapter(mGradeAlbumAdapter);
        // Pull-to-refresh restarts from the first page and marks the cache for replacement, then
        // goes through initData so cached rows show before the server answers.
        mPullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                action = "refresh";
                next_timestamp = "";
                isChangeClass = false;
                isUpdateLocalStore = true;
                initData();
            }
        });

        lv_gradeAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past dataList.size() can only be the footer row; tapping it
                // removes the footer and shows a toast instead of opening an album.
                if (position < dataList.size()) {
                    GradeAlbumInfoActivity.launch(GradeAlbumListActivity.this, dataList.get(position).album_id);
                } else {
                    if (lv_gradeAlbum.getFooterViewsCount() > 0) {
                        lv_gradeAlbum.removeFooterView(footerView);
                    }
                    ToastUtils.show(getActivity(), "数据已全部加载完");
                }
            }
        });
    }

    /**
     * Rows are read straight from dataList, so getCount follows it without any copy.
     */
    private class GradeAlbumAdapter extends BaseAdapter {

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
            // View holder pattern: views are looked up once per inflated row and reused through
            // the tag on recycled rows.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(GradeAlbumListActivity.this).inflate(R.layout.item_grade_album, null, false);
                holder.tv_date = (TextView) convertView.findViewById(R.id.date);
                holder.tv_pictureCountOne = (TextView) convertView.findViewById(R.id.picture_count_one);
                holder.tv_pictureCountTwo = (TextView) convertView.findViewById(R.id.picture_count_two);
                holder.tv_pictureCountThree = (TextView) convertView.findViewById(R.id.picture_count_three);
                holder.tv_pictureCountFour = (TextView) convertView.findViewById(R.id.picture_count_four);
                holder.ll_layoutOne = (LinearLayout) convertView.findViewById(R.id.layout_one);
                holder.ll_layoutTwo = (LinearLayout) convertView.findViewById(R.id.layout_two);
                holder.ll_layoutThree = (LinearLayout) convertView.findViewById(R.id.layout_three);
                holder.ll_layoutFour = (LinearLayout) convertView.findViewById(R.id.layout_four);
                holder.iv_imageOne = (ImageView) convertView.findViewById(R.id.layout_one_image_one);
                holder.iv_layoutTwoImageOne = (ImageView) convertView.findViewById(R.id.layout_two_image_one);
                holder.iv_layoutTwoImageTwo = (ImageView) convertView.findViewById(R.id.layout_two_image_two);
                holder.iv_layoutThreeImageOne = (ImageView) convertView.findViewById(R.id.layout_three_image_one);
                holder.iv_layoutThreeImageTwo = (ImageView) convertView.findViewById(R.id.layout_three_image_two);
                holder.iv_layoutThreeImageThree = (ImageView) convertView.findViewById(R.id.layout_three_image_three);
                holder.iv_layoutFourImageOne = (ImageView) convertView.findViewById(R.id.layout_four_image_one);
                holder.iv_layoutFourImageTwo = (ImageView) convertView.findViewById(R.id.layout_four_image_two);
                holder.iv_layoutFourImageThree = (ImageView) convertView.findViewById(R.id.layout_four_image_three);
                holder.iv_layoutFourImageFour = (ImageView) convertView.findViewById(R.id.layout_four_image_four);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_date.setText(dataList.get(position).album_name);
            // All four layouts are hidden first because a recycled row may still show the layout
            // of the album it held before; an album with no photos ends up showing only its name.
            holder.ll_layoutOne.setVisibility(View.GONE);
            holder.ll_layoutTwo.setVisibility(View.GONE);
            holder.ll_layoutThree.setVisibility(View.GONE);
            holder.ll_layoutFour.setVisibility(View.GONE);
            // For one to three photos the layout with the same number of images is used. Each
            // image gets a gray placeholder before the asynchronous load, so a recycled view does
            // not briefly show the previous album's photo.
            if (dataList.get(position).photos.size() == 1) {
                holder.tv_pictureCountOne.setText(dataList.get(position).album_photos);
                holder.ll_layoutOne.setVisibility(View.VISIBLE);
                holder.iv_imageOne.setImageResource(R.color.gray_d7d7d7);
                ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).photos.get(0), holder.iv_imageOne);
            } else if (dataList.get(position).photos.size() == 2) {
                holder.ll_layoutTwo.setVisibility(View.VISIBLE);
                holder.tv_pictureCountTwo.setText(dataList.get(position).album_photos);
                holder.iv_layoutTwoImageOne.setImageResource(R.color.gray_d7d7d7);
                holder.iv_layoutTwoImageTwo.setImageResource(R.color.gray_d7d7d7);
                ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).photos.get(0), holder.iv_layoutTwoImageOne);
                ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).photos.get(1), holder.iv_layoutTwoImageTwo);
            } else if (dataList.get(position).photos.size() == 3) {
                holder.ll_layoutThree.setVisibility(View.VISIBLE);
                holder.tv_pictureCountThree.setText(dataList.get(position).album_photos);
                holder.iv_layoutThreeImageOne.setImageResource(R.color.gray_d7d7d7);
                holder.iv_layoutThreeImageTwo.setImageResource(R.color.gray_d7d7d7);
                holder.iv_layoutThreeImageThree.setImageResource(R.color.gray_d7d7d7);
                ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).photos.get(0), holder.iv_layoutThreeImageOne);
                ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).photos.get(1), holder.iv_layoutThreeImageTwo);
                ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).photos.get(2), holder.iv_layoutThreeImageThree);
            } else if (dataList.get(position).photos.size() >= 4) {
                long createTime = TimeUtils.serverTimeToClientLong(dataList.get(position).createtime, "yyyy-MM-dd HH:mm:ss") / 1000;
                // A negative time would give a negative remainder that matches none of the
                // branches below, leaving all four layouts hidden.
                int layout = (int) (createTime % (long) 4);
                if (layout == 1) {
                    holder.ll_layoutOne.setVisibility(View.VISIBLE);
                    holder.iv_imageOne.setImageResource(R.color.gray_d7d7d7);
                    holder.tv_pictureCountOne.setText(dataList.get(position).album_photos);
                    ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).photos.get(0), holder.iv_imageOne);
                } else if (layout == 2) {
                    holder.ll_layoutTwo.setVisibility(View.VISIBLE);
                    holder.iv_layoutTwoImageOne.setImageResource(R.color.gray_d7d7d7);
                    holder.iv_layoutTwoImageTwo.setImageResource(R.color.gray_d7d7d7);
                    holder.tv_pictureCountTwo.setText(dataList.get(position).album_photos);
                    ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).photos.get(0), holder.iv_layoutTwoImageOne);
                    ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).photos.get(1), holder.iv_layoutTwoImageTwo);
                } else if (layout == 3) {
                    holder.ll_layoutThree.setVisibility(View.VISIBLE);
                    holder.iv_layoutThreeImageOne.setImageResource(R.color.gray_d7d7d7);
                    holder.iv_layoutThreeImageTwo.setImageResource(R.color.gray_d7d7d7);
                    holder.iv_layoutThreeImageThree.setImageResource(R.color.gray_d7d7d7);
                    holder.tv_pictureCountThree.setText(dataList.get(position).album_photos);
                    ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).photos.get(0), holder.iv_layoutThreeImageOne);
                    ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).photos.get(1), holder.iv_layoutThreeImageTwo);
                    ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).photos.get(2), holder.iv_layoutThreeImageThree);
                } else if (layout == 0) {
                    holder.ll_layoutFour.setVisibility(View.VISIBLE);
                    holder.iv_layoutFourImageOne.setImageResource(R.color.gray_d7d7d7);
                    holder.iv_layoutFourImageTwo.setImageResource(R.color.gray_d7d7d7);
                    holder.iv_layoutFourImageThree.setImageResource(R.color.gray_d7d7d7);
                    holder.iv_layoutFourImageFour.setImageResource(R.color.gray_d7d7d7);
                    holder.tv_pictureCountFour.setText(dataList.get(position).album_photos);
                    ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).photos.get(0), holder.iv_layoutFourImageOne);
                    ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).photos.get(1), holder.iv_layoutFourImageTwo);
                    ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).photos.get(2), holder.iv_layoutFourImageThree);
                    ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).photos.get(3), holder.iv_layoutFourImageFour);

                }
            }
            return convertView;
        }
    }

    /**
     * Holds one row's views: the album name text plus, for each of the one- to four-image layouts,
     * its container, its count text and its image views.
     */
    public class ViewHolder {
        private TextView tv_date;
        private TextView tv_pictureCountOne;
        private TextView tv_pictureCountTwo;
        private TextView tv_pictureCountThree;
        private TextView tv_pictureCountFour;
        private LinearLayout ll_layoutOne;
        private LinearLayout ll_layoutTwo;
        private LinearLayout ll_layoutThree;
        private LinearLayout ll_layoutFour;
        private ImageView iv_imageOne;
        private ImageView iv_layoutTwoImageOne;
        private ImageView iv_layoutTwoImageTwo;
        private ImageView iv_layoutThreeImageOne;
        private ImageView iv_layoutThreeImageTwo;
        private ImageView iv_layoutThreeImageThree;
        private ImageView iv_layoutFourImageOne;
        private ImageView iv_layoutFourImageTwo;
        private ImageView iv_layoutFourImageThree;
        private ImageView iv_layoutFourImageFour;
    }

    /**
     * Shows cached rows at once when the class's cache file can be read; otherwise it empties the
     * list. In both cases it scrolls to the top and then requests the page at next_timestamp from
     * the server. Callers reset next_timestamp first when they want the first page.
     */
    public void initData() {
        // One cache file per class id, under a fixed folder on external storage.
        filePath = Environment.getExternalStorageDirectory().toString() + "/ishuidi/album/" + class_id + ".txt";
        bean = new LocalStoreTools<GradeAlbumListBean>().getJavaBean(GradeAlbumListBean.class, filePath);
        if (bean != null) {
            dataList.clear();
            dataList.addAll(bean.data);
            mGradeAlbumAdapter.notifyDataSetChanged();
            // Switching action to "cache" stops onStart from showing the blocking dialog, since
            // rows are already visible.
            action = "cache";
        } else {
            dataList.clear();
            mGradeAlbumAdapter.notifyDataSetChanged();
        }
        lv_gradeAlbum.setSelection(0);
        getRemoteData();
    }

    /**
     * Each call requests one page of page_size albums after next_timestamp. The listener's
     * handling depends on the field values the caller set beforehand.
     */
    public void getRemoteData() {
        UserBusinessController.getInstance().getAlbumList(access_token, next_timestamp, page_size, 1, class_id, dataversion, new Listener<GradeAlbumListBean>() {
            @Override
            public void onStart(Object... msg) {
                // Only a first open without cached rows blocks the screen with a dialog; refreshes
                // and page loads rely on the pull indicator or the footer instead.
                if (action.equals("init")) {
                    showProgressDialog("正在获取数据中,请稍候...");
                }
            }

            @Override
            public void onComplete(GradeAlbumListBean gradeAlbumListBean, Object... msg) {
                dismissProgressDialog(true);
                mPullRefreshLayout.setRefreshing(false);
                localPreferencesHelper.saveOrUpdate(class_id + LocalPreferencesHelper.GRADE_ALBUM_DATAVERSION, dataversion);
                if (gradeAlbumListBean.data != null && gradeAlbumListBean.data.size() > 0) {
                    lv_gradeAlbum.setVisibility(View.VISIBLE);
                    ll_noDataLayout.setVisibility(View.GONE);
                    // Decides whether more pages exist. For example, with page_size 10 a response
                    // of 7 rows removes the footer and scroll listener, while 10 rows keeps one
                    // footer, attaches a fresh UpdateListener and resets the footer to its
                    // load-more state.
                    if (gradeAlbumListBean.data.size() < page_size) {
                        if (lv_gradeAlbum.getFooterViewsCount() > 0) {
                            lv_gradeAlbum.removeFooterView(footerView);
                        }
                        lv_gradeAlbum.setOnScrollListener(null);
                    } else {
                        if (lv_gradeAlbum.getFooterViewsCount() == 0) {
                            lv_gradeAlbum.addFooterView(footerView);
                        }
                        lv_gradeAlbum.setOnScrollListener(new UpdateListener());
                        loadMore.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);
                    }
                    // On the first response after open, refresh, class change, deletion or upload,
                    // the rows are replaced and the cache file is overwritten with this page only.
                    // Clearing the flag keeps later pages from overwriting the cache.
                    if (isUpdateLocalStore) {
                        dataList.clear();
                        FileUtils.saveFile(new Gson().toJson(gradeAlbumListBean), filePath);
                        isUpdateLocalStore = false;
                    }
                    // Refresh also clears, so the fresh first page is not appended after the rows
                    // initData loaded from cache.
                    if (action.equals("refresh")) {
                        dataList.clear();
                    }
                    dataList.addAll(gradeAlbumListBean.data);
                    mGradeAlbumAdapter.notifyDataSetChanged();
                } else {
                    // An empty answer after a class change or deletion wipes the rows and the
                    // stale cache file, then recreates the folder so later saves have a parent
                    // directory.
                    if (isChangeClass) {
                        dataList.clear();
                        mGradeAlbumAdapter.notifyDataSetChanged();
                        File old_file = new File(filePath);
                        if (old_file.exists()) {
                            old_file.delete(); //删除存在的文件
                            Log.e("contact", "旧文件删除成功");
                        }
                        File lujing = new File(old_file.getParent());
                        lujing.mkdirs();
                    }
                    if (lv_gradeAlbum.getFooterViewsCount() > 0) {
                        lv_gradeAlbum.removeFooterView(footerView);
                    }
                    // The empty-state view appears when there are no rows or when this was a
                    // first-page request. An empty further page with rows already shown leaves the
                    // list visible.
                    if (dataList.isEmpty() || TextUtils.isEmpty(next_timestamp)) {
                        lv_gradeAlbum.setVisibility(View.GONE);
                        ll_noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFail(String error, Object... msg) {
                dismissProgressDialog(false);
                mPullRefreshLayout.setRefreshing(false);
                // This particular error string leads to no toast; the screen just shows the
                // current rows, or the empty-state view when there are none.
                if (error.equals("已是最新")) {
                    if (dataList != null && dataList.size() > 0) {
                        lv_gradeAlbum.setVisibility(View.VISIBLE);
                        ll_noDataLayout.setVisibility(View.GONE);
                    } else {
                        if (lv_gradeAlbum.getFooterViewsCount() > 0) {
                            lv_gradeAlbum.removeFooterView(footerView);
                        }
                        lv_gradeAlbum.setVisibility(View.GONE);
                        ll_noDataLayout.setVisibility(View.VISIBLE);
                    }
                } else if (error.equals(ErrorUtil.userInvalid)) {
                    ToastUtils.show(GradeAlbumListActivity.this, error);
                    LoginActivity.launch(getActivity(), true);
                } else {
                    // For any other error the footer is removed and its spinner hidden, so no
                    // further page loads are offered until a refresh or reload re-adds it.
                    if (lv_gradeAlbum.getFooterViewsCount() > 0) {
                        lv_gradeAlbum.removeFooterView(footerView);
                    }
                    loading.setVisibility(View.GONE);
                    ToastUtils.show(GradeAlbumListActivity.this, error);
                }
            }
        });
    }

    /**
     * Loads the next page when scrolling stops with the last adapter position, the footer row, in
     * view. It only runs while no load is showing: it switches the footer to loading, sets the
     * cursor to the last row's album_name, and calls getRemoteData. The loading view is hidden
     * again only when onComplete finds a full page or onFail fires.
     */
    private class UpdateListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                if (view.getLastVisiblePosition() == view.getCount() - 1 && loading.getVisibility() != View.VISIBLE) {
                    action = "loadingmore";
                    loadMore.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);
                    next_timestamp = dataList.get(dataList.size() - 1).album_name;
                    getRemoteData();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }

    /**
     * Unregisters from the bus registered in onCreate, so events stop reaching a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
    }

    /**
     * After an album is deleted, the first page is reloaded with the cache marked for replacement
     * and isChangeClass set. Old rows are then dropped whether the server returns rows or none.
     * The ClassroomFragment flag is raised so that screen refreshes its account data too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DelAlbumEvent deladlbum) {
        isUpdateLocalStore = true;
        ClassroomFragment.isFreshAccount = true;
        isChangeClass = true;
        next_timestamp = "";
        getRemoteData();
    }

    /**
     * The right title text and the local picture view both open the image picker. The picked
     * images come back as a SelectImageEvent rather than through onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_layout:
                finish();
                break;
            case R.id.right_next_text_layout: {
                ImageListActivity.launch(this, "最近图片", true, null, ImageListActivity.LaunchEnum.loadLastLaunch);
                break;
            }
            case R.id.loacl_picture: {
                ImageListActivity.launch(this, "最近图片", true, null, ImageListActivity.LaunchEnum.loadLastLaunch);
                break;
            }
            // The camera writes the full-size image to a new cache file. The file Uri is stored
            // under "photo_file" so onActivityResult can find it, and nothing happens when no
            // cache path is available.
            case R.id.take_photo: {
                try {
                    String cachePathName = FileTool.getImageCachePathName();
                    if (cachePathName == null) {
                        return;
                    }
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);   //启动系统相机
                    Uri photo_file = Uri.fromFile(new File(cachePathName));
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photo_file);//指定存储路径，这样就可以保存原图了
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    startActivityForResult(intent, REQUEST_TAKE_PHOTO);
                    Mail.putMail("photo_file", photo_file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // The class picker is shown at the top, centered, and pushed down by the title bar's
            // bottom edge so it opens just below it. The chosen class index comes back to
            // uiHandler as MSG_SELECT_CLASS.
            case R.id.title_center:
                mSelectClassDialogUtils = new SelectClassDialogUtils(getActivity(), R.style.dialog, class_id, uiHandler, "center");
                mSelectClassDialogUtils.setCanceledOnTouchOutside(true);
                Window dialogWindow = mSelectClassDialogUtils.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                dialogWindow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                lp.y = fl_title.getBottom();
                mSelectClassDialogUtils.onWindowAttributesChanged(lp);
                mSelectClassDialogUtils.show();
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches on msg.what. 300 updates the upload progress from the bundle, 404 hides progress
     * and shows the bundle's error, 200 fills the bar and submits the album, and MSG_SELECT_CLASS
     * switches class.
     */
    private class AddAlbumNotifyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = null;
            // For every message except class selection, obj is a Bundle; for class selection it is
            // an Integer index, so it must not be cast here.
            if (msg.what != SelectClassDialogUtils.MSG_SELECT_CLASS)
                bundle = (Bundle) msg.obj;
            switch (msg.what) {
                case 200:
                    pbar_uploadImage.setProgress(Bimp.mSelectedList.size());
                    SystemClock.sleep(500);
                    pbar_uploadImage.setVisibility(View.GONE);
                    // Builds the photo map as a JSON object. Dates d1 and d2 give entries
                    // "d1":["u1"] and "d2":["u2", "u3"]. The list's toString wraps them in square
                    // brackets, which the substring strips before braces are added, giving
                    // {"d1":["u1"], "d2":["u2", "u3"]}.
                    for (int i = 0; i < dateList.size(); i++) {
                        imgList.add("\"" + dateList.get(i) + "\":" + ImgUrl(dateList.get(i)));
                    }
                    Log.d("===========", imgList.toString());
                    StringBuffer sb = new StringBuffer().append("{" + imgList.toString().substring(1, imgList.toString().length() - 1) + "}");
                    // Resets the cursor and marks the cache for replacement, so the reload after a
                    // successful submit shows the newest first page and rewrites the cache.
                    next_timestamp = "";
                    isUpdateLocalStore = true;
                    submitAlbum(sb.toString());
                    break;
                case 404:
                    pbar_uploadImage.setVisibility(View.GONE);
                    dismissProgressDialog(true);
                    ToastUtils.show(GradeAlbumListActivity.this, bundle.getString("error"));
                    break;
                case 300:
                    pbar_uploadImage.setVisibility(View.VISIBLE);
                    pbar_uploadImage.setProgress(bundle.getInt("imageCoubt"));
                    break;
                // Switching class updates the title and class_id, restarts paging, and sets the
                // flags so an empty answer wipes that class's cache. initData then shows the new
                // class's cached rows before the server answers.
                case SelectClassDialogUtils.MSG_SELECT_CLASS:
                    AccountBean.Data.ClassRoomBean classRoomBeans = new AccountBean.Data.ClassRoomBean();
                    classRoomBeans = AccountManager.getInitialize().getAccountBean().data.classes.get((Integer) msg.obj);
                    tv_centerTitle.setText(classRoomBeans.class_name);
                    class_id = classRoomBeans.class_id;
                    next_timestamp = "";
                    isChangeClass = true;
                    isUpdateLocalStore = true;
                    initData();
                    break;
            }
        }
    }

    /**
     * Starts an upload of the images in the shared selection. The per-upload lists are reset, each
     * file's last-modified date is recorded once in dateList, and a FileBean is built for every
     * file. UploadFile then reports progress and the result to uiHandler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectImageEvent selectImage) {
        pbar_uploadImage.setVisibility(View.VISIBLE);
        pbar_uploadImage.setProgress(0);
        dateList.clear();
        mFileList.clear();
        imgList.clear();
        for (int i = 0; i < Bimp.mSelectedList.size(); i++) {
            File ff = new File(Bimp.mSelectedList.get(i));
            Date date = new Date(ff.lastModified());
            if (!dateList.contains(TimeUtils.formatTime(date))) {
                dateList.add(TimeUtils.formatTime(date));
            }
            FileBean fileBean = new FileBean();
            fileBean.fileName = ff.getName();
            fileBean.filePath = Bimp.mSelectedList.get(i);
            mFileList.add(fileBean);
        }
        new UploadFile(GradeAlbumListActivity.this, access_token, mFileList, uiHandler, 2, "").upload();
    }

    /**
     * Sends the date-to-URLs map built in the handler.
     */
    public void submitAlbum(String photo_list) {
        UserBusinessController.getInstance().addAlbum(access_token, 1, class_id, photo_list, new Listener<BaseBean>() {
            @Override
            public void onStart(Object... msg) {
            }

            // On success the list is reloaded and an upload record is stored per user in
            // preferences. All keys are prefixed with the stored user id. The record, the image
            // count and the flags are saved before Bimp.clear(), and the notification count is
            // read back from the value just saved.
            @Override
            public void onComplete(BaseBean gradeAlbumInfoBean, Object... msg) {
                ToastUtils.show(GradeAlbumListActivity.this, "上传成功");
                getRemoteData();
                ClassroomFragment.isFreshAccount = true;
                //记录本次上传的图片
                UpLoadImageListBean.UploadImage uploadImage = new UpLoadImageListBean.UploadImage();
                uploadImage.imgUrl = Bimp.mSelectedList;
                uploadImage.createTime = System.currentTimeMillis();
                uploadImage.imageCount = Bimp.mSelectedList.size();
                Gson gson = new Gson();
                UpLoadImageListBean bean = new UpLoadImageListBean();
                bean.uploadImage = new ArrayList<>();
                // An existing stored record list is parsed and extended; otherwise the empty list
                // created above is used. The new record is inserted at index 0, so the newest
                // upload comes first.
                if (!TextUtils.isEmpty(localPreferencesHelper.getString(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) +
                        LocalPreferencesHelper.UPLOAD_IMAGE_URL_LIST))) {
                    bean = gson.fromJson(localPreferencesHelper.getString(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) +
                            LocalPreferencesHelper.UPLOAD_IMAGE_URL_LIST), UpLoadImageListBean.class);
                }
                bean.uploadImage.add(0, uploadImage);
                localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) +
                        LocalPreferencesHelper.UPLOAD_IMAGE_COUNT, Bimp.mSelectedList.size());
                localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) +
                        LocalPreferencesHelper.UPLOAD_IMAGE_URL_LIST, gson.toJson(bean));
                localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) +
                        LocalPreferencesHelper.IMAGE_RED_POINT, true);
                localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) +
                        LocalPreferencesHelper.MESSAGE_RED_POINT, true);
                Bimp.clear();
                showNotifyDialog(localPreferencesHelper.getInt(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) +
                        LocalPreferencesHelper.UPLOAD_IMAGE_COUNT, 0));
            }

            @Override
            public void onFail(String error, Object... msg) {
                ToastUtils.show(GradeAlbumListActivity.this, error);
                if (error.equals(ErrorUtil.userInvalid)) {
                    LoginActivity.launch(getActivity(), true);
                }
            }
        });
    }

    /**
     * Posts a notification that opens MessageListActivity when tapped and is cancelled after the
     * tap.
     */
    public void showNotifyDialog(int number) {
        //创建一个通知管理器
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        builder.setContentText(number + "张图片已上传成功");//通知内容
        builder.setContentTitle("图片上传");//通知标题
        builder.setSmallIcon(R.drawable.app_logo);
        builder.setTicker("图片上传");//通知在通知栏滚动显示的信息
        builder.setAutoCancel(true);//点击之后通知自动消失
        builder.setWhen(System.currentTimeMillis());//设置通知发出的时间
        Intent intent = new Intent(getApplicationContext(), MessageListActivity.class);
        // The request code and the notification id are each drawn at random from 100000 up to, but
        // not including, 1100000, so each upload usually gets its own notification instead of
        // replacing the previous one.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) (Math.random() * 1000000 + 100000), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);//设置这个通知点击之后的的intent
        Notification notification = builder.build();
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_ALL;
        int messageId = (int) (Math.random() * 1000000 + 100000);//随机生成在某个区间内的一个整数
        manager.notify(messageId, notification);//发送通知
    }

    /**
     * Collects a quoted URL for every file in mFileList whose formatted last-modified date equals
     * the given date. Each URL is a fixed prefix plus the current year and month (the upload
     * month, not the file's date) plus the file name. ArrayList.toString joins them as ["…/a.jpg",
     * "…/b.jpg"], which, with the embedded quotes, reads as a JSON array.
     */
    public String ImgUrl(String date) {
        ArrayList<String> imgurl = new ArrayList<>();
        for (int i = 0; i < mFileList.size(); i++) {
            File file = new File(mFileList.get(i).filePath);
            if (date.equals(TimeUtils.formatTime(new Date(file.lastModified())))) {
                imgurl.add("\"http://cdn.photo-host.example/app/img/photo/" + TimeUtils.format("yyyyMM") + "/" + file.getName() + "\"");
            }
        }
        return imgurl.toString();
    }

    /**
     * resultCode -1 equals Activity.RESULT_OK. Only a camera result is handled: the Uri saved in
     * onClick is read back, and the image at its path is passed to
     * ImageUtil.revealImageOrientation. Any other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity context = getActivity();
        if (resultCode == -1 && requestCode == REQUEST_TAKE_PHOTO) {
            Uri photo_file = (Uri) Mail.getMail("photo_file");
            if (photo_file == null) return;
            String path = photo_file.getPath();
            ImageUtil.revealImageOrientation(path);
        }
    }
}
