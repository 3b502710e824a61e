/*
 * Carries a list of GradeCircleBean items stored by reference, so later changes by the sender show
 * through.
 */
package com.caldedex.controller.event;

import com.caldedex.controller.bean.GradeCircleListBean;

import java.util.ArrayList;

public class GradeCircleNewMsgEvent {
    public ArrayList<GradeCircleListBean.GradeCircleBean> dataList;

    public GradeCircleNewMsgEvent(ArrayList<GradeCircleListBean.GradeCircleBean> dataList) {
        this.dataList = dataList;
    }
}
