/*
 * Prepares image addresses for loading: absolute local paths get a file scheme, and thumbnail
 * processing parameters are cut from big-image addresses.
 */
package com.yg.utils.android;

import android.text.TextUtils;

/**
 * 图片地址：本地路径转成图片加载库可用的地址
 */
public class ImageUrlUtils {

    /**
     * 网络地址和已带协议的地址原样返回，本地绝对路径加 "file://"
     */
    public static String getDisplayUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.startsWith("/")) {
            return "file://" + url;
        }
        return url;
    }

    /**
     * 大图地址：去掉缩略图处理参数（"?x-oss-process=..."）
     */
    public static String getBigImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int index = url.indexOf("?x-oss-process");
        // Index 0 would mean the address holds nothing but the parameter, so only a later match is
        // cut; "a.jpg?x-oss-process=..." becomes "a.jpg".
        if (index > 0) {
            url = url.substring(0, index);
        }
        return getDisplayUrl(url);
    }
}
