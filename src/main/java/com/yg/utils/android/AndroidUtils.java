/*
 * Small View and Context helpers: finding the hosting Activity of a View, reading the screen's
 * pixel size, and focusing a view before showing the soft keyboard.
 */
package com.yg.utils.android;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Android 通用工具
 */
public class AndroidUtils {

    /**
     * 由 View 找到所在的 Activity，找不到返回 null
     */
    public static Activity getActivityFromView(View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        // Unwraps ContextWrapper layers, such as themed wrappers, until an Activity appears;
        // reaching a context that is not a wrapper ends the search with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 屏幕宽高（像素）：{宽, 高}
     */
    public static int[] getDisplaySize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static void showSoftKeyboard(View view) {
        // Focuses the view before asking the input method manager to show the keyboard for it.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
