/*
 * Carries a circle id and an isDel flag, both set by the constructor.
 */
package com.caldedex.controller.event;

public class SubmitGradeCircleNewMsgEvent {
    public String circle_id;
    public boolean isDel;

    public SubmitGradeCircleNewMsgEvent(String circle_id, boolean isDel) {
        this.circle_id = circle_id;
        this.isDel = isDel;
    }
}
