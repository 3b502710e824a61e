/*
 * Plain holder of the name and sex entered for a baby being added, with getters and setters only.
 */
package com.sytero.teacher.ui.babymanager.bean;

/**
 * 添加宝贝时填写的宝贝信息
 */
public class BabyInfo {

    private String name;
    /**
     * -1：未选择；1：男；0：女
     */
    private int sex = -1;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
