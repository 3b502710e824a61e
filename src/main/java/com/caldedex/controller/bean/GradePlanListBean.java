/*
 * Holds a course plan as a list of PlanBean entries, each a week and date with its Lesson list.
 * GradeLessonListBean also uses Lesson, so its fields shape both responses.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

/**
 * 按年级获取课程计划
 */
public class GradePlanListBean extends BaseBean {

    public Data data;

    public static class Data {

        public ArrayList<PlanBean> plan;

        public static class PlanBean {
            public String week;
            public String date;
            public ArrayList<Lesson> lesson;

            /**
             * Numeric-looking fields such as order_num, like_count and read_count are strings, so
             * they must be parsed before math or ordering; compared as text, "10" sorts before
             * "9".
             */
            public static class Lesson {
                public String topic_id;
                public String focus;
                public String keyword;
                public String summary;
                public String content;
                public String plan_status;
                public String order_num;
                public String grade_id;
                public String lesson_id;
                public String like_count;
                public String name;
                public String type;
                public String cover_url;
                public String createtime;
                public String status;
                public String plan_id;
                public String read_count;
                public String down_count;

                /**
                 * The only boolean here; it starts false on each new Lesson.
                 */
                public boolean choiceState;


            }
        }
    }
}
