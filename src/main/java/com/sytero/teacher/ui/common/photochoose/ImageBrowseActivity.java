/*
 * Shows a list of image paths or URLs full screen in a swipeable pager, starting at a chosen
 * index, and closes when any image is tapped. Callers start it through launch, which puts the list
 * and index into the intent and plays R.anim.zoom_in on entry; onCreate reads them back, and the
 * inner adapter builds one ImageView per page from the shared mImages list. finish is overridden
 * so that every way of closing, including the tap handler, plays R.anim.zoom_out on exit.
 */
package com.sytero.teacher.ui.common.photochoose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;

import java.util.ArrayList;

/**
 * 图片大图浏览（网络地址或本地路径），点图片关闭
 */
public class ImageBrowseActivity extends BaseActivity {
    public static final String EXTRA_IMAGES = "extra_images";
    public static final String EXTRA_INDEX = "extra_index";

    private ArrayList<String> mImages;

    public static void launch(Activity activity, ArrayList<String> images, int position) {
        Intent intent = new Intent(activity, ImageBrowseActivity.class);
        intent.putExtra(EXTRA_IMAGES, images);
        intent.putExtra(EXTRA_INDEX, position);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.zoom_in, R.anim.no_anim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browse);
        // A missing extra becomes an empty list, so getCount returns 0 and the pager shows no
        // pages instead of failing on a null list.
        mImages = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        if (mImages == null) {
            mImages = new ArrayList<>();
        }
        ViewPager viewPager = findViewById(R.id.image_vp);
        viewPager.setAdapter(new ImagePagerAdapter());
        // Set after setAdapter so the pager already knows its page count; ViewPager clamps an
        // index outside the pages to the nearest valid one.
        viewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_INDEX, 0));
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation has to be set after super.finish() to apply to this closing
        // transition.
        overridePendingTransition(R.anim.no_anim, R.anim.zoom_out);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImageBrowseActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoaderWrapper.getDefault().displayImage(ImageUrlUtils.getDisplayUrl(mImages.get(position)), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The view is added to the container and returned as the page key, which is what
            // isViewFromObject compares against and what destroyItem removes.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
