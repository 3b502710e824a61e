/*
 * Lists a school's classes grouped by grade: each ResultBean names a grade and holds its classes.
 * The class does not extend BaseBean, and its list is read at the top level through getResult
 * rather than through a data field.
 */
package com.caldedex.controller.bean;

import java.util.List;

/**
 * 学校全部班级（按年级分组）
 */
public class ClassListAllBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String grade_name;
        private List<ClassesBean> classes;

        public String getGrade_name() {
            return grade_name;
        }

        public List<ClassesBean> getClasses() {
            return classes;
        }

        public static class ClassesBean {
            private String class_id;
            private String class_name;
            /**
             * A raw int per class; no meaning for its values is fixed here.
             */
            private int status;

            public String getClass_id() {
                return class_id;
            }

            public String getClass_name() {
                return class_name;
            }

            public int getStatus() {
                return status;
            }

        }
    }
}
