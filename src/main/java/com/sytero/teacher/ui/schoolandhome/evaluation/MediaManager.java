/*
 * Plays one audio clip at a time from a file path or network address through a lazily created
 * shared instance. Each playSound call first releases the previous player, then builds, prepares
 * and starts a new one on the calling thread.
 */
package com.sytero.teacher.ui.schoolandhome.evaluation;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 语音播放：本地文件或网络地址
 */
public class MediaManager {

    private static MediaManager instance;
    private MediaPlayer mMediaPlayer;

    public static MediaManager getInstance() {
        if (instance == null) {
            instance = new MediaManager();
        }
        return instance;
    }

    /**
     * 播放语音
     */
    public void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        // Releasing first keeps only one player alive, so starting a new clip cuts off the one
        // that is playing.
        release();
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setDataSource(filePath);
            // prepare() blocks until the source is ready, which for a network address means
            // waiting on the network on the calling thread; any setup error is only printed and
            // leaves an unstarted player until the next release.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止并释放
     */
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
