/*
 * Serializable row data for a multi-class list: grade, id, name, and flags for checked and title
 * rows.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import java.io.Serializable;

/**
 * 班级圈多班级列表
 */
class ClassesBean implements Serializable {
    public int gradeId;
    public String classId;
    public String name;
    public boolean check = false;//多班级列表用：选中状态
    public boolean title = false;//多班级列表用：是否为标题栏
}
