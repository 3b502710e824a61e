/*
 * Carries one photos id string, stored exactly as passed in.
 */
package com.caldedex.controller.event;

public class DelPhotosEvent {
    public String photos_id;

    public DelPhotosEvent(String photos_id) {
        this.photos_id = photos_id;
    }
}
