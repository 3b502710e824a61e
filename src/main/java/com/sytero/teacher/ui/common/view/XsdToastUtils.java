/*
 * Shows toasts on the application context for custom lengths in milliseconds. The static show*
 * helpers build a long toast and hand it to showMyToast, which re-shows it on one Timer and
 * cancels it on a second Timer after the requested time. GenericToast instead shows a single long
 * toast and posts a Handler callback that cancels it after a duration capped at 3500 ms.
 */
package com.sytero.teacher.ui.common.view;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.sytero.teacher.ui.IShuidiApplication;

import java.util.Timer;
import java.util.TimerTask;

public class XsdToastUtils {
    /**
     * Durations are in milliseconds and become the cancel delay passed to Timer.
     */
    public static final int SHORT_TIME = 2 * 1000;
    public static final int LONG_TIME = 3500;
    public static final int FIVE_SECONDS = 5 * 1000;

    public static void showToast(String text, int duration) {
        // LENGTH_LONG is used whatever the duration; the visible time comes from the cancel timer
        // in showMyToast.
        Toast toast = Toast.makeText(IShuidiApplication.context, text, Toast.LENGTH_LONG);
        showMyToast(toast, duration);
    }

    public static void showShort(String text) {
        showToast(text, SHORT_TIME);
    }

    public static void showLong(String text) {
        showToast(text, LONG_TIME);
    }

    public static void showFive(String text) {
        showToast(text, FIVE_SECONDS);
    }

    // Re-shows the toast every 3 seconds and cancels it after the given time
    private static void showMyToast(final Toast toast, final int cnt) {

        // Kept in a local so the second timer's task can stop it; without timer.cancel() the toast
        // would keep reappearing.
        final Timer timer = new Timer();
        // No initial delay and a 3000 ms period: for FIVE_SECONDS the toast is shown at 0 and 3000
        // ms, then cancelled at 5000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 3000);
        // This one-shot Timer is not stored, so nothing can cancel it early.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
            }
        }, cnt);
    }

    /**
     * Unlike showToast, returns the toast so a caller can hide it before its time runs out.
     */
    public static GenericToast show(CharSequence text, int duration) {
        GenericToast toast = GenericToast.makeText(IShuidiApplication.context, text, duration);
        toast.show();
        return toast;
    }

    static class GenericToast {
        private static final String TAG = "GenericToast";
        private static final int LENGTH_LONG_TIME = 3500;
        private Context mContext;
        private Toast mToast;
        private int mDuration = 0;
        private CharSequence mText;
        /**
         * Created in a field initializer, so the Handler binds to the looper of the constructing
         * thread, and makeText must run on a thread that has a Looper.
         */
        private Handler mHandler = new Handler();

        private GenericToast(Context context, CharSequence text, int duration) {
            mContext = context;
            // Example: 5000 is capped to 3500, while 2000 stays 2000.
            mDuration = duration > LENGTH_LONG_TIME ? LENGTH_LONG_TIME : duration;
            mText = text;
        }

        /**
         * Make a toast that shows the given text.
         *
         * @param context  The context to use.
         * @param text     The text to show.
         * @param duration How long to display the message in milliseconds, capped at
         *                 {@link #LENGTH_LONG_TIME}.
         */
        public static GenericToast makeText(@NonNull Context context, @NonNull CharSequence text,
                                            int duration) {
            return new GenericToast(context, text, duration);
        }

        public void show() {
            Log.d(TAG, "Show custom toast");
            mToast = Toast.makeText(mContext, mText, Toast.LENGTH_LONG);
            mToast.show();
            // Each show builds a new Toast and posts another hide, replacing the earlier mToast
            // reference.
            mHandler.postDelayed(hideRunnable, mDuration);
        }

        public void hide() {
            Log.d(TAG, "Hide custom toast");
            // Guards against hide being called before show, when no Toast exists yet.
            if (mToast != null) {
                mToast.cancel();
            }
        }

        private Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                hide();
            }
        };
    }
}
