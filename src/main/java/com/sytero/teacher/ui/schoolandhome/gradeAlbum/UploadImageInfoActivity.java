/*
 * Shows a grid of local image files whose paths arrive in the imageUrlList intent extra, and opens
 * ImageBrowseActivity at the tapped position. onCreate sets the layout, then the title bar, then
 * initView, which fills mImageUrlList before it attaches the adapter. The back button in the title
 * bar finishes the screen.
 */
package com.sytero.teacher.ui.schoolandhome.gradeAlbum;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.caldedex.controller.bean.UpLoadImageListBean;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.common.android.TitleBarView;
import com.sytero.teacher.ui.common.photochoose.ImageBrowseActivity;
import com.sytero.teacher.ui.common.photochoose.ImageLoaderWrapper;
import com.yg.utils.EventBusUtil;
import com.yg.utils.android.LocalPreferencesHelper;

import java.util.ArrayList;

public class UploadImageInfoActivity extends BaseActivity implements View.OnClickListener {
    private GridView gv_gradeAlbum;
    private TitleBarView tbv_titleBar;
    private ImageGridAdapter imageAdapter;
    private LocalPreferencesHelper localPreferencesHelper;
    private ArrayList<String> mImageUrlList = new ArrayList<>();

    /**
     * The path list goes into the intent under imageUrlList and is read back in initView with
     * getStringArrayListExtra.
     */
    public static void launch(Activity activity,ArrayList<String> imageUrlList) {
        Intent intent = new Intent(activity, UploadImageInfoActivity.class);
        intent.putExtra("imageUrlList",imageUrlList);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_image_info);
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        initTitleBarView();
        initView();
    }

    public void initTitleBarView() {
        tbv_titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
        tbv_titleBar.setCenterTitle("图片详情");
        tbv_titleBar.setLeftBackButtonIsVisibler(true);
        tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_leftBackImageLayout,this);
    }

    public void initView() {
        UpLoadImageListBean upLoadImageListBean = new Gson().fromJson(localPreferencesHelper.getString(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID)+LocalPreferencesHelper.UPLOAD_IMAGE_URL_LIST), UpLoadImageListBean.class);
        // The extra must be present, because addAll needs a non-null list; the paths are copied in
        // their launch order.
        mImageUrlList.addAll(getIntent().getStringArrayListExtra("imageUrlList"));
        gv_gradeAlbum = (GridView) findViewById(R.id.grade_album_grid);
        gv_gradeAlbum.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The list is filled before the adapter is attached, so the first layout already shows
        // every image.
        imageAdapter = new ImageGridAdapter();
        gv_gradeAlbum.setAdapter(imageAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
    }


    @Override
    public void onClick(View v) {
        // Only the title bar's back layout is wired to this listener, and it closes the screen.
        if (v.getId() == R.id.left_back_layout){
            finish();
        }
    }


    /**
     * Binds directly to mImageUrlList; getItem and getItemId return null and 0 for every position.
     */
    private class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImageUrlList.size();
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
            // Rows are inflated only when no recycled view is offered; the holder in the tag keeps
            // the ImageView for reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_grade_album_info, null, false);
                holder.iv_gradeImage = (ImageView) convertView.findViewById(R.id.grade_image_info);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // entries are local file paths
            ImageLoaderWrapper.getDefault().displayImage(ImageDownloader.Scheme.FILE.wrap(mImageUrlList.get(position).trim()),holder.iv_gradeImage);
            // The listener is rebound on every call, so a recycled row opens the position it
            // currently shows.
            holder.iv_gradeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole path list and the tapped index go to the browser, so it can page
                    // through all the chosen images from that one.
                    ImageBrowseActivity.launch(UploadImageInfoActivity.this,mImageUrlList,position);
                }
            });
            return convertView;
        }
    }

    /**
     * Holds the row's ImageView so the lookup happens once per inflated row.
     */
    public class ViewHolder {
        private ImageView iv_gradeImage;
    }
}
