/*
 * Carries a lesson list and a position; the constructor replaces the initial empty list and leaves
 * from null until it is assigned afterwards.
 */
package com.caldedex.controller.event;

import com.caldedex.controller.bean.GradePlanListBean;

import java.util.ArrayList;

public class AddLessonEvent {
    public ArrayList<GradePlanListBean.Data.PlanBean.Lesson> addLessonList = new ArrayList<>();
    public int position;
    public String from;// 发出的标签页："duty"、"month"、"all"，只有该页接收

    public AddLessonEvent(ArrayList<GradePlanListBean.Data.PlanBean.Lesson> addLessonList, int position) {
        this.addLessonList = addLessonList;
        this.position = position;
    }
}
