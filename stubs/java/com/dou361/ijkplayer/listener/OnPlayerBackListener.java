// Stand-in for the ijkplayer view library (not served): only the members this app calls; nothing is played.
package com.dou361.ijkplayer.listener;

public interface OnPlayerBackListener {
    void onPlayerBack();
}
