/*
 * Loads a URL into an ImageView with Glide, cropped to a circle, and shows the given drawable
 * resource both while loading and when loading fails.
 */
package com.sytero.teacher.ui.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 圆形头像加载
 */
public class ImageUtils {

    public static void load(Context context, ImageView imageView, String url, int placeholder) {
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }
}
