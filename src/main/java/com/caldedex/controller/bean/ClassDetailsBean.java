/*
 * Holds the details of one class-join application, with the school nested as SchoolBean. Both
 * classes are Serializable, so the whole object can go into an Intent or Bundle as a Serializable
 * extra. No field has a setter, so the object is read-only from outside.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;

/**
 * 入班申请详情
 */
public class ClassDetailsBean implements Serializable {
    private int approve_id;
    private String class_id;
    private String class_name;
    private String name;
    private String position;
    private String school_id;
    /**
     * A raw int; this class attaches no meaning to its values.
     */
    private int status;
    private String apply_text;
    private SchoolBean school;

    public int getApprove_id() {
        return approve_id;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getSchool_id() {
        return school_id;
    }

    public int getStatus() {
        return status;
    }

    public String getApply_text() {
        return apply_text;
    }

    public SchoolBean getSchool() {
        return school;
    }

    /**
     * Must stay Serializable itself. Otherwise, serializing the outer object throws
     * NotSerializableException whenever school is non-null.
     */
    public static class SchoolBean implements Serializable {
        private String school_name;
        private String school_adr;
        private String province;
        private String city;
        private String area;

        public String getSchool_name() {
            return school_name;
        }

        public String getSchool_adr() {
            return school_adr;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

    }
}
