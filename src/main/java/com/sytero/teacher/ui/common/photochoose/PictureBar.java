/*
 * A four-column grid that mirrors the shared Bimp.mSelectedList. refreshList rebuilds one square
 * thumbnail with a delete button per selected path, then adds an add tile while fewer than
 * Bimp.max are chosen. The add tile offers camera capture or the gallery picker. The picker writes
 * to the shared list itself, so its result appears here only when refreshList runs again. Camera
 * results arrive in the host's onActivityResult, which must forward them to onCameraResultHandle.
 * initData must run first, and the listener is told after each deletion or camera addition.
 */
package com.sytero.teacher.ui.common.photochoose;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.common.view.bottom_selector.BottomItemBean;
import com.sytero.teacher.ui.common.view.bottom_selector.BottomListSelectDialog;
import com.yg.utils.android.FileTool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布页的图片栏：显示 Bimp.mSelectedList 中已选图片（可删除），
 * 末尾的“+”可拍照（请求码 8192）或从相册选择，最多 Bimp.max 张
 */
public class PictureBar extends GridLayout {
    /**
     * Used when starting the camera and checked in onCameraResultHandle; the host must not use it
     * for another request.
     */
    public static final int REQUEST_CAMERA = 8192;

    /**
     * Set by initData; the dialog builder, the camera intent and the picker launch all need it.
     */
    private Activity activity;
    private OnClickListener listener;
    /**
     * Output file of the pending capture, kept between starting the camera and handling its
     * result, and overwritten on each new capture.
     */
    private String cameraPath;

    public PictureBar(Context context) {
        this(context, null);
    }

    public PictureBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four columns, matching the division by 4 in refreshList.
        setColumnCount(4);
    }

    public void initData(Activity activity) {
        this.activity = activity;
        refreshList();
    }

    /**
     * 图片增删后回调
     */
    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * 按 Bimp.mSelectedList 重新显示
     */
    public void refreshList() {
        removeAllViews();
        // Before layout getWidth() is 0, so screen width is used; on a 1080 px screen each tile is
        // 270 px square.
        int size = (getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels) / 4;
        for (int i = 0; i < Bimp.mSelectedList.size(); i++) {
            // The delete handler captures the path and removes it by value, so the first equal
            // entry is removed.
            final String path = Bimp.mSelectedList.get(i);
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_picture_bar, this, false);
            ImageView ivPic = item.findViewById(R.id.iv_pic);
            ImageView ivDel = item.findViewById(R.id.iv_del);
            ImageLoaderWrapper.getDefault().displayImage(ImageUrlUtils.getDisplayUrl(path), ivPic);
            ivDel.setVisibility(VISIBLE);
            ivDel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bimp.mSelectedList.remove(path);
                    // Rebuilding the whole bar brings the add tile back once the count drops below
                    // Bimp.max.
                    refreshList();
                    if (listener != null) {
                        listener.onClick(PictureBar.this);
                    }
                }
            });
            addView(item, size, size);
        }
        // With Bimp.max at 9, eight thumbnails leave room for the add tile as the ninth cell, and
        // nine hide it.
        if (Bimp.mSelectedList.size() < Bimp.max) {
            View add = LayoutInflater.from(getContext()).inflate(R.layout.item_picture_bar, this, false);
            ((ImageView) add.findViewById(R.id.iv_pic)).setImageResource(R.drawable.icon_add_picture);
            add.findViewById(R.id.iv_del).setVisibility(GONE);
            add.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddDialog();
                }
            });
            addView(add, size, size);
        }
    }

    private void showAddDialog() {
        List<BottomItemBean> list = new ArrayList<>();
        list.add(new BottomItemBean("拍照"));
        list.add(new BottomItemBean("从相册选择照片"));
        new BottomListSelectDialog.Builder(activity)
                .data(list)
                .listener(new BottomListSelectDialog.Listener() {
                    @Override
                    public void onBottomItemSelect(Dialog dialog, int position, BottomItemBean item) {
                        dialog.dismiss();
                        if (position == 0) {
                            // A null path from FileTool cancels the capture without feedback.
                            cameraPath = FileTool.getImageCachePathName();
                            if (cameraPath == null) {
                                return;
                            }
                            // The content Uri and write grant let the camera app write straight
                            // into the file at cameraPath.
                            Uri uri = FileTool.getUriForFile(activity, new File(cameraPath));
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            activity.startActivityForResult(intent, REQUEST_CAMERA);
                        } else {
                            // A null image list makes the picker query the media store, in
                            // multi-select mode.
                            ImageListActivity.launch(activity, "最近图片", true, null, ImageListActivity.LaunchEnum.loadLastLaunch);
                        }
                    }
                }).build().show();
    }

    /**
     * 拍照返回后把照片加入已选
     */
    public void onCameraResultHandle(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled captures are ignored, and the limit is checked again
        // before adding; data is not read because the photo was written to cameraPath through
        // EXTRA_OUTPUT.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && cameraPath != null
                && Bimp.mSelectedList.size() < Bimp.max) {
            Bimp.mSelectedList.add(cameraPath);
            refreshList();
            if (listener != null) {
                listener.onClick(this);
            }
        }
    }
}
