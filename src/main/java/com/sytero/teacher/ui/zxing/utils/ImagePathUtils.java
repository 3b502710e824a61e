/*
 * Turns a picked image Uri into a readable file path. Document Uris from the external storage,
 * downloads and media providers are mapped to paths by rule or through the data column. Other
 * content Uris are queried directly, and file Uris use their own path. A failure, an empty result
 * or an unreadable file falls back to copying the content into one fixed cache file, and the
 * method returns that path or null.
 */
package com.sytero.teacher.ui.zxing.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把相册选图返回的 Uri 转为图片文件路径；拿不到路径时把图片复制到缓存目录
 */
public class ImagePathUtils {

    public static String getImagePath(Context context, Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        String path = null;
        try {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String authority = uri.getAuthority();
                if ("com.android.externalstorage.documents".equals(authority)) {
                    // Example: document id "primary:DCIM/a.jpg" splits into "primary" and
                    // "DCIM/a.jpg", giving external storage + "/DCIM/a.jpg"; ids on other volumes
                    // get no path here and go to the copy fallback.
                    String[] split = docId.split(":");
                    if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                        path = Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                } else if ("com.android.providers.downloads.documents".equals(authority)) {
                    // Only an all-digit id can be appended to the public downloads Uri; any other
                    // id goes to the copy fallback.
                    if (TextUtils.isDigitsOnly(docId)) {
                        Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                        path = getDataColumn(context, contentUri, null, null);
                    }
                } else if ("com.android.providers.media.documents".equals(authority)) {
                    String[] split = docId.split(":");
                    // A media document id looks like "image:42"; the part after the colon selects
                    // the row by _ID, and other media types get no path.
                    if ("image".equals(split[0]) && split.length > 1) {
                        path = getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
                    }
                }
            } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
                path = getDataColumn(context, uri, null, null);
            } else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
                path = uri.getPath();
            }
        } catch (Exception e) {
            // Any exception only means no path, so the copy fallback below still runs.
            path = null;
        }
        // canRead also catches paths the provider reports but this app cannot open; reading
        // through the content resolver can still succeed for those.
        if (TextUtils.isEmpty(path) || !new File(path).canRead()) {
            path = copyToCache(context, uri);
        }
        return path;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.Images.Media.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            // Only the first row is used, and a missing column (index -1) gives null.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 读取 Uri 内容写到缓存目录中的文件
     */
    private static String copyToCache(Context context, Uri uri) {
        // Each copy uses the same file name and overwrites the previous one, so a returned path
        // stays valid only until the next copy.
        File file = new File(context.getCacheDir(), "qrcode_picture");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // FileOutputStream has already created or emptied the file by this point, even when
            // the source stream cannot be opened.
            if (in == null) {
                return null;
            }
            // Copies 8 KB at a time until read returns -1; try-with-resources closes both streams
            // on every exit path.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
