/*
 * Holds one child's id, attendance status and nested AttendanceBabyBean. Only status has a setter,
 * so it is the one field code can change after loading.
 */
package com.sytero.teacher.ui.learningevaluation.attendance.bean;

/**
 * 一个宝贝的考勤状态，status 0 缺勤 1 出勤
 */
public class AttendanceItemBean {
    private String baby_user_id;
    private int status;
    private AttendanceBabyBean baby_user;

    public String getBaby_user_id() {
        return baby_user_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public AttendanceBabyBean getBaby_user() {
        return baby_user;
    }
}
