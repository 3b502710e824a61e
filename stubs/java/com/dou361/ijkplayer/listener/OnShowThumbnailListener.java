// Stand-in for the ijkplayer view library (not served): only the members this app calls; nothing is played.
package com.dou361.ijkplayer.listener;

import android.widget.ImageView;

public interface OnShowThumbnailListener {
    void onShowThumbnail(ImageView ivThumbnail);
}
