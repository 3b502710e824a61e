/*
 * Two bitmap helpers. One rewrites a photo file upright according to its EXIF orientation. The
 * other returns a recolored copy of a bitmap at a given saturation.
 */
package com.yg.utils.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import java.io.FileOutputStream;

/**
 * 图片处理
 */
public class ImageUtil {

    /**
     * 按 EXIF 方向把照片转正并覆盖原文件（相机拍出的照片常带旋转标记）
     */
    public static void revealImageOrientation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degree;
            // Only the three pure rotations are handled; normal, mirrored and transposed
            // orientations return without touching the file.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    return;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The rotated image overwrites the source as a quality-90 JPEG. Bitmap.compress writes
            // no EXIF data, so the new file has no orientation tag left to rotate it again.
            FileOutputStream fos = new FileOutputStream(path);
            rotated.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调整饱和度，0 为灰度
     */
    public static Bitmap setImageSaturation(Bitmap bitmap, int saturation) {
        // Draws into a new ARGB_8888 bitmap of the same size and leaves the input bitmap
        // unchanged.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        ColorMatrix colorMatrix = new ColorMatrix();
        // A saturation of 1 keeps colors as they are, and values above 1 strengthen them.
        colorMatrix.setSaturation(saturation);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
}
