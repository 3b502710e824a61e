/*
 * Wraps a ClassReportIdBean that holds one int id behind a getter and setter.
 */
package com.caldedex.controller.bean;

/**
 *成功获取 学情报告id
 */
public class ReportIdBean extends BaseBean {

    public ClassReportIdBean data;

    public static class ClassReportIdBean {
        //学情报告id
        private int class_report_id;

        /**
         * Returns 0 if the id was never set.
         */
        public int getClass_report_id() {
            return class_report_id;
        }

        public void setClass_report_id(int class_report_id) {
            this.class_report_id = class_report_id;
        }
    }


}
