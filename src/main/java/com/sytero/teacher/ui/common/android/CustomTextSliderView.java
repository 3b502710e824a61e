/*
 * One slide of the image slider. getView inflates a layout holding only an image and lets
 * BaseSliderView.bindEventAndShow attach the slide's image and events to it.
 */
package com.sytero.teacher.ui.common.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.sytero.teacher.R;

/**
 * 首页广告轮播的一页：只显示图片
 */
public class CustomTextSliderView extends BaseSliderView {

    public CustomTextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // Inflated without a parent, so the root's layout params are not applied.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_custom_slider, null);
        ImageView target = v.findViewById(R.id.slider_image);
        bindEventAndShow(v, target);
        return v;
    }
}
