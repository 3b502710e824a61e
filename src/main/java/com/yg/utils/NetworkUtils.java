/*
 * Classifies the device's current network from the active NetworkInfo. getNetworkType first checks
 * for a connected network, then maps the connection type. For mobile connections it also maps the
 * radio subtype to a generation. GetNetworkType turns that result into a short label. A null
 * Context, a missing ConnectivityManager or a disconnected network all yield NETWORK_NO.
 */
package com.yg.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态工具
 */
public class NetworkUtils {

    /**
     * Uses the application context to get the ConnectivityManager; returns null for a null context
     * or when the service is unavailable.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 是否有可用网络
     */
    public static boolean getNetWorkStatr(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // No active network is treated the same as a network that exists but is not connected.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            // 有线网络与 WiFi 同样按不计流量处理
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                // The subtype is the radio technology code of the mobile connection; for example
                // HSPA maps to NETWORK_3G.
                return getMobileNetworkType(info.getSubtype());
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    /**
     * Any subtype not listed below falls to the default and counts as 4G, including codes added
     * after these constants; only NETWORK_TYPE_UNKNOWN yields NETWORK_UNKNOWN.
     */
    private static NetworkType getMobileNetworkType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return NetworkType.NETWORK_UNKNOWN;
            default:
                // LTE 及更新的制式（如 5G）按 4G 处理
                return NetworkType.NETWORK_4G;
        }
    }

    /**
     * 网络类型名称（上报用）：WIFI / 4G / 3G / 2G / UNKNOWN / NONE
     */
    public static String GetNetworkType(Context context) {
        // Every enum value gets a label; NETWORK_UNKNOWN reaches the default branch and gives
        // "UNKNOWN".
        switch (getNetworkType(context)) {
            case NETWORK_WIFI:
                return "WIFI";
            case NETWORK_4G:
                return "4G";
            case NETWORK_3G:
                return "3G";
            case NETWORK_2G:
                return "2G";
            case NETWORK_NO:
                return "NONE";
            default:
                return "UNKNOWN";
        }
    }
}
