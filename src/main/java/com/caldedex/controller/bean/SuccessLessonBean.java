/*
 * Holds a plan list in which each PlanBean gives a week, a date and a LessonBean list. LessonBean
 * declares the same fields as GradePlanListBean's Lesson except choiceState, but it is a separate
 * type, so values must be copied field by field between them.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

public class SuccessLessonBean extends BaseBean {

    public Data data = null;

    public static class Data {
        public ArrayList<PlanBean> plan;

        public static class PlanBean {
            public String week;
            public String date;
            public ArrayList<LessonBean> lesson;

            public static class LessonBean {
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
                /**
                 * The counts are strings, so compared as text "10" sorts before "9".
                 */
                public String read_count;
                public String down_count;
            }
        }
    }


}
