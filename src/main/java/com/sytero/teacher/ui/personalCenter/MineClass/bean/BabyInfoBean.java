/*
 * Read-only holder for one child's profile: id, name, avatar, sex and birthday, a nested School
 * record with class and enrolment details, and the child's parents. The class has getters but no
 * setters or constructor, so its fields can only be filled from outside, through deserialization.
 */
package com.sytero.teacher.ui.personalCenter.MineClass.bean;

import java.util.List;

/**
 * 宝贝信息，字段名与 /api/class/baby/info 返回的 JSON 键一致
 */
public class BabyInfoBean {

    private String user_id;
    private String name;
    private String head_img;
    /**
     * 1：男；0：女
     */
    private int sex;
    /**
     * Kept as the raw string from the response; nothing here parses it as a date.
     */
    private String birthday;
    private School school;
    private List<BabyParentBean> parents;

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getHead_img() {
        return head_img;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public School getSchool() {
        return school;
    }

    public List<BabyParentBean> getParents() {
        return parents;
    }

    /**
     * Class and enrolment data of the child. study_status and createtime stay raw strings, and
     * createtime follows the format noted on it.
     */
    public static class School {
        private String class_id;
        private String class_name;
        private String school_adr;
        private String study_status;
        /**
         * 入园时间 yyyy-MM-dd HH:mm:ss
         */
        private String createtime;

        public String getClass_id() {
            return class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getSchool_adr() {
            return school_adr;
        }

        public String getStudy_status() {
            return study_status;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
