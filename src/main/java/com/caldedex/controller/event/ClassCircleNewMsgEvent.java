/*
 * Carries an update string and a class id, both stored as passed.
 */
package com.caldedex.controller.event;

public class ClassCircleNewMsgEvent {
    public String updateStr;
    public String classId;

    public ClassCircleNewMsgEvent(String updateStr, String classId) {
        this.updateStr = updateStr;
        this.classId = classId;
    }
}
