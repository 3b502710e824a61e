/*
 * Shows the notice list of the teacher's current class, with pull-to-refresh and paging. On view
 * creation, initData first reads a cached copy of the list from a per-user, per-class file on
 * external storage, then refresh asks the server for the first page and rewrites or deletes that
 * cache. dataList is the one list that the row adapter, the network callbacks, the delete dialog
 * and the event handlers all read and change. Notices the teacher has just written arrive by
 * AddGradeNotifyEvent as local rows with an upload state, and a failed one can be retried from its
 * row. Class changes and status events coming through the common event bus make the list reload.
 */
package com.sytero.teacher.ui.schoolandhome.gradeNotify;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import com.caldedex.controller.event.ChangeClassEvent;
import com.caldedex.controller.event.GradeNotifyEvent;
import com.caldedex.controller.event.SubmitGradeNotifyStatusEvent;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseFragment;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.MainActivity;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.localStore.LocalStoreTools;
import com.sytero.teacher.ui.common.photochoose.Bimp;
import com.sytero.teacher.ui.common.photochoose.ImageBrowseActivity;
import com.sytero.teacher.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.teacher.ui.common.upload.UploadFile;
import com.sytero.teacher.ui.common.view.CommonWarningDialog;
import com.sytero.teacher.ui.common.view.XSDToolbar;
import com.sytero.teacher.ui.common.view.refreshlayout.EmptyViewBuilder;
import com.sytero.teacher.ui.common.view.refreshlayout.XsdRefreshLayout;
import com.sytero.teacher.ui.login.LoginActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;
import com.yg.utils.java.FileUtils;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 班级通知
 */

public class GradeNotifyFragment extends BaseFragment {
    /**
     * ButterKnife fills these in onCreateView and unbinds them in onDestroyView, so they are
     * usable only while the view exists; that is why the network callbacks check getView() first.
     */
    @BindView(R.id.toolbar)
    XSDToolbar toolbar;
    @BindView(R.id.grade_notify_list)
    ListView lv_gradeNotify;
    @BindView(R.id.grade_notify_refresh_layout)
    XsdRefreshLayout xsdRefreshLayout;
    /**
     * Kept from ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * The list read from the cache file by initData. After a deletion, showSureDialog refills its
     * data from dataList and saves it back. It stays null when initData read nothing, and then
     * deletions leave the cache untouched.
     */
    private GradeNotifyListBean bean;
    private GradeNotifyAdapter mGradeNotifyAdapter;

    /**
     * The current class, read from AccountManager when the view is created and again on
     * ChangeClassEvent. It goes into every request and into the cache file name.
     */
    private String class_id = "";
    /**
     * Taken from the stored account JSON and compared with each row's user_id, so the delete label
     * shows only on notices this user wrote.
     */
    private String user_id = "";
    /**
     * Number of notices asked for by both refresh and loadMore.
     */
    private int page_size = 10;
    private AccountBean accountBean;
    private LocalPreferencesHelper localPreferencesHelper;
    /**
     * Set by initData to the external storage directory plus
     * "/ishuidi/grade_notify/<USER_ID>_<class_id>.txt". The user part comes from the USER_ID
     * preference, not from user_id.
     */
    private String filePath = "";
    /**
     * Replaced each time a row with images is bound, so it only holds the grid adapter built last.
     */
    private ImageGridAdapter imageAdapter;
    /**
     * Backing list of GradeNotifyAdapter. refresh replaces it, loadMore appends to it,
     * AddGradeNotifyEvent inserts at index 0 and a confirmed delete removes one entry.
     */
    private ArrayList<GradeNotifyListBean.GradeNotifyBean> dataList = new ArrayList<>();
    /**
     * Scratch list reused by the AddGradeNotifyEvent handler. Each new row gets its own copy of
     * it, so clearing it on the next event leaves earlier rows' image paths intact.
     */
    private  ArrayList<String> imgPathUrl = new ArrayList<>();





    /**
     * A public no-argument constructor lets Android recreate the fragment; newInstance only calls
     * it.
     */
    public GradeNotifyFragment(){

    }

    public static GradeNotifyFragment newInstance(){
        return new GradeNotifyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching, and the bindings are kept in unbinder so
        // onDestroyView can release them.
        View view = inflater.inflate(R.layout.fragment_grade_notify, container, false);
        unbinder = ButterKnife.bind(GradeNotifyFragment.this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stop getting events and release the ButterKnife bindings before the base class tears the
        // view down.
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so each new view registers once.
        EventBusUtil.getInstance().getCommonEventBus().register(this);
        // The account JSON saved in preferences is parsed with Gson. user_id comes from it here,
        // and the name and head image used for locally added rows also come from accountBean.
        localPreferencesHelper = new LocalPreferencesHelper(getContext(), LocalPreferencesHelper.DB_NAME);
        accountBean = new Gson().fromJson(localPreferencesHelper.getString(LocalPreferencesHelper.USER_INFO_JSON), AccountBean.class);
        class_id = AccountManager.getInitialize().getCurrentClassBean().class_id;
        user_id = accountBean.data.user.user_id;

        // initView must run first, because initData calls the adapter and the refresh layout that
        // initView sets up.
        initView();
        initData();

    }

    /**
     * 初始化控件
     */
    private void initView(){

        // The toolbar's add icon opens the compose screen for the current class. The icon is
        // cleared with -1 whenever the list is empty, and in that state the empty view's button
        // opens the same screen.
        toolbar.setOnRightIconListener(new XSDToolbar.OnRightIconListener() {
            @Override
            public void OnRightIconClick() {
                AddGradeNotifyActivity.launch(getActivity(), class_id);
            }
        });

        mGradeNotifyAdapter = new GradeNotifyAdapter();
        lv_gradeNotify.setAdapter(mGradeNotifyAdapter);
        // A pull gets the first page again, and scrolling to the end asks for the next page after
        // the last loaded row.
        xsdRefreshLayout.setContentView(lv_gradeNotify).setOnRefreshLoadMoreListener(new XsdRefreshLayout.OnXsdRefreshLoadMoreListener() {
            @Override
            public void onXsdRefresh(@NonNull XsdRefreshLayout refreshLayout) {
                refresh();
            }

            @Override
            public void onXsdLoadMore(@NonNull XsdRefreshLayout refreshLayout) {
                loadMore();
            }
        });

        // Empty view shown when the refresh layout is given state 1, which the code sets whenever
        // no rows are loaded.
        xsdRefreshLayout.setEmptyView(new EmptyViewBuilder(getContext())
                .mainDescription("班级通知等重要消息\n可以发布在这里")
                .btnAction("开始发布").onBtnActionClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddGradeNotifyActivity.launch(getActivity(), class_id);
                    }
                }).emptyImageRes(R.drawable.img_empty_message)
                .build());
    }

    /**
     * 刷新数据
     */
    private void refresh(){
        // refresh passes an empty string as the paging value, while loadMore passes the last row's
        // createtime.
        UserBusinessController.getInstance().getGradeNotify(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                class_id, page_size, "", new Listener<GradeNotifyListBean>() {
                    @Override
                    public void onStart(Object... tag) {

                    }

                    @Override
                    public void onComplete(GradeNotifyListBean bean, Object... tag) {
                        // The response can arrive after the view is destroyed, and the bound views
                        // would then be unbound.
                        if (getView() == null) return;
                        // Bimp.mSelectedList is a static selection list shared with the photo
                        // picker, and it is emptied after every load.
                        Bimp.mSelectedList.clear();
                        // A non-empty answer replaces all rows, sets state 0, shows the add icon
                        // and writes the whole response as JSON to filePath, so the next initData
                        // can show it at once.
                        if (bean.data != null && bean.data.size() > 0){
                            dataList.clear();
                            dataList.addAll(bean.data);
                            mGradeNotifyAdapter.notifyDataSetChanged();
                            xsdRefreshLayout.notifyErrorStateChanged(0);
                            toolbar.setRightIconRes(R.drawable.icon_addclasscircle);
                            FileUtils.saveFile(new Gson().toJson(bean), filePath);
                        } else {
                            // An empty answer deletes the cache file so a stale list is not shown
                            // next time, then sets state 1 and hides the add icon. dataList itself
                            // is not cleared in this branch.
                            File file = new File(filePath);
                            if (file.exists()){
                                file.delete();
                            }
                            xsdRefreshLayout.notifyErrorStateChanged(1);
                            toolbar.setRightIconRes(-1);
                        }
                        xsdRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onFail(String error, Object... tag) {
                        if (getView() == null) return;
                        xsdRefreshLayout.finishRefresh();
                        ToastUtils.show(getActivity(), error);
                        // An invalid-user error logs out through the application object. The
                        // network error sets state 3, and any other error sets state 4.
                        if (ErrorUtil.getuserInvalid().equals(error)){
                            ((IShuidiApplication)getActivity().getApplication()).logout();
                        }else if (ErrorUtil.getNetworkError().equals(error)){
                            xsdRefreshLayout.notifyErrorStateChanged(3);
                        }else {
                            xsdRefreshLayout.notifyErrorStateChanged(4);
                        }
                    }
                });
    }

    /**
     * 加载更多
     */
    private void loadMore(){
        // The paging value is the createtime of the last row, so this call needs dataList to hold
        // at least one row.
        UserBusinessController.getInstance().getGradeNotify(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                class_id, page_size, dataList.get(dataList.size() - 1).createtime, new Listener<GradeNotifyListBean>() {
                    @Override
                    public void onStart(Object... tag) {

                    }

                    @Override
                    public void onComplete(GradeNotifyListBean o, Object... tag) {
                        if (getView() == null) return;
                        Bimp.mSelectedList.clear();
                        // An empty page leaves the rows as they are. Pages loaded here are never
                        // written to the cache; only refresh saves it.
                        if (o.data != null && o.data.size() > 0){
                            dataList.addAll(o.data);
                            mGradeNotifyAdapter.notifyDataSetChanged();
                        }
                        xsdRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onFail(String error, Object... tag) {
                        if (getView() == null) return;
                        ToastUtils.show(getActivity(), error);
                        xsdRefreshLayout.finishLoadMore();

                    }
                });
    }

    /**
     * 加载本地数据
     */
    private void initData(){
        // For example, with USER_ID "u" and class_id "c" the file is "<external
        // dir>/ishuidi/grade_notify/u_c.txt".
        filePath = Environment.getExternalStorageDirectory().toString()
                + "/ishuidi/grade_notify/" + localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + "_" + class_id + ".txt";
        bean = (GradeNotifyListBean) new LocalStoreTools<GradeNotifyListBean>().getJavaBean(GradeNotifyListBean.class, filePath);
        // Cleared first so that reloading after a class change does not mix rows from two classes.
        dataList.clear();
        // A null result from the cache read takes the empty branch: state 1 and no add icon.
        if (bean != null){
            dataList.addAll(bean.data);
            mGradeNotifyAdapter.notifyDataSetChanged();
            xsdRefreshLayout.notifyErrorStateChanged(0);
            toolbar.setRightIconRes(R.drawable.icon_addclasscircle);

        } else {
            mGradeNotifyAdapter.notifyDataSetChanged();
            xsdRefreshLayout.notifyErrorStateChanged(1);
            toolbar.setRightIconRes(-1);
        }
        // State 2 is set after the cached rows are shown, and then a refresh is always started, so
        // cached rows appear at once and are replaced when the server answers.
        xsdRefreshLayout.notifyErrorStateChanged(2);
        refresh();
    }

    /**
     * Builds list rows straight from dataList by position. getItem returns null and getItemId
     * returns 0, so nothing relies on ListView item lookups.
     */
    private class GradeNotifyAdapter extends BaseAdapter{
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
            final ViewHolder gradeNotifyHolder;
            // A new row view gets a ViewHolder stored as its tag, and a recycled view reuses the
            // tag's holder.
            if (convertView == null){
                gradeNotifyHolder = new ViewHolder();
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_grade_notify, null, false);
                gradeNotifyHolder.tv_teacherName = (TextView) convertView.findViewById(R.id.teacher_name);
                gradeNotifyHolder.tv_meaageText = (TextView) convertView.findViewById(R.id.message_text);
                gradeNotifyHolder.gv_gradeImage = (GridView) convertView.findViewById(R.id.grade_notify_grid);
                gradeNotifyHolder.tv_notifyState = (TextView) convertView.findViewById(R.id.notify_state);
                gradeNotifyHolder.tv_day = (TextView) convertView.findViewById(R.id.day_text);
                gradeNotifyHolder.tv_month = (TextView) convertView.findViewById(R.id.month_text);
                // The image grid is disabled and given a transparent selector, so touching it
                // shows no grid selection. Each image still handles its own taps through the
                // listener set in ImageGridAdapter.
                gradeNotifyHolder.gv_gradeImage.setClickable(false);
                gradeNotifyHolder.gv_gradeImage.setPressed(false);
                gradeNotifyHolder.gv_gradeImage.setEnabled(false);
                gradeNotifyHolder.gv_gradeImage.setSelector(new ColorDrawable(Color.TRANSPARENT));
                gradeNotifyHolder.tv_meaageTime = (TextView) convertView.findViewById(R.id.message_time);
                convertView.setTag(gradeNotifyHolder);
            } else {
                gradeNotifyHolder = (ViewHolder) convertView.getTag();
            }
            gradeNotifyHolder.tv_teacherName.setText("[ "+dataList.get(position).user_name +" ]");
            gradeNotifyHolder.tv_meaageText.setText(dataList.get(position).msg_text);
            gradeNotifyHolder.tv_meaageTime.setText(dataList.get(position).createtime);
            // The listener is set again on every bind and captures that position. State 0 opens
            // the delete confirmation, state 2 retries the upload, and state 1 does nothing.
            gradeNotifyHolder.tv_notifyState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dataList.get(position).uploadState == 0){
                        showSureDialog(position);
                    } else if (dataList.get(position).uploadState == 2){
                        // Each local image path of the failed row becomes a FileBean holding its
                        // file name and absolute path.
                        ArrayList<FileBean> fileList = new ArrayList<FileBean>();
                        for (int i = 0; i < dataList.get(position).localImgPathList.size(); i++) {
                            File file = new File(dataList.get(position).localImgPathList.get(i));
                            FileBean fileBean = new FileBean();
                            fileBean.fileName = file.getName();
                            fileBean.filePath = file.getAbsolutePath();
                            fileList.add(fileBean);
                        }

                        // UploadFile reports back through this Handler, and msg.what is 200 or
                        // 404. The row's path list is also passed as text, in the bracketed form
                        // given by ArrayList.toString.
                        new UploadFile(getContext(), localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), fileList, new Handler(){
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                int state = msg.what;
                                Bundle mBundle = (Bundle) msg.obj;
                                switch (state){
                                    case 200: //网络上传成功
                                        // For each local file, a quoted URL made of the photo
                                        // base, the current year and month in "yyyyMM" form, and
                                        // the file name is added. toString on the list then gives
                                        // text like ["<base>/<yyyyMM>/a.jpg",
                                        // "<base>/<yyyyMM>/b.jpg"], which is sent as the image
                                        // field.
                                        ArrayList<String> imgUrlList = new ArrayList<String>();
                                        for (int i = 0; i < dataList.get(position).localImgPathList.size(); i++){
                                            File file = new File(dataList.get(position).localImgPathList.get(i));
                                            imgUrlList.add("\"http://cdn.campus-notes.example/app/img/photo/"+ TimeUtils.format("yyyyMM")+"/"+file.getName()+"\"");
                                        }
                                        UserBusinessController.getInstance().addGradeNotify(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                                                class_id, dataList.get(position).msg_text, imgUrlList.toString(), "", 1, new Listener<AddGradeNotifySuccessBean>() {
                                                    @Override
                                                    public void onStart(Object... tag) {

                                                    }

                                                    @Override
                                                    public void onComplete(AddGradeNotifySuccessBean o, Object... tag) {
                                                        // On success this callback only posts
                                                        // SubmitGradeNotifyStatusEvent. The handler of that
                                                        // event in this class calls refresh, which swaps the
                                                        // local row for the server's copy. No view is
                                                        // touched here, so no getView check is made.
                                                        SubmitGradeNotifyStatusEvent gradeNotifyStatusEvent = new SubmitGradeNotifyStatusEvent("", 0);
                                                        EventBusUtil.getInstance().getCommonEventBus().post(gradeNotifyStatusEvent);
                                                    }

                                                    @Override
                                                    public void onFail(String error, Object... tag) {
                                                        if (GradeNotifyFragment.this.getView() == null) return;
                                                        ToastUtils.show(getActivity(), error);
                                                        // Here an invalid-user error opens LoginActivity,
                                                        // whereas refresh logs out through the application.
                                                        if (error.equals(ErrorUtil.userInvalid)){
                                                            LoginActivity.launch(getActivity(), true);
                                                        }
                                                        // Posting failed, so the retried row is marked failed
                                                        // again.
                                                        dataList.get(position).uploadState = 2;
                                                        mGradeNotifyAdapter.notifyDataSetChanged();
                                                    }
                                                });
                                        break;
                                    // Upload error: the retried row is likewise marked failed.
                                    case 404://上传出错
                                        dismissProgressDialog(true);
                                        dataList.get(position).uploadState = 2;
                                        mGradeNotifyAdapter.notifyDataSetChanged();
                                        break;
                                }
                            }
                        }, 2, dataList.get(position).localImgPathList.toString()).upload();
                        // While the upload runs the row shows "sending" until one of the
                        // handlers above changes it.
                        dataList.get(position).uploadState = 1;
                        mGradeNotifyAdapter.notifyDataSetChanged();
                    }
                }
            });
            // Sent notices (state 0) show the delete label only to their author, in gray. Sending
            // (1) and failed (2) rows always show their label, in red.
            if (dataList.get(position).uploadState == 0){
                gradeNotifyHolder.tv_notifyState.setText("删除");
                if (dataList.get(position).user_id.equals(user_id)){
                    gradeNotifyHolder.tv_notifyState.setVisibility(View.VISIBLE);
                } else {
                    gradeNotifyHolder.tv_notifyState.setVisibility(View.GONE);
                }
                gradeNotifyHolder.tv_notifyState.setTextColor(getResources().getColor(R.color.gray_c3c0bf));
            } else if (dataList.get(position).uploadState == 1){
                gradeNotifyHolder.tv_notifyState.setVisibility(View.VISIBLE);
                gradeNotifyHolder.tv_notifyState.setText("发送中");
                gradeNotifyHolder.tv_notifyState.setTextColor(getResources().getColor(R.color.font_red));
            } else if (dataList.get(position).uploadState == 2){
                gradeNotifyHolder.tv_notifyState.setVisibility(View.VISIBLE);
                gradeNotifyHolder.tv_notifyState.setText("发送失败");
                gradeNotifyHolder.tv_notifyState.setTextColor(getResources().getColor(R.color.font_red));
            }
            // For sent rows the date part of createtime, before the first space, is split on "/":
            // index 2 becomes the day and index 1 the month with "月" added. For a createtime
            // "Y/M/D h:m", the day shows D and the month shows M月. Local rows show today's date
            // from "yyyy-MM-dd".
            if (dataList.get(position).uploadState == 0){
                gradeNotifyHolder.tv_day.setText(dataList.get(position).createtime.split(" ")[0].split("/")[2]);
                gradeNotifyHolder.tv_month.setText(dataList.get(position).createtime.split(" ")[0].split("/")[1] + "月");
            } else {
                gradeNotifyHolder.tv_day.setText(TimeUtils.format("yyyy-MM-dd").split("-")[2]);
                gradeNotifyHolder.tv_month.setText(TimeUtils.format("yyyy-MM-dd").split("-")[1] + "月");
            }

            // Local rows show their file paths. Server rows parse msg_img: brackets are removed,
            // the text is split on commas, and quotes and backslashes are stripped from each part.
            // So ["x","y"] gives x and y, and [\"x\"] gives x. An empty msg_img hides the grid.
            if (dataList.get(position).isLocalImgPath && dataList.get(position).localImgPathList != null){
                gradeNotifyHolder.gv_gradeImage.setVisibility(View.VISIBLE);
                imageAdapter = new ImageGridAdapter(dataList.get(position).localImgPathList, true);
                gradeNotifyHolder.gv_gradeImage.setAdapter(imageAdapter);
                // The grid height is set from its children, with 3 passed as the per-row count.
                setGridViewHeightBasedOnChildren(gradeNotifyHolder.gv_gradeImage, 3);
            } else {
                if (TextUtils.isEmpty(dataList.get(position).msg_img)){
                    gradeNotifyHolder.gv_gradeImage.setVisibility(View.GONE);
                } else {
                    gradeNotifyHolder.gv_gradeImage.setVisibility(View.VISIBLE);
                    ArrayList<String> imageList = new ArrayList<>();
                    String[] tempArray = dataList.get(position).msg_img.replace("[", "").replace("]", "").split(",");
                    for (int i = 0; i < tempArray.length; i++){
                        imageList.add(tempArray[i].replace("\"", "").replace("\\",""));
                    }
                    imageAdapter = new ImageGridAdapter(imageList, false);
                    gradeNotifyHolder.gv_gradeImage.setAdapter(imageAdapter);
                    setGridViewHeightBasedOnChildren(gradeNotifyHolder.gv_gradeImage, 3);
                }
            }
            return convertView;
        }
    }

    /**
     * Images for one row's grid. With isShowLocal the entries are file paths, wrapped with
     * Universal Image Loader's file scheme before loading; otherwise they are loaded as URLs.
     */
    private class  ImageGridAdapter extends BaseAdapter{
        private ArrayList<String> mImageList;
        private boolean mIsShowLocal = false;
        public ImageGridAdapter(ArrayList<String> list, boolean isShowLocal){
            this.mImageList = list;
            this.mIsShowLocal = isShowLocal;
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
            final ViewHolder images;
            if (convertView == null){
                images = new ViewHolder();
                convertView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.item_grade_image, null, false);
                images.iv_gradeImage = (ImageView) convertView.findViewById(R.id.grade_image);
                // The image's existing layout params are copied into RelativeLayout params. A
                // fixed pixel size is set only for screen widths 480 (120 px) and 720 (190 px);
                // any other width keeps the size from the layout.
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(images.iv_gradeImage.getLayoutParams());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(params);
                if (MainActivity.widthPix == 480){
                    layoutParams.height = 120;
                    layoutParams.width = 120;
                } else if (MainActivity.widthPix == 720){
                    layoutParams.height = 190;
                    layoutParams.width = 190;
                }
                images.iv_gradeImage.setLayoutParams(layoutParams);
                convertView.setTag(images);
            } else {
                images = (ViewHolder) convertView.getTag();
            }

            if (mIsShowLocal){
                // trim drops the spaces that splitting on commas leaves, as in ", y".
                ImageLoaderWrapper.getDefault().displayImage(ImageDownloader.Scheme.FILE.wrap(mImageList.get(position).trim()), images.iv_gradeImage);
            } else {
                ImageLoaderWrapper.getDefault().displayImage(mImageList.get(position).trim(), images.iv_gradeImage);
            }

            images.iv_gradeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap opens the image browser with this row's whole image list and the
                    // tapped index.
                    ImageBrowseActivity.launch(getActivity(), mImageList, position);
                }
            });
            return convertView;
        }
    }

    /**
     * <li>功能描述：删除通知确认对话框
     *
     */
    public void showSureDialog(final int position){
        // The left button only closes the dialog. The right button deletes the notice by the
        // msg_id of the row at position, with a progress dialog shown from onStart.
        new CommonWarningDialog.Builder(getContext()).content("是否删除").setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
            @Override
            public void leftButtonClick(Dialog dialog, View v) {
                dialog.dismiss();
            }

            @Override
            public void rightButtonClick(Dialog dialog, View v) {
                dialog.dismiss();
                UserBusinessController.getInstance().delNotice(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                        class_id, dataList.get(position).msg_id, new Listener<BaseBean>() {
                            @Override
                            public void onStart(Object... tag) {
                                showProgressDialog("删除中,请稍候...");
                            }

                            @Override
                            public void onComplete(BaseBean o, Object... tag) {
                                if (getView() == null) return;
                                dismissProgressDialog(true);
                                ToastUtils.show(getActivity(), "删除成功");
                                // The row is removed by the position captured when the delete
                                // label was tapped.
                                dataList.remove(position);
                                mGradeNotifyAdapter.notifyDataSetChanged();
                                // The cached bean's rows are cleared and refilled from the
                                // remaining dataList, then saved, so the cache matches the screen.
                                // When no rows are left, the cache file is deleted and the empty
                                // state is shown.
                                if (bean != null && bean.data != null && bean.data.size() > 0){
                                    bean.data.clear();
                                }
                                if (dataList != null && dataList.size() > 0){
                                    if (bean != null){
                                        bean.data.addAll(dataList);
                                        FileUtils.saveFile(new Gson().toJson(bean), filePath);
                                    }
                                    xsdRefreshLayout.notifyErrorStateChanged(0);
                                    toolbar.setRightIconRes(R.drawable.icon_addclasscircle);
                                } else {
                                    File file = new File(filePath);
                                    if (file.exists()){
                                        file.delete();
                                    }
                                    xsdRefreshLayout.notifyErrorStateChanged(1);
                                    toolbar.setRightIconRes(-1);
                                }
                            }

                            @Override
                            public void onFail(String error, Object... tag) {
                                if (getView() == null) return;
                                dismissProgressDialog(false);
                                ToastUtils.show(getActivity(), error);
                                if (error.equals(ErrorUtil.userInvalid)){
                                    LoginActivity.launch(getActivity(), true);
                                }
                            }

                        });
            }
        }).build().show();

    }

    /**
     * A class change takes the new current class and reruns initData, which reads that class's
     * cache file and refreshes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeClassEvent event) {
        class_id = AccountManager.getInitialize().getCurrentClassBean().class_id;
        initData();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddGradeNotifyEvent event) {
        // State 1 adds a new pending notice at the top. State 2 marks the pending notice with the
        // same msg_id as failed; a refresh in between may have replaced it, and then no row changes.
        if (event.uploadState == 1){
            imgPathUrl.clear();
            GradeNotifyListBean.GradeNotifyBean localbean = new GradeNotifyListBean.GradeNotifyBean();
            localbean.setMsg_id(event.msg_id);
            localbean.setMsg_type(event.msg_type);
            localbean.setUser_id(user_id);
            localbean.setUser_head_img(accountBean.data.user.head_img);
            localbean.setMsg_text(event.msg_text);
            localbean.setCreatetime(event.createtime);
            localbean.setUser_name(accountBean.data.user.name);
            localbean.setLocalImgPath(true);
            imgPathUrl.addAll(event.msgImgList);
            localbean.setLocalImgPathList(new ArrayList<String>(imgPathUrl));
            localbean.setUploadState(event.uploadState);
            dataList.add(0, localbean);
        } else if (event.uploadState == 2){
            for (GradeNotifyListBean.GradeNotifyBean localbean : dataList) {
                if (localbean.isLocalImgPath && TextUtils.equals(localbean.msg_id, event.msg_id)) {
                    localbean.setUploadState(event.uploadState);
                }
            }
        }

        mGradeNotifyAdapter.notifyDataSetChanged();
        lv_gradeNotify.smoothScrollToPosition(0);
        xsdRefreshLayout.notifyErrorStateChanged(0);
        toolbar.setRightIconRes(R.drawable.icon_addclasscircle);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GradeNotifyEvent event) {
        if (TextUtils.equals(event.mClassId, class_id)) {
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubmitGradeNotifyStatusEvent event){
        refresh();

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clear the shared photo selection once the fragment is destroyed.
        Bimp.mSelectedList.clear();
    }

    /**
     * 列表项控件持有者
     */
    public class ViewHolder {
        /**
         * One holder type serves both adapters: list rows use the text views and the grid, and
         * grid cells use only iv_gradeImage.
         */
        private TextView tv_teacherName, tv_meaageText, tv_notifyState, tv_day, tv_month, tv_meaageTime;
        private GridView gv_gradeImage;
        private ImageView iv_gradeImage;
    }
}
