/*
 * Converts dp to pixels with the display density, rounding to the nearest pixel by adding 0.5
 * before truncation.
 */
package com.yg.utils.android;

import android.content.Context;

/**
 * 尺寸换算
 */
public class SizeUtils {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
