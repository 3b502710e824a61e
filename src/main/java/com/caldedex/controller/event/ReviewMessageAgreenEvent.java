/*
 * Carries a status as a String, not a number, stored as passed.
 */
package com.caldedex.controller.event;

public class ReviewMessageAgreenEvent {
    public String status;

    public ReviewMessageAgreenEvent(String status) {
        this.status = status;
    }
}
