/*
 * Carries a class id and class name in m-prefixed public fields.
 */
package com.caldedex.controller.event;

public class GradeNotifyEvent {
    public String mClassId;
    public String mClassName;

    public GradeNotifyEvent(String classId,String className) {
        mClassId = classId;
        mClassName = className;
    }
}
