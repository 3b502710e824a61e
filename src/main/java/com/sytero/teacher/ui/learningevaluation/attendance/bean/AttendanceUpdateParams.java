/*
 * One entry of the attendance update payload. Gson writes its two fields under their field names,
 * baby_user_id and status, inside the array that AttendancePresenter sends as attends.
 */
package com.sytero.teacher.ui.learningevaluation.attendance.bean;

public class AttendanceUpdateParams {
    private String baby_user_id;
    private int status;

    public AttendanceUpdateParams(String baby_user_id, int status) {
        this.baby_user_id = baby_user_id;
        this.status = status;
    }

    public String getBaby_user_id() {
        return baby_user_id;
    }

    public void setBaby_user_id(String baby_user_id) {
        this.baby_user_id = baby_user_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
