/*
 * Hides the soft keyboard and guesses whether it is showing by comparing the window's visible
 * frame with the root view's height.
 */
package com.yg.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class KeyBoardUtils {

    public static void hideKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view's window token still names the window whose
            // input should be hidden.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 可见区域比窗口矮出四分之一以上即认为软键盘在显示
     */
    public static boolean isSoftInputVisible(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int height = decorView.getRootView().getHeight();
        // Example: a root height of 2000 with a visible bottom of 1200 leaves 800 > 500, so the
        // keyboard counts as visible; a 100 px bottom bar (bottom 1900) leaves 100 and counts as
        // hidden.
        return height - rect.bottom > height / 4;
    }
}
