/*
 * Holds a category list under Data. Each IntergrationCourse gives a category's level, type, parent
 * id, id, leafs, name, status and sort.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取某年级课程跳转一体化课程
 *
 */
public class IntergrationCourseListBean extends BaseBean {
    public Data data;

    public static class Data implements Serializable {
        public ArrayList<IntergrationCourse> category;

    }

    public static class IntergrationCourse implements Serializable {
        public String category_level;
        public String category_type;
        public String category_parent_id;
        public String category_id;
        public String category_leafs;
        public String category_name;
        public String category_status;
        /**
         * A string, so ordering by it is textual: "10" comes before "9" unless it is parsed first.
         */
        public String category_sort;


    }
}
