/*
 * Builds rounded-rectangle GradientDrawable backgrounds with a solid fill and an optional stroke,
 * and either returns them or sets them on a view.
 */
package com.yg.utils.android;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class DrawableUtils {
    /**
     * @param bgColor 背景
     * @param radius  圆角大小
     */
    public static Drawable cornerDrawable(int bgColor, int radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The radius is in pixels and is applied to all four corners.
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(bgColor);
        return gradientDrawable;
    }

    public static void cornerDrawable(View view, int bgColor, int radius) {
        // Creates a new drawable for each call, so views never share one background instance.
        view.setBackgroundDrawable(cornerDrawable(bgColor, radius));
    }

    public static void cornerDrawable(View view, int bgColor, int radius, int strokeWidth, int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(bgColor);
        // The stroke width is in pixels and is drawn along the rounded outline.
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        view.setBackgroundDrawable(gradientDrawable);
    }

}
