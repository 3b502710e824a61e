/*
 * Result whose data holds a list of DayPlanBean LessonArticleBean entries; every type along that
 * chain implements Serializable.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ArticleBean extends BaseBean implements Serializable{
    public DataBean data;

    public static class DataBean implements Serializable{
        public ArrayList<DayPlanBean.Data.PlanBean.OtherLessonBean.LessonArticleBean> article;
    }
}
