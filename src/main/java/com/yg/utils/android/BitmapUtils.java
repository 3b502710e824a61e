/*
 * Reads image dimensions without decoding pixels, and shrinks an image file by power-of-two
 * subsampling before saving it again as a JPEG at quality 80.
 */
package com.yg.utils.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片尺寸与压缩
 */
public class BitmapUtils {

    // 压缩后长边最大像素
    private static final int MAX_SIDE = 1280;

    /**
     * 取 drawable 资源的尺寸（像素）：{宽, 高}
     */
    public static int[] getDrawableResourceSize(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * 把图片缩到长边不超过 MAX_SIDE 并存为 JPEG，返回新文件（与原图同目录，文件名加 resize_ 前缀）；
     * 无法解码时返回原文件
     */
    public static File resizeImage(String path) {
        File src = new File(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample size until both sides divided by it are within MAX_SIDE; for example
        // 4000x3000 needs 4 (1000x750). A failed bounds read leaves the sample at 1.
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return src;
        }
        // An existing file with this name is overwritten. If writing fails, the original file is
        // returned. The decoded bitmap is recycled on every path after decoding.
        File dest = new File(src.getParentFile(), "resize_" + src.getName());
        try {
            FileOutputStream fos = new FileOutputStream(dest);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return src;
        } finally {
            bitmap.recycle();
        }
        return dest;
    }
}
