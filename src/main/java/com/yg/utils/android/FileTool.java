/*
 * Builds timestamp-named JPEG paths under fixed folders at the external storage root, creating the
 * folders when needed. Also turns files into Uris suited to the running Android version.
 */
package com.yg.utils.android;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 图片文件路径与 Uri
 */
public class FileTool {

    // 图片目录（外部存储根目录下）
    private static final String IMAGE_DIR = "/ishuidi/image/";
    private static final String IMAGE_CACHE_DIR = "/ishuidi/cache/";

    /**
     * FileProvider 的 authority：包名 + ".fileprovider"
     */
    public static final String AUTHORITY_SUFFIX = ".fileprovider";

    public static String getSDCardRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 新的拍照缓存文件的绝对路径；目录建不成时返回 null
     */
    public static String getImageCachePathName() {
        return newImagePath(IMAGE_CACHE_DIR);
    }

    /**
     * 新的图片文件的绝对路径；目录建不成时返回 null
     */
    public static String getImagePathName() {
        return newImagePath(IMAGE_DIR);
    }

    private static String newImagePath(String dirName) {
        File dir = new File(getSDCardRootPath() + dirName);
        // An existing directory is reused; null is returned only when the directory is missing and
        // mkdirs fails.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Names come from the current time in milliseconds, so two paths made within the same
        // millisecond are identical.
        return new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /**
     * 7.0 及以上经 FileProvider 取 content Uri，以下直接用 file Uri
     */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Needs a FileProvider registered under this authority whose configured paths cover
            // the file.
            return FileProvider.getUriForFile(context, context.getPackageName() + AUTHORITY_SUFFIX, file);
        }
        return Uri.fromFile(file);
    }
}
