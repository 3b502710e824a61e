/*
 * Read-only record for one child in a class listing. Its id, name and avatar URL are filled by
 * deserialization, since only getters exist.
 */
package com.sytero.teacher.ui.personalCenter.MineClass.bean;

/**
 * 班级宝贝，字段名与 /api/class/detail 返回的 JSON 键一致
 */
public class ClassBabyBean {

    private String user_id;
    private String name;
    private String head_img;

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getHead_img() {
        return head_img;
    }
}
