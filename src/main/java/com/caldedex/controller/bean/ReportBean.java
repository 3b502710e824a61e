/*
 * Wraps a DataBean that holds one detail URL string, reached through its getter and setter.
 */
package com.caldedex.controller.bean;

/**
 * 学情报告
 */
public class ReportBean extends BaseBean {
    public DataBean data;
    private int server_time;
    private int error_code;
    private Object error;
    //学情报告

    public static class DataBean {

        /**
         * Null until set, since it has no initializer.
         */
        private String class_report_detail_url;

        public String getClass_report_detail_url() {
            return class_report_detail_url;
        }

        public void setClass_report_detail_url(String class_report_detail_url) {
            this.class_report_detail_url = class_report_detail_url;
        }
    }
}
