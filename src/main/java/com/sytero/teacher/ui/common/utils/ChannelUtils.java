/*
 * Reads the CHANNEL entry from the app's manifest meta-data through PackageManager. It falls back
 * to "official" when there is no meta-data bundle, when the entry is missing or its string form is
 * empty, or when the package lookup throws.
 */
package com.sytero.teacher.ui.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 读取渠道号（manifest meta-data "CHANNEL"），没有时为 "official"
 */
public class ChannelUtils {

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get("CHANNEL");
                // Any meta-data type is accepted, and its toString() is what gets returned, so an
                // integer entry comes back as its decimal digits.
                if (value != null && !TextUtils.isEmpty(value.toString())) {
                    return value.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "official";
    }
}
