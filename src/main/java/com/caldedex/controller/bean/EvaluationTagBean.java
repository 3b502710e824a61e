/*
 * Holds a list of evaluation labels and a from/to date range under Data. Each LabelBean may carry
 * a LabelRecordBean that records an evaluation made with that label. The types have no methods, so
 * callers read and write the public fields directly.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

/**
 * 老师 首页评价标签
 *
 */
public class EvaluationTagBean extends BaseBean {


    public Data data;


    public static class Data {
        /**
         * Null until assigned, so readers must tell a missing list apart from an empty one.
         */
        public ArrayList<LabelBean> label_list;
        public String from_date;
        public String to_date;
    }

    public static class LabelBean {
        public int evaluate_label_id;
        public String evaluate_label_name;
        public int evaluate_schedule_id;
        public int school_grade_id;
        public String icon_url;
        public String sticker_url;
        public String createtime;
        public String updatetime;
        public String endtime;
        public String starttime;
        public String representation;//评价标签显示名称
        public String content_url;//评语跳转详情链接
        /**
         * Has no initializer, so it stays null for any label that has no record attached.
         */
        public LabelRecordBean label_record;//在评价完成时，会记录评价数据


        public static class LabelRecordBean {
            public String teacher_user_id;
            public String baby_user_id;
            public String class_id;
            public int evaluate_label_id;

            public String updatetime;
            public String createtime;
            public String recordtime;
            public int evaluate_record_id;

        }
    }
}
