/*
 * Carries an int position, stored as given with no range check.
 */
package com.caldedex.controller.event;

public class RemoveMemberEvent {
    public int currentPosition;

    public RemoveMemberEvent(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
