/*
 * Carries one album id string, stored as the constructor receives it.
 */
package com.caldedex.controller.event;

public class DelAlbumEvent {
    public String album_id;

    public DelAlbumEvent(String album_id) {
        this.album_id = album_id;
    }
}
