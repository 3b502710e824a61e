/*
 * An ImageView whose setMode switches a grayscale color filter on or off. The three constructors
 * just pass through, so the view can be created in code or from XML.
 */
package com.sytero.teacher.ui.learningevaluation.todaycomment;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 头像图片：mode 1 为缺勤（灰色），mode 2 为正常
 */
public class CustomImageView extends ImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMode(int mode) {
        // Saturation 0 removes all color. Any mode other than 1, not just 2, clears the filter.
        if (mode == 1) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            clearColorFilter();
        }
    }
}
