/*
 * Converts stored image locations into URIs the image loader accepts. Anything that already has a
 * scheme passes through, bare file paths get the file scheme, and big-image URLs first lose a
 * trailing processing query.
 */
package com.sytero.teacher.ui.common.photochoose;

import android.text.TextUtils;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * 图片地址转换：本地路径转成可加载的 file:// 地址，网络地址原样返回
 */
public class ImageUrlUtils {

    public static String getDisplayUrl(String pathOrUrl) {
        // Null or empty input gives "", which the loader treats as an empty URI.
        if (TextUtils.isEmpty(pathOrUrl)) {
            return "";
        }
        if (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")
                || pathOrUrl.contains("://")) {
            return pathOrUrl;
        }
        return ImageDownloader.Scheme.FILE.wrap(pathOrUrl);
    }

    /**
     * 大图地址：去掉缩略图处理参数
     */
    public static String getBigImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int index = url.indexOf("?x-oss-process");
        if (index > 0) {
            url = url.substring(0, index);
        }
        return getDisplayUrl(url);
    }
}
