/*
 * Carries lesson and other-lesson lists plus a fragment name string. The constructor replaces both
 * empty initial lists with its arguments, so a null argument leaves that field null, and the
 * sender's lists are shared, not copied.
 */
package com.caldedex.controller.event;

import com.caldedex.controller.bean.HomePageListBean;

import java.util.ArrayList;

public class AddLessonTomarrowEvent {
    public ArrayList<HomePageListBean.Data.PlanBean.LessonBean> lessesDataList = new ArrayList<>();
    public ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> otherLessesDataList = new ArrayList<>();
    public String fromFragment;
    public AddLessonTomarrowEvent(ArrayList<HomePageListBean.Data.PlanBean.LessonBean> lessesDataList,ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> otherLessesDataList,String fromFragment) {
        this.lessesDataList = lessesDataList;
        this.otherLessesDataList = otherLessesDataList;
        this.fromFragment = fromFragment;
    }
}
