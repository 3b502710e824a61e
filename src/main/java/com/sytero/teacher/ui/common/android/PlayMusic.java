/*
 * Plays one asset sound as soon as it is constructed: the constructor opens the asset, prepares a
 * MediaPlayer synchronously and starts it. The player releases itself when playback completes. An
 * IOException from opening or preparing is printed, and nothing plays.
 */
package com.sytero.teacher.ui.common.android;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 播放 assets 中的提示音（扫码成功）
 */
public class PlayMusic {
    private MediaPlayer mediaPlayer;

    public PlayMusic(Context context, String assetName) {
        try {
            AssetFileDescriptor afd = context.getAssets().openFd(assetName);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The descriptor can be closed once setDataSource returns.
            afd.close();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
