/*
 * Gives scan feedback: a 150 ms beep at half volume on the music stream, only when the ringer mode
 * is normal, then a 200 ms vibration whatever the ringer mode. The ToneGenerator is created on
 * first use and kept until close releases it.
 */
package com.sytero.teacher.ui.zxing.dtr.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * 扫码成功时的提示音和振动；静音或振动模式下不响
 */
public class BeepManager {

    private static final int BEEP_DURATION = 150;
    private static final long VIBRATE_DURATION = 200L;

    private final Activity activity;
    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    public synchronized void playBeepSoundAndVibrate() {
        AudioManager audioService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioService != null && audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            try {
                if (toneGenerator == null) {
                    toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME / 2);
                }
                // startTone returns at once, and the tone stops by itself after BEEP_DURATION
                // milliseconds.
                toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_DURATION);
            } catch (RuntimeException e) {
                // 部分设备无法创建 ToneGenerator，只振动
                toneGenerator = null;
            }
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * The tone generator holds native audio resources until released; a later beep creates a new
     * one.
     */
    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
