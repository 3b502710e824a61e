/*
 * Carries one int named review, stored exactly as passed to the constructor.
 */
package com.caldedex.controller.event;

public class AddHomeGuideEvent {
    public int review;

    public AddHomeGuideEvent(int review) {
        this.review = review;
    }
}
