/*
 * Carries an int count, stored as given with no bounds check.
 */
package com.caldedex.controller.event;

public class ReviewMessageEvent {
    public int count;

    public ReviewMessageEvent(int count) {
        this.count = count;
    }
}
