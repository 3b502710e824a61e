/*
 * Carries one class id string, set by its only constructor.
 */
package com.caldedex.controller.event;

public class RefreshPlanEvent {
    public String class_id;

    public RefreshPlanEvent(String class_id) {
        this.class_id = class_id;
    }
}
