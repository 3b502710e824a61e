/*
 * Writes a scaled-down JPEG copy of an image for upload. Decoding is left to
 * Bimp.revitionImageSize, and the copy goes into Constant.COMPRESS_IMG under external storage.
 * When that method returns null, or writing throws an IOException, the original file is returned
 * instead.
 */
package com.sytero.teacher.ui.common.photochoose.crop;

import android.graphics.Bitmap;
import android.os.Environment;

import com.caldedex.controller.Constant;
import com.sytero.teacher.ui.common.photochoose.Bimp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：缩到宽高不超过 1000 像素后存成 JPEG
 */
public class BitmapUtils {

    /**
     * @return 压缩后的文件；失败时返回原文件
     */
    public static File resizeImage(String path) {
        File source = new File(path);
        try {
            Bitmap bitmap = Bimp.revitionImageSize(path, 0);
            // A null bitmap means no copy is made and the source file is returned.
            if (bitmap == null) {
                return source;
            }
            File dir = new File(Environment.getExternalStorageDirectory() + Constant.COMPRESS_IMG);
            if (!dir.exists()) {
                // The mkdirs result is not checked; if the folder cannot be made, the
                // FileOutputStream constructor throws and the catch returns the source.
                dir.mkdirs();
            }
            // The millisecond prefix keeps repeated compressions of the same name apart, for
            // example <millis>_a.jpg.
            File out = new File(dir, System.currentTimeMillis() + "_" + source.getName());
            FileOutputStream fos = new FileOutputStream(out);
            // Always JPEG at quality 80, while the file keeps the source's name and extension.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
            return out;
        } catch (IOException e) {
            e.printStackTrace();
            return source;
        }
    }
}
