// Stand-in for the Umeng SDK (not served): only the members this app calls; nothing is sent and no share is done.
package com.umeng.socialize.bean;

/**
 * Two values only; the SDK's enum names many more platforms.
 */
public enum SHARE_MEDIA {
    WEIXIN, QQ
}
