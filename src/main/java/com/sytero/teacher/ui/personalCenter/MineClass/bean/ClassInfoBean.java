/*
 * Holds the class details returned by the class detail endpoint: identifiers, name, counts, the
 * teacher list, and the babies split into used and unused lists. ClassInfoPresenter reads only the
 * teachers and babies, through their getters, to build its sectioned list.
 */
package com.sytero.teacher.ui.personalCenter.MineClass.bean;

import java.util.List;

public class ClassInfoBean {

    private String class_id;
    private String school_id;
    private String class_name;
    private int student_count;
    private int teacher_count;
    /**
     * May be null or empty; in either case the presenter shows a no-teachers row instead of
     * teacher items.
     */
    private List<ClassTeacherBean> teachers;
    /**
     * A single object, not a list, that groups two lists. If it is null, or both of its lists are
     * null or empty, the presenter treats the class as having no babies.
     */
    private ClassInfoBean.Baby babies;

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public int getStudent_count() {
        return student_count;
    }

    public void setStudent_count(int student_count) {
        this.student_count = student_count;
    }

    public int getTeacher_count() {
        return teacher_count;
    }

    public void setTeacher_count(int teacher_count) {
        this.teacher_count = teacher_count;
    }

    public List<ClassTeacherBean> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<ClassTeacherBean> teachers) {
        this.teachers = teachers;
    }

    public ClassInfoBean.Baby getBabies() {
        return babies;
    }

    public void setBabies(ClassInfoBean.Baby babies) {
        this.babies = babies;
    }

    /**
     * Container for the two baby groups; each list may independently be null or empty.
     */
    public static class Baby {
        private List<ClassBabyBean> used;
        private List<ClassBabyBean> unused;

        public List<ClassBabyBean> getUsed() {
            return used;
        }

        public void setUsed(List<ClassBabyBean> used) {
            this.used = used;
        }

        public List<ClassBabyBean> getUnused() {
            return unused;
        }

        public void setUnused(List<ClassBabyBean> unused) {
            this.unused = unused;
        }
    }

}
