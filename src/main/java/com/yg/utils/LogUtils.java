/*
 * Forwards debug and error messages to Android's Log only while DEBUG is true; a null message is
 * logged as the text "null".
 */
package com.yg.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

    public static boolean DEBUG = true;

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
