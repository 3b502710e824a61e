/*
 * Compresses a batch of image files with the Luban library into a fixed folder on external storage
 * and reports back through OnCompressImgListener. The listener gets start when compression begins,
 * then complete with the list of output files, or null if a file fails. The constructor creates
 * the output folder first. Each compressFiles call resets the shared result list and the start
 * flag before launching. The static isValidImage check works apart from the batch and tells
 * whether a path decodes to a bitmap.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CompressImg {
    private Context context;
    private OnCompressImgListener listener;
    private Boolean isShowDialog = false;
    /**
     * Output files of the current batch, in the order Luban finishes them; this same list object
     * is handed to complete and is cleared by the next compressFiles call.
     */
    private List<File> compressCachePaths = new ArrayList<>();
    private final String compressCacheDir = Environment.getExternalStorageDirectory().toString()+"/ishuidi/compress/";
    public CompressImg(Context context, OnCompressImgListener listener){
        this.context = context;
        this.listener = listener;
        checkDir();
    }

    public void compressFiles(final List<String> urls){
        if(urls==null) return;
        compressCachePaths.clear();
        isShowDialog = false;
        Luban.with(context)
                .load(urls)
                .ignoreBy(1024)
                .setTargetDir(compressCacheDir)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                         // The flag lets start fire only on the first onStart of a batch.
                         if(listener!=null&&!isShowDialog) {
                             listener.start();
                             isShowDialog = true;
                         }
                    }

                    @Override
                    public void onSuccess(File file) {
                        compressCachePaths.add(file);
                        Log.e("===compress", file.getAbsolutePath().toString());
                        // The batch is done when the count of outputs equals the count of inputs,
                        // so 3 urls give complete after the third onSuccess.
                        if(compressCachePaths.size()==urls.size()){
                            listener.complete(compressCachePaths);
                            isShowDialog = false;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any single failure reports null for the whole batch and keeps the flag set,
                        // so later files in this batch do not fire start again.
                        // Successes already collected are not delivered.
                        listener.complete(null);
                        isShowDialog = true;

                    }
                }).launch();
    }




    /**
     * 检查缓存目录
     */
    private void checkDir(){
        File dir = new File(compressCacheDir);
        if(!dir.exists()){
            dir.mkdirs();

        }

    }
    public static boolean isValidImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File f = new File(path);
        if (!f.exists()) {
            return false;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(path, options);
        int w = options.outWidth;
        int h = options.outHeight;

        // Odd sizes are rounded up, so a 1081x721 image is treated as 1082x722.
        if (w % 2 == 1) { // 首先保证宽高一定是偶数
            w += 1;
        }
        if (h % 2 == 1) {
            h += 1;
        }
        int sampleSize;
        int longSide = Math.max(w, h);
        int shortSide = Math.min(w, h);
        // scale is the short side over the long side, so it lies in (0,1]: 3000x2000 gives 0.667
        // and 4000x1000 gives 0.25.
        float scale = (float) shortSide / longSide;

        // Example: 3000x2000 has scale 0.667 and a long side of 3000, which is between 1664 and
        // 4990, so sampleSize is 2.
        if (scale <= 1 && scale > 0.5625) { // 宽高比在16:9到1:1之间时，以长边为基准
            if (longSide < 1664) {
                sampleSize = 1;
            } else if (longSide >= 1664 && longSide < 4990) {
                sampleSize = 2;
            } else if (longSide > 4990 && longSide < 10240) {
                sampleSize = 4;
            } else {
                sampleSize = longSide / 1280 == 0 ? 1 : longSide / 1280;
            }
        } else if (scale <= 0.5625 && scale > 0.5) { // 宽高比在2:1到16:9之间时
            sampleSize = longSide / 1280 == 0 ? 1 : longSide / 1280;
        } else { // 其余宽高比
            // Narrow images scale the 1280 limit by the ratio, so 4000x1000 gives ceil(4000 /
            // (1280/0.25)) = ceil(0.78) = 1.
            sampleSize = (int) Math.ceil((double) longSide / (1280.0 / scale));
        }

        BitmapFactory.Options newOpt = new BitmapFactory.Options();
        newOpt.inSampleSize = sampleSize;
        newOpt.inJustDecodeBounds = false;

        // This is a real decode at the chosen sample size; the file counts as a valid image only
        // if it returns a bitmap, which is not kept.
        Bitmap b = BitmapFactory.decodeFile(path, newOpt);

        if (b != null) {
            return true;
        }
        return false;
    }
    public interface OnCompressImgListener{
        void start();
         void complete(List<File> paths);

    }
}
