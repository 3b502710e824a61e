/*
 * Records microphone audio to AMR-NB files in a voice folder on external storage, naming each file
 * after the user id and the start time. startRecord begins a recording and a polling loop every
 * 200 ms on the main thread that reports a volume level and elapsed seconds. stopRecord and
 * cancelRecord both end it through releaseRecorder, which also stops the loop. Only a stop whose
 * MediaRecorder.stop() succeeded hands the bare file name to the listener; a failed stop or a
 * cancel deletes the file.
 */
package com.sytero.teacher.ui.schoolandhome.evaluation;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * 录音工具：录到 sdcard/ishuidi/voice/ 下，结束时只回调文件名
 */
public class RecoderUtils {

    private static final int SPACE = 200;// 音量刷新间隔（毫秒）

    private String mUserId;
    private String mDirPath;
    private String mFileName;
    private MediaRecorder mMediaRecorder;
    private long mStartTime;
    private boolean mStopOk;
    private OnAudioStatusUpdateListener audioStatusUpdateListener;
    /**
     * Bound to the main looper, so onUpdate always runs on the UI thread whatever thread started
     * the recording.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mUpdateStatusTimer = new Runnable() {
        public void run() {
            updateMicStatus();
        }
    };

    public RecoderUtils(String userId) {
        this.mUserId = userId;
        this.mDirPath = Environment.getExternalStorageDirectory().toString() + "/ishuidi/voice/";
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener audioStatusUpdateListener) {
        this.audioStatusUpdateListener = audioStatusUpdateListener;
    }

    /**
     * 开始录音
     */
    public void startRecord() {
        // A non-null recorder means a recording is running, so a second start is ignored instead
        // of opening a second file.
        if (mMediaRecorder != null) {
            return;
        }
        File dir = new File(mDirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Example: user id "u1" at millisecond time t gives the name u1_t.amr; the name is kept so
        // stop and cancel can find the same file.
        mFileName = mUserId + "_" + System.currentTimeMillis() + ".amr";
        try {
            mMediaRecorder = new MediaRecorder();
            // MediaRecorder needs this order: audio source, output format, encoder and output
            // file, and only then prepare and start.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(mDirPath + mFileName);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            mStartTime = System.currentTimeMillis();
            updateMicStatus();
        } catch (Exception e) {
            e.printStackTrace();
            // Releasing on failure sets mMediaRecorder back to null, so the next startRecord call
            // can try again.
            releaseRecorder();
        }
    }

    /**
     * 停止录音，成功时回调文件名；重复调用不会再次回调
     */
    public void stopRecord() {
        if (mMediaRecorder == null) {
            return;
        }
        releaseRecorder();
        // mStopOk was just set by releaseRecorder; false means stop() threw, so the file is
        // treated as unusable, deleted, and no callback fires.
        if (!mStopOk) {
            File file = new File(mDirPath + mFileName);
            if (file.exists()) {
                file.delete();
            }
            return;
        }
        if (audioStatusUpdateListener != null) {
            // Only the file name is passed, not the full path, so the receiver must add the
            // directory itself.
            audioStatusUpdateListener.onStop(mFileName);
        }
    }

    /**
     * 取消录音，删除文件
     */
    public void cancelRecord() {
        if (mMediaRecorder == null) {
            return;
        }
        releaseRecorder();
        File file = new File(mDirPath + mFileName);
        if (file.exists()) {
            file.delete();
        }
    }

    private void releaseRecorder() {
        // Removing the pending poll first keeps updateMicStatus from touching the recorder while
        // it is being released.
        mHandler.removeCallbacks(mUpdateStatusTimer);
        mStopOk = false;
        try {
            mMediaRecorder.stop();
            mStopOk = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // release runs even when stop failed, and nulling the field is what turns later stop and
        // cancel calls into no-ops.
        mMediaRecorder.release();
        mMediaRecorder = null;
    }

    /**
     * 更新音量等级和录音秒数
     */
    private void updateMicStatus() {
        if (mMediaRecorder == null) {
            return;
        }
        int db = 0;
        // getMaxAmplitude returns the peak since its previous call, so each 200 ms tick measures
        // only its own interval.
        double ratio = (double) mMediaRecorder.getMaxAmplitude();
        if (ratio > 1) {
            // Example: amplitude 1000 gives 20 × log10(1000) = 60 and a reported level of 60 / 20
            // + 1 = 4. The maximum of 32767 gives 90 and level 5, and an amplitude of 0 or 1 keeps
            // db at 0 and gives level 1.
            db = (int) (20 * Math.log10(ratio));
        }
        int seconds = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onUpdate(db / 20 + 1, seconds);
        }
        // The loop reschedules itself; the check stops it if the listener ended the recording
        // inside onUpdate.
        if (mMediaRecorder != null) {
            mHandler.postDelayed(mUpdateStatusTimer, SPACE);
        }
    }

    public interface OnAudioStatusUpdateListener {
        /**
         * 录音中
         *
         * @param db   音量等级
         * @param time 录音秒数
         */
        void onUpdate(int db, int time);

        /**
         * 停止录音
         *
         * @param filePath 文件名
         */
        void onStop(String filePath);
    }
}
