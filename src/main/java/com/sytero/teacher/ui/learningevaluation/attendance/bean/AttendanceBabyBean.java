/*
 * A read-only holder for a name and a head image; with no setters, its fields stay null unless
 * filled reflectively.
 */
package com.sytero.teacher.ui.learningevaluation.attendance.bean;

/**
 * 考勤宝贝信息
 */
public class AttendanceBabyBean {
    private String name;
    private String head_img;

    public String getName() {
        return name;
    }

    public String getHead_img() {
        return head_img;
    }
}
