// Stand-in for the Umeng SDK (not served): only the members this app calls; nothing is sent and no share is done.
package com.umeng.commonsdk;

import android.content.Context;

/**
 * Umeng set-up: accepted and dropped.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
