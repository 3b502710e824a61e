/*
 * Carries two lists, lessons and other lessons. The constructor overwrites both empty initial
 * lists with its arguments, so a null argument leaves that field null rather than empty.
 */
package com.caldedex.controller.event;

import com.caldedex.controller.bean.HomePageListBean;

import java.util.ArrayList;

public class AddLessonTeachPlanEvent {
    public ArrayList<HomePageListBean.Data.PlanBean.LessonBean> lessesDataList = new ArrayList<>();
    public ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> otherLessesDataList = new ArrayList<>();

    public AddLessonTeachPlanEvent(ArrayList<HomePageListBean.Data.PlanBean.LessonBean> lessesDataList, ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> otherLessesDataList) {
        this.lessesDataList = lessesDataList;
        this.otherLessesDataList = otherLessesDataList;
    }
}
