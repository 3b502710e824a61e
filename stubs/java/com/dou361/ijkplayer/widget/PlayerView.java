// Stand-in for the ijkplayer view library (not served): only the members this app calls; nothing is played.
package com.dou361.ijkplayer.widget;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dou361.ijkplayer.R;
import com.dou361.ijkplayer.listener.OnPlayerBackListener;
import com.dou361.ijkplayer.listener.OnShowThumbnailListener;

/**
 * Player view over rootView: shows the thumbnail, the title bar with a back button and, once
 * startPlay is called, a line saying that nothing can be played here. The player's views are
 * taken from rootView (layout ijk_player_view) or, when rootView has none, added to it.
 */
public class PlayerView {
    private final Activity activity;
    private final View box;
    private final ImageView thumbnail;
    private final TextView title;
    private final TextView status;
    private OnPlayerBackListener playerBackListener;

    public PlayerView(Activity activity, View rootView) {
        this.activity = activity;
        View found = rootView.findViewById(R.id.ijk_player_box);
        if (found == null && rootView instanceof ViewGroup) {
            found = LayoutInflater.from(activity).inflate(R.layout.ijk_player_view, (ViewGroup) rootView, false);
            ((ViewGroup) rootView).addView(found, 0);
        }
        if (found == null) {
            found = LayoutInflater.from(activity).inflate(R.layout.ijk_player_view, null);
        }
        this.box = found;
        this.thumbnail = box.findViewById(R.id.ijk_player_thumbnail);
        this.title = box.findViewById(R.id.ijk_player_title);
        this.status = box.findViewById(R.id.ijk_player_status);
        box.findViewById(R.id.ijk_player_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerBackListener != null) {
                    playerBackListener.onPlayerBack();
                } else {
                    PlayerView.this.activity.finish();
                }
            }
        });
    }

    public PlayerView showThumbnail(OnShowThumbnailListener listener) {
        if (listener != null) {
            listener.onShowThumbnail(thumbnail);
        }
        return this;
    }

    public PlayerView setTitle(String text) {
        title.setText(text);
        return this;
    }

    public PlayerView setNetWorkTypeTie(boolean tie) {
        return this;
    }

    public PlayerView setScaleType(int scaleType) {
        return this;
    }

    public PlayerView forbidTouch(boolean forbid) {
        return this;
    }

    /**
     * The url is ignored and nothing plays, unlike ijkplayer's PlayerView, which plays this source
     * once startPlay is called.
     */
    public PlayerView setPlaySource(String url) {
        return this;
    }

    public PlayerView hideCenterPlayer(boolean hide) {
        return this;
    }

    public PlayerView setOnlyFullScreen(boolean onlyFullScreen) {
        return this;
    }

    public PlayerView setPlayerBackListener(OnPlayerBackListener listener) {
        this.playerBackListener = listener;
        return this;
    }

    /** Nothing can be played here: the status line says so. */
    public PlayerView startPlay() {
        status.setVisibility(View.VISIBLE);
        return this;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /** Nothing to leave (no full-screen switch here): the Activity handles back. */
    public boolean onBackPressed() {
        return false;
    }
}
