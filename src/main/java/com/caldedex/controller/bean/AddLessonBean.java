package com.caldedex.controller.bean;

import java.util.ArrayList;

public class AddLessonBean extends BaseBean {

    /**
     * data is the array itself, not an object wrapping it.
     */
    public ArrayList<LessonBean> data;

    public static class LessonBean {
        public String plan_id;//课表id
        public String lesson_id;//课程id
        public String class_id;//班级id
        public String date;//课程日期
        public String week;//课程星期
        /**
         * Stored as an int here, while plan_id and the other ids are strings.
         */
        public int status;// 课程状态 0-书签、1-日历，日历添加完成课程
        public int type;//课程安排的类型 1-主题、2-课程
    }
}
