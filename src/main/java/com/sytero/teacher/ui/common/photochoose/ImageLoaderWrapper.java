/*
 * A thin layer over Universal-Image-Loader's global ImageLoader. Every display or load call turns
 * a DisplayConfig into DisplayImageOptions that cache in memory and on disk and decode as RGB_565,
 * adding placeholder images and rounded corners only when asked. One shared instance lives in a
 * static field. getDefault creates it with no context or cache directory if initDefault has not
 * run; calls still work because each one goes through ImageLoader.getInstance() rather than the
 * stored fields. The library's ImageLoader must already be configured before any call.
 */
package com.sytero.teacher.ui.common.photochoose;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * 图片加载封装（Universal-Image-Loader）
 */
public class ImageLoaderWrapper {
    /**
     * Set by initDefault, or created lazily by getDefault when initDefault has not run.
     */
    private static ImageLoaderWrapper defaultWrapper;

    private Context context;
    private File cacheDir;

    private ImageLoaderWrapper(Context context, File cacheDir) {
        this.context = context;
        this.cacheDir = cacheDir;
    }

    /**
     * 应用启动时初始化（ImageLoader 本身已在 Application 中 init）
     */
    public static void initDefault(Context context, File cacheDir, boolean debug) {
        defaultWrapper = new ImageLoaderWrapper(context, cacheDir);
    }

    public static ImageLoaderWrapper getDefault() {
        if (defaultWrapper == null) {
            defaultWrapper = new ImageLoaderWrapper(null, null);
        }
        return defaultWrapper;
    }

    public void displayImage(String url, ImageView imageView) {
        // A default config has stubImageRes 0 and roundedRadius 0, so no placeholder and no
        // rounding.
        displayImage(url, imageView, new DisplayConfig.Builder().build());
    }

    public void displayImage(String url, ImageView imageView, DisplayConfig config) {
        // The placeholder comes from the config; Builder never sets stubImageRes, so a caller who
        // wants one must assign the public field.
        ImageLoader.getInstance().displayImage(url, imageView, toOptions(config, config.stubImageRes));
    }

    /**
     * @param defaultRes 加载中/失败时显示的图片
     */
    public void displayImage(String url, ImageView imageView, DisplayConfig config, int defaultRes) {
        // The explicit defaultRes overrides the config's stub, while rounding still comes from the
        // config.
        ImageLoader.getInstance().displayImage(url, imageView, toOptions(config, defaultRes));
    }

    public void displayImage(String url, ImageView imageView, ImageLoadingListener listener) {
        // Listener variants use no placeholder and no rounding; loadImage hands the bitmap to the
        // listener without binding any view.
        ImageLoader.getInstance().displayImage(url, imageView, toOptions(new DisplayConfig.Builder().build(), 0), listener);
    }

    public void loadImage(String url, ImageLoadingListener listener) {
        ImageLoader.getInstance().loadImage(url, toOptions(new DisplayConfig.Builder().build(), 0), listener);
    }

    private DisplayImageOptions toOptions(DisplayConfig config, int stubRes) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        // Zero means no placeholder; otherwise one resource covers loading, an empty URI such as
        // the "" returned by ImageUrlUtils, and failure alike.
        if (stubRes != 0) {
            builder.showImageOnLoading(stubRes).showImageForEmptyUri(stubRes).showImageOnFail(stubRes);
        }
        // Only a positive radius switches on the rounded displayer; zero or a negative value keeps
        // the default one.
        if (config.roundedRadius > 0) {
            builder.displayer(new RoundedBitmapDisplayer(config.roundedRadius));
        }
        return builder.build();
    }

    /**
     * 显示参数：占位图、圆角
     */
    public static class DisplayConfig {
        public int stubImageRes;
        public int roundedRadius;

        public static class Builder {
            public DisplayConfig build() {
                return new DisplayConfig();
            }

            /**
             * @param radius 圆角像素
             */
            public DisplayConfig buildRounded(int radius) {
                // For example, buildRounded(12) gives roundedRadius 12 and stubImageRes 0.
                DisplayConfig config = new DisplayConfig();
                config.roundedRadius = radius;
                return config;
            }
        }
    }
}
