/*
 * Holds the kindergarten to join and, optionally, a class, as two nested read-only types. Unlike
 * ClassDetailsBean's school, neither nested type is Serializable, so this object cannot go into an
 * Intent as a Serializable extra.
 */
package com.caldedex.controller.bean;

/**
 * 要加入的幼儿园（及扫码带来的班级）
 */
public class JoinParkInfoBean {
    private SchoolBean school;
    /**
     * Null when no class comes with the data, so check it before reading class_id.
     */
    private ClassInfoBean class_info;

    public SchoolBean getSchool() {
        return school;
    }

    public ClassInfoBean getClass_info() {
        return class_info;
    }

    public static class SchoolBean {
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
    /**
     * A different type from the top-level ClassInfoBean in this package: it has no position field
     * and no setters. Inside this file, the name refers to this nested type.
     */
    public static class ClassInfoBean {
        private String class_id;
        private String class_name;

        public String getClass_id() {
            return class_id;
        }

        public String getClass_name() {
            return class_name;
        }

    }
}
