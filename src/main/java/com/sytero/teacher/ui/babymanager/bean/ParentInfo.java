/*
 * Plain holder of a parent's phone and relation. It offers a no-argument constructor and one that
 * fills both fields, and has getters and setters only.
 */
package com.sytero.teacher.ui.babymanager.bean;

/**
 * 家长的手机号和与宝贝的关系，以 JSON 数组提交到 parents 字段，字段名即接口的键
 */
public class ParentInfo {

    private String phone;
    private String relation;

    public ParentInfo() {
    }

    public ParentInfo(String phone, String relation) {
        this.phone = phone;
        this.relation = relation;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }
}
