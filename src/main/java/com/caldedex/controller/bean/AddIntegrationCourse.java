/*
 * Result whose DataBean lists planned lessons; each planLessonBean ties a plan, a lesson and a
 * class to a date and week, with an optional resource_info holding one resource id.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

/**
 * 一体化课程
 */
public class AddIntegrationCourse extends BaseBean {
    public DataBean data;

    /**
     * DataBean, planLessonBean and ResourceInfoBean are inner classes, not static, so creating any
     * of them with new needs an AddIntegrationCourse instance.
     */
    public  class  DataBean{
        public ArrayList<planLessonBean> plan_lesson;
    }

    public class planLessonBean
    {
        public String  plan_id;
        public String  lesson_id;
        public   String   class_id	  ;
        public   String   date	  ;
        public   String   week	  ;
        public   String   type	  ;
        public   String   data	  ;//文章列表id、主题名称、课程表id
        public String  article_id;
        public   String   status	  ;//课程是否已经开始（1-已法布、2-明天、3-今天、4-未开始
        public ResourceInfoBean resource_info;

    }
    public class ResourceInfoBean
    {
        public String resource_id;
    }
}
