/*
 * Network kinds reported by NetworkUtils; NETWORK_NO means no connected network.
 */
package com.yg.utils;

/**
 * 网络类型
 */
public enum NetworkType {
    NETWORK_WIFI,
    NETWORK_4G,
    NETWORK_3G,
    NETWORK_2G,
    NETWORK_UNKNOWN,
    NETWORK_NO
}
