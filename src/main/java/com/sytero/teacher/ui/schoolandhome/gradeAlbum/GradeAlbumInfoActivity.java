/*
 * Shows the photos of one class album in a grid, first from a JSON copy cached on external storage
 * and then from the server through UserBusinessController.getAlbumInfo, which overwrites that
 * cache on each reply carrying data. The list mPhotosBeanList is shared by the adapter, the load
 * callbacks and the delete handler, and each change to it is followed by notifyDataSetChanged.
 * Deletions arrive as DelPhotosEvent on the common event bus, which is registered in onCreate and
 * unregistered in onDestroy. After the server confirms a deletion, the photo is dropped locally,
 * the cache is rewritten or the screen closes when the album is empty, and a DelAlbumEvent
 * carrying the album id is posted.
 */
package com.sytero.teacher.ui.schoolandhome.gradeAlbum;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.Gson;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.GradeAlbumInfoBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.DelAlbumEvent;
import com.caldedex.controller.event.DelPhotosEvent;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.android.TitleBarView;
import com.sytero.teacher.ui.common.localStore.LocalStoreTools;
import com.sytero.teacher.ui.common.photochoose.ImageBrowseDefineActivity;
import com.sytero.teacher.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.teacher.ui.login.LoginActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;
import com.yg.utils.java.FileUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GradeAlbumInfoActivity extends BaseActivity implements View.OnClickListener{
    private GridView gv_gradeAlbum;
    private TitleBarView tbv_titleBar;
    private ImageGridAdapter imageAdapter;
    /**
     * dataversion is loaded from preferences for this album and sent with every request;
     * onComplete replaces it in this field only, with no write back to preferences here.
     */
    private String access_token, dataversion,album_id,class_id;
    private LocalPreferencesHelper localPreferencesHelper;
    private ArrayList<GradeAlbumInfoBean.Data.PhotosBean> mPhotosBeanList = new ArrayList<>();
    private PullRefreshLayout mPullRefreshLayout;
    /**
     * Album as read from the cache file; kept so a deletion can rewrite the file with the
     * remaining photos.
     */
    private GradeAlbumInfoBean bean;
    private String filePath;
    /**
     * Stays true until a cached copy is shown or a pull refresh starts; onStart shows the blocking
     * progress dialog only while it is true.
     */
    private boolean  isShowLoading = true;

    /**
     * Only the album id travels in the intent; the class id is taken from AccountManager's current
     * class in onCreate.
     */
    public static void launch(Activity activity,String album_id) {
        Intent intent = new Intent(activity, GradeAlbumInfoActivity.class);
        intent.putExtra("album_id",album_id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_album_info);
        // Registering here, before any request, lets DelPhotosEvent reach this screen while it
        // exists; onDestroy undoes it.
        EventBusUtil.getInstance().getCommonEventBus().register(this);
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        access_token = localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        class_id = AccountManager.getInitialize().getCurrentClassBean().class_id;
        album_id = getIntent().getStringExtra("album_id");
        // The preference key joins the constant with the album id, so each album keeps its own
        // data version.
        dataversion = localPreferencesHelper.getString(LocalPreferencesHelper.GRADE_ALBUM_DATAVERSION+album_id);
        // initView must run before initData, because initData calls notifyDataSetChanged on the
        // adapter that initView creates.
        initTitleBarView();
        initView();
        initData();
    }

    public void initTitleBarView() {
        tbv_titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
        tbv_titleBar.setCenterTitle("班级相册");
        tbv_titleBar.setLeftBackButtonIsVisibler(true);
        tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_leftBackImageLayout,this);
    }

    public void initView() {
        mPullRefreshLayout = (PullRefreshLayout) findViewById(R.id.grade_contact_refresh_layout);
        mPullRefreshLayout.setRefreshStyle(0);
        gv_gradeAlbum = (GridView) findViewById(R.id.grade_album_grid);
        gv_gradeAlbum.setSelector(new ColorDrawable(Color.TRANSPARENT));
        imageAdapter = new ImageGridAdapter();
        gv_gradeAlbum.setAdapter(imageAdapter);

        mPullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull layout shows its own spinner, so the dialog is turned off for this and
                // every later request.
                isShowLoading = false;
                getRemoteData();
            }
        });
    }

    public void initData() {
        // album data cached on external storage, shown before the remote data arrives
        filePath = Environment.getExternalStorageDirectory().toString()+"/ishuidi/album/"+class_id+"_"+album_id+".txt";
        // The file name joins class id and album id, e.g. class 12 and album 7 give
        // ishuidi/album/12_7.txt. When getJavaBean returns null, the grid stays empty and the
        // dialog stays enabled.
        bean = new LocalStoreTools<GradeAlbumInfoBean>().getJavaBean(GradeAlbumInfoBean.class, filePath);
        if (bean != null) {
            mPhotosBeanList.clear();
            mPhotosBeanList.addAll(bean.data.photos);
            imageAdapter.notifyDataSetChanged();
            // Cached photos are already on screen, so the first remote load runs without the
            // blocking dialog.
            isShowLoading = false;
        }
        // The server is queried even when a cached copy was found; its reply replaces what the
        // cache showed.
        getRemoteData();
    }

    public void getRemoteData(){
        UserBusinessController.getInstance().getAlbumInfo(access_token, album_id, dataversion, new Listener<GradeAlbumInfoBean>() {
            @Override
            public void onStart(Object... args) {
                if (isShowLoading)showProgressDialog("正在获取数据中,请稍候...");
            }

            @Override
            public void onComplete(GradeAlbumInfoBean gradeAlbumInfoBean, Object... args) {
                dismissProgressDialog(true);
                mPullRefreshLayout.setRefreshing(false);
                // dataversion is taken even when data is null; such a reply leaves the list and
                // the cache file as they are.
                dataversion = gradeAlbumInfoBean.dataversion;
                if (gradeAlbumInfoBean.data!= null){
                    mPhotosBeanList.clear();
                    mPhotosBeanList.addAll(gradeAlbumInfoBean.data.photos);
                    imageAdapter.notifyDataSetChanged();
                    Gson gson = new Gson();
                    // The whole reply, dataversion included, is saved as JSON at the path that
                    // initData reads on the next launch.
                    FileUtils.saveFile(gson.toJson(gradeAlbumInfoBean),filePath);
                }
            }

            @Override
            public void onFail(String result, Object... args) {
                dismissProgressDialog(false);
                mPullRefreshLayout.setRefreshing(false);
                ToastUtils.show(getActivity(), result);
                // After the toast, the user-invalid error code sends the user to the login screen.
                if (result.equals(ErrorUtil.userInvalid)){
                    LoginActivity.launch(getActivity(),true);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DelPhotosEvent event) {
        Log.e("++++++","调用删除接口");
        UserBusinessController.getInstance().delPhoto(access_token, event.photos_id, new Listener<BaseBean>() {
            @Override
            public void onStart(Object... args) {
                showProgressDialog("正在删除相片中,请稍候...");
            }

            @Override
            public void onComplete(BaseBean baseBean, Object... args) {
                dismissProgressDialog(false);
                Log.d("===========","删除成功");
                // Entries are matched by photos_id, and the adapter is refreshed after each
                // removal.
                for (int i = 0; i <mPhotosBeanList.size() ; i++) {
                    if (event.photos_id.equals(mPhotosBeanList.get(i).photos_id)){
                         mPhotosBeanList.remove(i);
                         imageAdapter.notifyDataSetChanged();
                    }
                }
                ToastUtils.show(GradeAlbumInfoActivity.this,"删除相片成功");
                // An album with no photos left closes this screen, and the cache file is not
                // rewritten in that case.
                if (mPhotosBeanList.size() == 0){
                    GradeAlbumInfoActivity.this.finish();
                }else {
                    Gson gson = new Gson();
                    // With no cache at startup, bean is null; the file may exist now because a
                    // successful load wrote it, so it is read again here.
                    if (bean == null) {
                        filePath = Environment.getExternalStorageDirectory().toString()+"/ishuidi/album/"+class_id+"_"+album_id+".txt";
                        bean = new LocalStoreTools<GradeAlbumInfoBean>().getJavaBean(GradeAlbumInfoBean.class, filePath);
                    }
                    if (bean != null) {
                        // The cached photo list is replaced by the in-memory list, so the next
                        // launch shows the album without the deleted photo.
                        bean.data.photos = mPhotosBeanList;
                        FileUtils.saveFile(gson.toJson(bean),filePath);
                    }
                }
                // Posted after every successful deletion, including the one that empties the
                // album, so other screens can update this album.
                DelAlbumEvent event1 = new DelAlbumEvent(album_id);
                EventBusUtil.getInstance().getCommonEventBus().post(event1);
            }

            @Override
            public void onFail(String result, Object... args) {
                dismissProgressDialog(false);
                ToastUtils.show(getActivity(), result);
                if (result.equals(ErrorUtil.userInvalid)){
                    LoginActivity.launch(getActivity(),true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_back_layout){
            finish();
        }
    }


    /**
     * Binds directly to mPhotosBeanList; getItem and getItemId return null and 0 for every
     * position, so callers must index the list themselves.
     */
    private class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPhotosBeanList.size();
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
            final ViewHolder holder;
            // A new row is inflated only when no recycled view is offered; otherwise the ImageView
            // is recovered from the holder stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_grade_album_info, null, false);
                holder.iv_gradeImage = (ImageView) convertView.findViewById(R.id.grade_image_info);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageLoaderWrapper.getDefault().displayImage(mPhotosBeanList.get(position).url,holder.iv_gradeImage);
            // The click listener is set again on every bind, so a recycled row opens the position
            // it now shows, not the one it showed before.
            holder.iv_gradeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The browser gets the whole photo list and the tapped index, so it can page
                    // through the album from that photo.
                    ImageBrowseDefineActivity.launch(GradeAlbumInfoActivity.this, mPhotosBeanList, position);
                }
            });
            return convertView;
        }
    }

    /**
     * Holds the row's ImageView so findViewById runs once per inflated row.
     */
    public class ViewHolder {
        private ImageView iv_gradeImage;
    }

}
