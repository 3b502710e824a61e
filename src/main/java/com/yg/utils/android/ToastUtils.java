/*
 * Shows short toasts through one Toast kept in a static field: each call cancels the toast still
 * showing and replaces it, so quick messages do not queue up behind one another.
 */
package com.yg.utils.android;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast 提示
 */
public class ToastUtils {

    /**
     * Last toast made by either method, built on the application context rather than the caller's.
     */
    private static Toast sToast;

    /**
     * context 为 null 或内容为空时不提示
     */
    public static void show(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        sToast.show();
    }

    /**
     * 居中显示的提示
     */
    public static void showView(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        sToast.setGravity(Gravity.CENTER, 0, 0);
        sToast.show();
    }
}
