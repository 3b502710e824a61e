/*
 * Wraps one row of the class page's multi-type list: an item type code, which the list adapter
 * reads through getItemType, plus an optional payload of any type.
 */
package com.sytero.teacher.ui.personalCenter.MineClass.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ClassInfoMultiBean<T> implements MultiItemEntity {

    public static final int TYPE_HEAD_TEACHER = 1;
    public static final int TYPE_HEAD_STUDENT = 2;
    public static final int TYPE_HEAD_STUDENT_USE_XSD = 3;
    public static final int TYPE_HEAD_STUDENT_NOT_USE_XSD = 4;
    public static final int TYPE_ITEM_TEACHER = 5;
    public static final int TYPE_ITEM_STUDENT = 6;

    public static final int TYPE_ITEM_NO_TEACHERS = 7;
    public static final int TYPE_ITEM_NO_STUDENTS = 8;
    public static final int TYPE_EMPTY_USE_STUDENTS = 9;
    public static final int TYPE_EMPTY_UNUSE_STUDENTS = 10;

    public static final int TYPE_TEACHER_INVITE = 11;

    /**
     * One of the distinct codes 1 to 11, which selects the row layout.
     */
    private int itemType;
    /**
     * Null when the one-argument constructor is used; otherwise a teacher, a baby, a Boolean flag
     * or a section title, depending on the type.
     */
    private T t;

    public ClassInfoMultiBean(int type) {
        this.itemType = type;
    }

    public ClassInfoMultiBean(int type, T t) {
        this.itemType = type;
        this.t = t;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public T getT() {
        return t;
    }
}
