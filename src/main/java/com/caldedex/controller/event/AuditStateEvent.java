/*
 * Carries one class id string, stored as passed by the constructor.
 */
package com.caldedex.controller.event;

public class AuditStateEvent {
    public String class_id;

    public AuditStateEvent(String class_id) {
        this.class_id = class_id;
    }
}
