/*
 * Read-only record for one class teacher with name, avatar, phone and position. It is filled by
 * deserialization, since only getters exist and nothing in the class sets the fields.
 */
package com.sytero.teacher.ui.personalCenter.MineClass.bean;

/**
 * 班级老师，字段名与 /api/class/detail 返回的 JSON 键一致
 */
public class ClassTeacherBean {

    private String name;
    private String head_img;
    private String phone;
    private String position;

    public String getName() {
        return name;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getPhone() {
        return phone;
    }

    public String getPosition() {
        return position;
    }
}
