/*
 * Two standalone helpers around ZXing. createQRCode encodes text as a UTF-8 QR code with medium
 * error correction and a one-module margin, then paints the matrix into an ARGB bitmap. parseCode
 * shrinks an image file to about 1024 px on its long side and tries up to three decodes of its
 * pixels: the hybrid binarizer, then the global histogram binarizer, then pure-barcode mode. It
 * returns the first text found, or null.
 */
package com.sytero.teacher.ui.zxing.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码工具：生成二维码图片，识别图片文件中的二维码
 */
public class ZxingUtil {

    /**
     * 识别图片时图片长边的最大像素，过大先缩小
     */
    private static final int MAX_DECODE_SIZE = 1024;

    /**
     * 生成二维码；宽高为 0 时按二维码本身的最小尺寸生成
     */
    public static Bitmap createQRCode(String content, int width, int height) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // QRCodeWriter never draws smaller than the symbol needs, so the matrix can be bigger
            // than the requested size; the bitmap therefore uses the matrix's own width and
            // height.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            return null;
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                // Pixels are stored row by row: module (x, y) of a w-wide matrix goes to index y×w
                // + x, black when set.
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 识别图片文件中的二维码，返回其内容；没有识别到返回 null
     */
    public static String parseCode(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int sampleSize = 1;
        // Example: 4000x3000 needs 4000 > 1024 and 2000 > 1024 before 1000 passes, so the sample
        // size is 4 and the image is decoded at 1000x750. An unreadable file reports a width of
        // -1, the loop never runs, and the next decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_DECODE_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The pixels are already copied into the array, so the bitmap can be freed before the
        // slower decode.
        bitmap.recycle();

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // No POSSIBLE_FORMATS hint is set, so the reader tries every format it supports, not only
        // QR; TRY_HARDER trades speed for accuracy on a single picture.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        RGBLuminanceSource source = new RGBLuminanceSource(w, h, pixels);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            try {
                // GlobalHistogramBinarizer uses one threshold for the whole image, which can work
                // on pictures where the local hybrid method failed; decodeWithState reuses the
                // hints already set.
                result = reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
            } catch (NotFoundException e1) {
                // a picture that holds only a code (as createQRCode draws it)
                hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
                // decode with a map calls setHints again, now including PURE_BARCODE, which
                // expects an image holding only an upright code.
                try {
                    result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
                } catch (NotFoundException e2) {
                    return null;
                }
            }
        }
        return result.getText();
    }
}
