/*
 * Wraps a DataBean whose reminded int is read and written only through its getter and setter.
 */
package com.caldedex.controller.bean;

public class RemindBean extends BaseBean {
    public DataBean data;
    private int server_time;
    private int error_code;
    private Object error;
    //学情报告是否发提醒
    public static class DataBean {
        /**
         * Defaults to 0 when never set.
         */
        private int reminded;

        public int getReminded() {
            return reminded;
        }

        public void setReminded(int reminded) {
            this.reminded = reminded;
        }


    }

}
