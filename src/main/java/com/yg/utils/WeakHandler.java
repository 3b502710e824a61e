/*
 * Wraps a main-looper Handler that reaches its callback only through a weak reference. The wrapper
 * holds the callback strongly, so messages are handled while the wrapper is reachable. Once both
 * are unreachable, queued messages are dropped instead of keeping the callback alive.
 */
package com.yg.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 只弱引用回调的 Handler，避免持有 Activity 造成泄漏
 */
public class WeakHandler {

    private final Handler mHandler;
    // 回调由本对象强引用（本对象随 Activity 释放），内部 Handler 只弱引用它
    private final Handler.Callback mCallback;

    public WeakHandler(Handler.Callback callback) {
        mCallback = callback;
        mHandler = new ExecHandler(new WeakReference<>(callback));
    }

    public final boolean sendMessage(Message msg) {
        return mHandler.sendMessage(msg);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return mHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final void removeMessages(int what) {
        mHandler.removeMessages(what);
    }

    private static class ExecHandler extends Handler {
        private final WeakReference<Handler.Callback> mCallback;

        ExecHandler(WeakReference<Handler.Callback> callback) {
            // Bound to the main looper, so callbacks always run on the main thread, whichever
            // thread built this.
            super(Looper.getMainLooper());
            mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            Handler.Callback callback = mCallback.get();
            if (callback != null) {
                callback.handleMessage(msg);
            }
        }
    }
}
