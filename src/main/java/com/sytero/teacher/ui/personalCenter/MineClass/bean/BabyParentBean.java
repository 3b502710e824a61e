/*
 * Read-only record for one parent linked to a child: identity, phone, avatar, relation to the
 * child and a used/unused flag. It has only getters, so its values come from deserialization.
 */
package com.sytero.teacher.ui.personalCenter.MineClass.bean;

/**
 * 宝贝的家长，字段名与 /api/class/baby/info 返回的 JSON 键一致
 */
public class BabyParentBean {

    private String user_id;
    private String name;
    private String phone;
    private String head_img;
    private String relation;
    /**
     * 1：已使用；0：未使用
     */
    private int is_used;

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getRelation() {
        return relation;
    }

    public int getIs_used() {
        return is_used;
    }
}
