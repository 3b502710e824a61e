// Stand-in for the Umeng SDK (not served): only the members this app calls; nothing is sent and no share is done.
package com.umeng.socialize;

/**
 * Share platform keys: accepted and dropped.
 */
public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
