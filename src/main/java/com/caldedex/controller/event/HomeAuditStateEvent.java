/*
 * Carries one class id string, same shape as AuditStateEvent.
 */
package com.caldedex.controller.event;

public class HomeAuditStateEvent {
    public String class_id;

    public HomeAuditStateEvent(String class_id) {
        this.class_id = class_id;
    }
}
