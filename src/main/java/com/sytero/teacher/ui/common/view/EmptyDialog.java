/*
 * Non-cancellable dialog with a fixed layout. After each show() it waits DELAY milliseconds (1.5
 * seconds), then either passes itself to the registered Listener, which decides what to do, or
 * dismisses itself if no listener is set.
 */
package com.sytero.teacher.ui.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sytero.teacher.R;

/**
 * 短暂显示的“保存成功”提示框，到时回调 Listener.onTimeOut
 */
public class EmptyDialog extends Dialog {
    private static final long DELAY = 1500;

    public interface Listener {
        void onTimeOut(Dialog dialog);
    }

    private Listener listener;
    /**
     * Bound to the main looper so the delayed callback runs on the UI thread, where dialog calls
     * must be made.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public EmptyDialog(Context context) {
        super(context, R.style.BottomDialog);
        setContentView(R.layout.dialog_empty);
        setCancelable(false);
    }

    /**
     * Returns this so the call can be chained before show(). The listener is read only when the
     * delay fires, so setting it after show() still takes effect.
     */
    public EmptyDialog setOnDelayListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        super.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTimeOut(EmptyDialog.this);
                } else {
                    dismiss();
                }
            }
        }, DELAY);
    }
}
