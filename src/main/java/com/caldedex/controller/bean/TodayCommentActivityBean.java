/*
 * Wraps one activity record in the public data field, on top of whatever BaseBean carries.
 * ActivityBean holds an id, a result code, a plan date string, an attendance flag and two lists
 * whose element types come from nested classes of AddSelfCommentBean and TodayCommentBean, so
 * changing those classes reshapes this one.
 */
package com.caldedex.controller.bean;

import java.util.List;

public class TodayCommentActivityBean extends BaseBean{
    /**
     * Null until assigned, so readers must check it before calling into ActivityBean.
     */
    public ActivityBean data;

    public static class ActivityBean{

        private int id;
        private  int result;
        private String plan_date;
        private int is_attended;
        private List<AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean> attendance_coursewares;
        /**
         * The accessors for this field are getBabyUserBeans and setBabyUserBeans, so anything that
         * maps by field name sees babys while code sees the accessor names, and renaming one
         * leaves the other unchanged.
         */
        private List<TodayCommentBean.DataBean.ResultBean.BabyUserBean > babys;
        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPlan_date() {
            return plan_date;
        }

        public void setPlan_date(String plan_date) {
            this.plan_date = plan_date;
        }

        public int getIs_attended() {
            return is_attended;
        }

        public void setIs_attended(int is_attended) {
            this.is_attended = is_attended;
        }

        public List<AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean> getAttendance_coursewares() {
            return attendance_coursewares;
        }

        public void setAttendance_coursewares(List<AddSelfCommentBean.SelfCommentDataBean.SelfCommentBean> attendance_coursewares) {
            this.attendance_coursewares = attendance_coursewares;
        }

        public List<TodayCommentBean.DataBean.ResultBean.BabyUserBean> getBabyUserBeans() {
            return babys;
        }

        public void setBabyUserBeans(List<TodayCommentBean.DataBean.ResultBean.BabyUserBean> babyUserBeans) {
            this.babys = babyUserBeans;
        }
    }
}
