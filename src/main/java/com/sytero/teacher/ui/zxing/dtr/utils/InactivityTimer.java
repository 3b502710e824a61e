/*
 * Finishes the activity after five minutes without a call to onActivity, using one delayed task on
 * the main looper. onActivity and onResume restart the countdown, and onPause and shutdown cancel
 * it.
 */
package com.sytero.teacher.ui.zxing.dtr.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码界面长时间无操作（5 分钟）时关闭界面，省电
 */
public class InactivityTimer {

    /**
     * 5 × 60 × 1000 = 300000 ms.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask;

    public InactivityTimer(final Activity activity) {
        finishTask = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
    }

    /**
     * 有操作时重新计时
     */
    public void onActivity() {
        // Removing first keeps at most one finish task pending, so each call restarts the full
        // five minutes.
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    public void onResume() {
        onActivity();
    }

    public void onPause() {
        handler.removeCallbacks(finishTask);
    }

    public void shutdown() {
        handler.removeCallbacks(finishTask);
    }
}
