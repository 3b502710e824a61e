/*
 * Wraps a lesson list that reuses GradePlanListBean's nested Lesson type, so edits to that type
 * change this shape too.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

/**
 * 按年级ID、月份获取课程
 */

public class GradeLessonListBean extends BaseBean {

    public Data data;

    public static class Data {
        public ArrayList<GradePlanListBean.Data.PlanBean.Lesson> lessons;

    }

}
