/*
 * Lists courseware that can be added as custom evaluation activities, grouped under named themes.
 * Each group holds coursewares, each with an int id and a name.
 */
package com.caldedex.controller.bean;

import java.util.List;

/**
 * 可添加的自定义评价活动（按主题分组）
 */
public class SelfCommentListBean extends BaseBean {
    public List<SelfCommentBean> data;

    public static class SelfCommentBean {
        private String name;
        private List<CoursewaresBean> coursewares;

        public String getName() {
            return name;
        }

        public List<CoursewaresBean> getCoursewares() {
            return coursewares;
        }

        public static class CoursewaresBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

        }
    }
}
