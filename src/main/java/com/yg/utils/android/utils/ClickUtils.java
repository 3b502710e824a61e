/*
 * Debounces clicks by keeping the previous call's time and view id in static fields.
 */
package com.yg.utils.android.utils;

import android.view.View;

/**
 * 防止快速重复点击
 */
public class ClickUtils {

    private static final long INTERVAL = 800;
    private static long sLastClickTime;
    private static int sLastViewId;

    /**
     * 同一个 View 在 INTERVAL 毫秒内再次点击返回 true
     */
    public static synchronized boolean isFastDoubleClick(View view) {
        long now = System.currentTimeMillis();
        int id = view == null ? 0 : view.getId();
        boolean fast = id == sLastViewId && now - sLastClickTime < INTERVAL;
        // The time updates even on a rejected click, so tapping one view every 500 ms keeps being
        // rejected.
        sLastClickTime = now;
        sLastViewId = id;
        return fast;
    }
}
