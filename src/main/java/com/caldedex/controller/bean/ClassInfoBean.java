/*
 * Mutable Serializable holder for a class and position being applied for. Unlike the response
 * beans, every field has a setter, so the object can be built up field by field and then passed as
 * a Serializable extra.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;

/**
 * 申请加入的班级及职务
 */
public class ClassInfoBean implements Serializable {
    private String class_id;
    private String class_name;
    private String position;

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

}
