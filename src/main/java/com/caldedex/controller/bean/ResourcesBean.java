/*
 * Serializable wrapper whose DataBean holds a list of ResBean entries, reused from DayPlanBean's
 * nested types.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ResourcesBean extends BaseBean implements Serializable {

    public DataBean data;

    /**
     * 课程封面
     */
    public static class DataBean implements Serializable {
        public ArrayList<DayPlanBean.Data.PlanBean.OtherLessonBean.ResBean> res;
    }
}
