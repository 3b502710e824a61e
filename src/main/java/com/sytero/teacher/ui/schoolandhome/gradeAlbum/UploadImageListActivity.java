/*
 * Shows the current user's stored upload records as a list, reading them as JSON from local
 * preferences under a key built from the stored user id plus a fixed suffix. When that stored
 * string is empty, the list is hidden and the no-data layout is shown instead. A tap opens the
 * detail screen with the tapped row's image paths. A long press asks for confirmation, removes the
 * row, and writes the shortened list and the first row's image count back to the same preferences,
 * or clears both when nothing is left. The adapter reads the shared mPhotosBeanList directly, so
 * every change to it must be followed by notifyDataSetChanged.
 */
package com.sytero.teacher.ui.schoolandhome.gradeAlbum;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caldedex.controller.bean.UpLoadImageListBean;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.common.android.TitleBarView;
import com.sytero.teacher.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.teacher.ui.schoolandhome.MessageListActivity;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.LocalPreferencesHelper;

import java.util.ArrayList;

/**
 * 上传图片列表界面
 */
public class UploadImageListActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView tbv_titleBar;
    private ListView lv_gradeAlbum;
    private LocalPreferencesHelper localPreferencesHelper;
    /**
     * Parsed copy of the stored JSON; on each delete its uploadImage list is rewritten from
     * mPhotosBeanList and then serialized back.
     */
    private UpLoadImageListBean bean;
    /**
     * Rows backing the adapter; positions from the list view index straight into it.
     */
    private ArrayList<UpLoadImageListBean.UploadImage> mPhotosBeanList = new ArrayList<>();
    private ImageGridAdapter imageAdapter;
    /**
     * Created only when stored data exists; the delete path reuses it to serialize.
     */
    private Gson gson;
    private LinearLayout ll_noData;

    /**
     * Takes no extras; everything shown comes from local preferences.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, UploadImageListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_image);
        // The helper must exist before initView, which reads the stored list through it.
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        initTitleBarView();
        initView();
    }

    public void initTitleBarView() {
        tbv_titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
        tbv_titleBar.setCenterTitle("上传图片");
        tbv_titleBar.setLeftBackButtonIsVisibler(true);
        tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_leftBackImageLayout, this);
    }

    public void initView() {
        ll_noData = (LinearLayout) findViewById(R.id.no_data_layout);
        lv_gradeAlbum = (ListView) findViewById(R.id.upload_image_list);
        // 去除listView点击后的默认背景
        lv_gradeAlbum.setSelector(new ColorDrawable(0));
        imageAdapter = new ImageGridAdapter();
        // The key is the stored user id followed by the UPLOAD_IMAGE_URL_LIST suffix, so each user
        // has a separate list; the delete handler rewrites the same key.
        if (!TextUtils.isEmpty(localPreferencesHelper.getString(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.UPLOAD_IMAGE_URL_LIST))) {
            // 创建一个Gson实例
            gson = new Gson();
            // bean and gson are assigned only in this branch. The long-press delete uses both, and
            // it can only fire when rows exist, which happens only here because the adapter is set
            // only here.
            bean = gson.fromJson(localPreferencesHelper.getString(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.UPLOAD_IMAGE_URL_LIST), UpLoadImageListBean.class);
            mPhotosBeanList.addAll(bean.uploadImage);
            lv_gradeAlbum.setAdapter(imageAdapter);
        } else {
            lv_gradeAlbum.setVisibility(View.GONE);
            ll_noData.setVisibility(View.VISIBLE);
        }
        lv_gradeAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the whole imgUrl list of the tapped row, since each record holds several
                // image paths.
                UploadImageInfoActivity.launch(UploadImageListActivity.this,mPhotosBeanList.get(position).imgUrl);
            }
        });

        lv_gradeAlbum.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new DialogUtils(UploadImageListActivity.this, "center", true)
                        .setMessage("是否删除该条记录")
                        .setButtons("取消", "确认", new DialogUtils.OnDialogButtonClickListener() {
                            @Override
                            public void onDialogButtonClick(Context context, DialogUtils dialogUtils, Dialog dialog, int which, int index) {
                                // index 1 is the confirm button; any other value only closes
                                // the dialog.
                                if (index == 1) {
                                    dialog.dismiss();
                                    MessageListActivity.isResume = true;
                                    // The row is removed from the adapter list first, then the
                                    // bean's list is replaced with its contents so the serialized
                                    // JSON matches what is shown.
                                    mPhotosBeanList.remove(position);
                                    bean.uploadImage.clear();
                                    bean.uploadImage.addAll(mPhotosBeanList);

                                    // With rows left, the JSON and the first remaining row's
                                    // imageCount are saved. With none left, the key is set to an
                                    // empty string, which initView treats as no data on the next
                                    // launch, and the count is set to 0.
                                    if (mPhotosBeanList != null && mPhotosBeanList.size() > 0) {
                                        localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.UPLOAD_IMAGE_URL_LIST, gson.toJson(bean));
                                        localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.UPLOAD_IMAGE_COUNT, mPhotosBeanList.get(0).imageCount);
                                        imageAdapter.notifyDataSetChanged();
                                    } else {
                                        localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.UPLOAD_IMAGE_URL_LIST, "");
                                        localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.UPLOAD_IMAGE_COUNT, 0);
                                        lv_gradeAlbum.setVisibility(View.GONE);
                                        ll_noData.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        })
                        .create().show();

                // Returning true consumes the long press so the tap listener does not also run.
                return true;
            }

        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar's back area is the only view routed here.
            case R.id.left_back_layout:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Caches the four row views on the recycled row via setTag, so getView skips findViewById on
     * reuse.
     */
    public class ViewHolder {
        private ImageView iv_gradeImage;
        private TextView tv_day;
        private TextView tv_month;
        private TextView tv_imageCount;
    }

    /** 图片 */
    private class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count tracks mPhotosBeanList; this screen's listeners index that list directly
            // instead of using getItem or getItemId.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_upload_image, null, false);
                holder.iv_gradeImage = (ImageView) convertView.findViewById(R.id.image_face);
                holder.tv_day = (TextView) convertView.findViewById(R.id.day_text);
                holder.tv_month = (TextView) convertView.findViewById(R.id.month_text);
                holder.tv_imageCount = (TextView) convertView.findViewById(R.id.image_count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the first image path of a record is shown as its thumbnail; it is trimmed and
            // wrapped with the file scheme so the loader reads it from local storage.
            ImageLoaderWrapper.getDefault().displayImage(ImageDownloader.Scheme.FILE.wrap(mPhotosBeanList.get(position).imgUrl.get(0).trim()), holder.iv_gradeImage);
            holder.tv_imageCount.setText("共" + mPhotosBeanList.get(position).imageCount + "张");
            // The time is formatted as yyyy-MM-dd and split on '-', so index 2 is the day and
            // index 1 the month, which is shown with the 月 suffix.
            String time = TimeUtils.formatTime(mPhotosBeanList.get(position).createTime, "yyyy-MM-dd");
            holder.tv_day.setText(time.split("-")[2]);
            holder.tv_month.setText(time.split("-")[1] + "月");
            return convertView;
        }
    }

}
