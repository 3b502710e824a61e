/*
 * Runs the scan loop between the main thread and a background decode thread. The main-thread
 * handler asks the CameraManager for one preview frame addressed to the decode thread. The decode
 * thread rotates and crops the frame, runs ZXing and posts DECODE_SUCCEEDED or DECODE_FAILED back.
 * A failure requests the next frame at once, while a success halts the loop until
 * restartPreviewAndDecode is called, and quitSynchronously shuts down both sides.
 */
package com.sytero.teacher.ui.zxing.dtr.utils;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.sytero.teacher.ui.zxing.dtr.activity.CaptureActivity;
import com.sytero.teacher.ui.zxing.dtr.camera.CameraManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 扫码界面的消息处理：开始预览，把预览帧交给解码线程，解码成功后回调 CaptureActivity.handleDecode
 */
public class CaptureActivityHandler extends Handler {

    /**
     * 解码模式：一维码 256，二维码 512，两者 768
     */
    public static final int BARCODE_MODE = 256;
    /**
     * The modes are bit flags: DecodeThread tests them with &, so ALL_MODE (768) turns on both
     * format groups.
     */
    public static final int QRCODE_MODE = 512;
    public static final int ALL_MODE = BARCODE_MODE | QRCODE_MODE;

    /**
     * DECODE and QUIT are handled by the decode thread; DECODE_SUCCEEDED and DECODE_FAILED come
     * back to this handler.
     */
    private static final int DECODE = 1;
    private static final int QUIT = 2;
    private static final int DECODE_SUCCEEDED = 3;
    private static final int DECODE_FAILED = 4;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final DecodeThread decodeThread;
    private State state;

    public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager, int decodeMode) {
        // Bound to the main looper, so handleDecode and further frame requests run on the UI
        // thread.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        decodeThread = new DecodeThread(decodeMode);
        decodeThread.start();
        // Starting in SUCCESS is what lets the restartPreviewAndDecode call below pass its check
        // and request the first frame.
        state = State.SUCCESS;

        // 开始预览并解码
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case DECODE_SUCCEEDED:
                state = State.SUCCESS;
                Bundle bundle = message.getData();
                // obj is the ZXing Result and the bundle is the empty one that decode attaches.
                // The state stays SUCCESS, so no more frames are requested until
                // restartPreviewAndDecode.
                activity.handleDecode((Result) message.obj, bundle);
                break;
            case DECODE_FAILED:
                // 本帧没有识别出来，继续取下一帧
                state = State.PREVIEW;
                // Once preview is stopped, requestPreviewFrame does nothing, so a late failure
                // cannot restart the loop.
                cameraManager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
                break;
            default:
                break;
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        cameraManager.stopPreview();
        // getHandler blocks until the decode thread has built its handler, so QUIT is never
        // addressed to null.
        Message quit = Message.obtain(decodeThread.getHandler(), QUIT);
        quit.sendToTarget();
        // The join waits at most 500 ms; a decode already running finishes first, because QUIT is
        // handled after it in message order.
        try {
            // 最多等待半秒
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Results posted before the decode thread stopped are dropped, so handleDecode is not
        // called after shutdown.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    public void restartPreviewAndDecode() {
        // The state check means that a call made while a frame is already being decoded cannot
        // start a second, parallel request.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
        }
    }

    /**
     * 解码线程
     */
    private class DecodeThread extends Thread {
        private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        /**
         * Counted down in run() after handler is assigned; getHandler waits on it, so readers
         * always see the assigned handler.
         */
        private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
        private Handler handler;

        DecodeThread(int decodeMode) {
            Collection<BarcodeFormat> formats = new ArrayList<>();
            // Example: mode 768 passes both tests and gives the nine one-dimensional formats plus
            // QR_CODE, while 256 gives only the nine.
            if ((decodeMode & BARCODE_MODE) != 0) {
                formats.add(BarcodeFormat.EAN_13);
                formats.add(BarcodeFormat.EAN_8);
                formats.add(BarcodeFormat.UPC_A);
                formats.add(BarcodeFormat.UPC_E);
                formats.add(BarcodeFormat.CODE_39);
                formats.add(BarcodeFormat.CODE_93);
                formats.add(BarcodeFormat.CODE_128);
                formats.add(BarcodeFormat.ITF);
                formats.add(BarcodeFormat.CODABAR);
            }
            if ((decodeMode & QRCODE_MODE) != 0) {
                formats.add(BarcodeFormat.QR_CODE);
            }
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        }

        Handler getHandler() {
            try {
                handlerInitLatch.await();
            } catch (InterruptedException ie) {
                // continue
            }
            return handler;
        }

        @Override
        public void run() {
            // Looper.prepare must come before creating a Handler on this thread, and Looper.loop
            // blocks until QUIT calls quit.
            Looper.prepare();
            // The reader is used only on this thread and reused for every frame, with a reset
            // after each attempt.
            final MultiFormatReader reader = new MultiFormatReader();
            reader.setHints(hints);
            handler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message message) {
                    if (message.what == DECODE) {
                        decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
                    } else if (message.what == QUIT) {
                        Looper.myLooper().quit();
                    }
                }
            };
            handlerInitLatch.countDown();
            Looper.loop();
        }

        /**
         * 预览帧是横向的，竖屏扫码先旋转 90 度，再按扫描框裁剪后解码
         */
        private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
            byte[] rotatedData = new byte[data.length];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Rotates the luminance plane 90 degrees clockwise: source (x, y) lands in row
                    // x, column height-1-y. Example with width 4, height 2: (0,0) goes to index 1
                    // and (3,1) to 3×2+0 = 6. Only the first width×height bytes are written, which
                    // is all PlanarYUVLuminanceSource reads.
                    rotatedData[x * height + height - y - 1] = data[x + y * width];
                }
            }
            int tmp = width;
            width = height;
            height = tmp;

            Result rawResult = null;
            // getCropRect is called from the decode thread, and the rect is checked against the
            // rotated (swapped) width and height.
            Rect rect = activity.getCropRect();
            // An out-of-range or empty rect falls back to the whole frame, because
            // PlanarYUVLuminanceSource rejects a crop larger than the image.
            if (rect == null || rect.left < 0 || rect.top < 0 || rect.right > width || rect.bottom > height
                    || rect.width() <= 0 || rect.height() <= 0) {
                rect = new Rect(0, 0, width, height);
            }
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotatedData, width, height,
                    rect.left, rect.top, rect.width(), rect.height(), false);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                rawResult = reader.decodeWithState(bitmap);
            } catch (ReaderException re) {
                // continue
            } finally {
                // reset in finally clears the reader's per-decode state after success and failure
                // alike.
                reader.reset();
            }

            // Results go to the outer handler, so they are handled on the main thread.
            Handler resultHandler = CaptureActivityHandler.this;
            if (rawResult != null) {
                Message message = Message.obtain(resultHandler, DECODE_SUCCEEDED, rawResult);
                message.setData(new Bundle());
                message.sendToTarget();
            } else {
                Message.obtain(resultHandler, DECODE_FAILED).sendToTarget();
            }
        }
    }
}
