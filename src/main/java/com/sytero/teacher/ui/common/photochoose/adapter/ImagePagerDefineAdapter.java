/*
 * A pager adapter that shows class-album photos full screen, one ImageView per PhotosBean, with
 * tapping any page finishing the host Activity. Each photo's url goes through getBigImageUrl, so
 * the thumbnail-processing query is dropped and the full image is loaded. Page views are their own
 * keys, added in instantiateItem and removed in destroyItem.
 */
package com.sytero.teacher.ui.common.photochoose.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.caldedex.controller.bean.GradeAlbumInfoBean;
import com.sytero.teacher.ui.common.photochoose.ImageBrowseDefineActivity;
import com.sytero.teacher.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.teacher.ui.common.photochoose.ImageUrlUtils;

import java.util.List;

/**
 * 班级相册大图浏览的分页，点图片关闭页面
 */
public class ImagePagerDefineAdapter extends PagerAdapter {
    private Activity activity;
    private List<GradeAlbumInfoBean.Data.PhotosBean> datas;
    private ImageBrowseDefineActivity.LaunchEnum launchEnum;

    public ImagePagerDefineAdapter(Activity activity, List<GradeAlbumInfoBean.Data.PhotosBean> datas,
                                   ImageBrowseDefineActivity.LaunchEnum launchEnum) {
        this.activity = activity;
        this.datas = datas;
        this.launchEnum = launchEnum;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so instantiateItem is never asked for a position.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A null or empty url becomes "", which the loader shows as an empty URI.
        ImageLoaderWrapper.getDefault().displayImage(ImageUrlUtils.getBigImageUrl(datas.get(position).url), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the activity given to the constructor, not the view's context.
                activity.finish();
            }
        });
        // The returned view is the page key that isViewFromObject compares and destroyItem
        // removes.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
