/*
 * Holds the attendance response: the children's attendance items, read and written through
 * getResult and setResult, and publish_status, which AttendancePresenter treats as published when
 * it equals 1.
 */
package com.sytero.teacher.ui.learningevaluation.attendance.bean;

import java.util.List;

public class AttendanceBean {
    private List<AttendanceItemBean> attendance_users;
    private int publish_status;

    public List<AttendanceItemBean> getResult() {
        return attendance_users;
    }

    public void setResult(List<AttendanceItemBean> result) {
        this.attendance_users = result;
    }

    public int getPublish_status() {
        return publish_status;
    }

    public void setPublish_status(int publish_status) {
        this.publish_status = publish_status;
    }
}
