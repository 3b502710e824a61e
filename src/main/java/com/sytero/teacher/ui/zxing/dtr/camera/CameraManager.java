/*
 * Owns the one Camera used for scanning. openDriver opens the default camera, binds it to a
 * surface, picks a preview size that matches the screen's shape and turns on continuous focus when
 * it is supported. startPreview and stopPreview flip the previewing flag, and requestPreviewFrame
 * only acts while that flag is set, sending a single frame to a Handler. The public state-changing
 * methods are synchronized on the instance, and closeDriver stops the preview before it releases
 * the camera.
 */
package com.sytero.teacher.ui.zxing.dtr.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 扫码用的相机管理：打开后置相机、选择预览尺寸、开始/停止预览、取一帧预览数据
 */
public class CameraManager {

    private final Context context;
    private Camera camera;
    /**
     * 相机预览尺寸（横屏方向，x 为长边）
     */
    private Point cameraResolution;
    /**
     * Tracks whether a preview is running, so repeated start or stop calls do nothing.
     */
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * 打开相机并设置预览界面；设备没有相机或相机被占用时抛出 IOException
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // An already open camera is reused, so openDriver can be called again with a new surface
        // without reopening it.
        Camera theCamera = camera;
        if (theCamera == null) {
            try {
                // Camera.open() with no id opens the first back-facing camera and returns null
                // when there is none, which the next check turns into an IOException.
                theCamera = Camera.open();
            } catch (RuntimeException e) {
                throw new IOException("Camera open failed", e);
            }
            if (theCamera == null) {
                throw new IOException("No camera");
            }
            camera = theCamera;
        }
        try {
            theCamera.setPreviewDisplay(holder);
            Camera.Parameters parameters = theCamera.getParameters();
            cameraResolution = findBestPreviewSize(parameters);
            parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            // Parameters take effect only through setParameters. The 90-degree display orientation
            // set afterwards rotates only what is shown, not the frame bytes, which is why the
            // decode thread rotates frames itself.
            theCamera.setParameters(parameters);
            // 竖屏显示
            theCamera.setDisplayOrientation(90);
        } catch (IOException | RuntimeException e) {
            // Any failure after opening closes the camera so it is not left held, and runtime
            // errors are wrapped so callers only need to catch IOException.
            closeDriver();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the preview callback before stopping drops any pending frame request.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 取一帧预览数据，交给 handler 的 message（what，arg1 宽，arg2 高，obj 数据）
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int message) {
        if (camera != null && previewing) {
            // A one-shot callback delivers at most one frame per call, so the consumer must ask
            // again after every decode attempt.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    // arg1 and arg2 carry the preview width and height that the receiver needs to
                    // read the raw byte array.
                    Point resolution = cameraResolution;
                    if (handler != null && resolution != null) {
                        handler.obtainMessage(message, resolution.x, resolution.y, data).sendToTarget();
                    }
                }
            });
        }
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * 选择与屏幕比例最接近、面积最大的预览尺寸
     */
    private Point findBestPreviewSize(Camera.Parameters parameters) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Screen and preview sizes are both compared as long side over short side, so their
        // orientation does not matter.
        int screenLong = Math.max(dm.widthPixels, dm.heightPixels);
        int screenShort = Math.min(dm.widthPixels, dm.heightPixels);
        double screenRatio = screenShort == 0 ? 0 : (double) screenLong / screenShort;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                int longSide = Math.max(size.width, size.height);
                int shortSide = Math.min(size.width, size.height);
                if (shortSide == 0) {
                    continue;
                }
                double diff = Math.abs((double) longSide / shortSide - screenRatio);
                // Example for a 1920x1080 screen (ratio 1.778): 1280x720 (diff 0) beats 800x600
                // (diff 0.444). A later 1920x1080, also diff 0 and within the 0.01 tolerance,
                // replaces it because of its larger area. On ratio alone, a size must be better by
                // more than 0.01 to win.
                if (best == null || diff < bestDiff - 0.01
                        || (Math.abs(diff - bestDiff) <= 0.01 && size.width * size.height > best.width * best.height)) {
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        // With no usable supported size, the camera's current preview size is used, long side
        // first.
        if (best == null) {
            Camera.Size size = parameters.getPreviewSize();
            return new Point(Math.max(size.width, size.height), Math.min(size.width, size.height));
        }
        return new Point(best.width, best.height);
    }
}
