/*
 * Holds evaluation history grouped by date: each ItemsBean is one plan_date with the coursewares
 * attended that day. Both plan_date and has_class_report_week appear at both levels. The per-day
 * copies are read-only, while the per-courseware copies have setters, so a caller can copy a day's
 * values onto its entries.
 */
package com.caldedex.controller.bean;

import java.util.List;

/**
 * 历史评价记录（按日期分组）；babys 为当日班级幼儿数
 */
public class HistoryRecordBean {
    private List<ItemsBean> items;
    /**
     * Held once at the top of the response rather than in each ItemsBean.
     */
    private int babys;

    public List<ItemsBean> getItems() {
        return items;
    }

    public int getBabys() {
        return babys;
    }

    public static class ItemsBean {
        private String plan_date;
        private boolean has_class_report_week;
        private List<AttendanceCoursewaresBean> attendance_coursewares;

        public String getPlan_date() {
            return plan_date;
        }

        public boolean isHas_class_report_week() {
            return has_class_report_week;
        }

        public List<AttendanceCoursewaresBean> getAttendance_coursewares() {
            return attendance_coursewares;
        }

        public static class AttendanceCoursewaresBean {
            private int id;
            private String plan_date;
            private int courseware_id;
            private CoursewareBean courseware;
            private String evaluated_at;
            private EvaluatedUserBean evaluated_user;
            private int status;
            /**
             * Read-only here, unlike in AddSelfCommentBean, where a field of the same name has a
             * setter.
             */
            private int class_week_report_id;
            private boolean has_class_report_week;

            public int getId() {
                return id;
            }

            public String getPlan_date() {
                return plan_date;
            }

            /**
             * Lets a caller copy the day's plan_date onto an entry that lacks one.
             */
            public void setPlan_date(String plan_date) {
                this.plan_date = plan_date;
            }

            public int getCourseware_id() {
                return courseware_id;
            }

            public CoursewareBean getCourseware() {
                return courseware;
            }

            public String getEvaluated_at() {
                return evaluated_at;
            }

            public EvaluatedUserBean getEvaluated_user() {
                return evaluated_user;
            }

            public int getStatus() {
                return status;
            }

            public int getClass_week_report_id() {
                return class_week_report_id;
            }

            public boolean isHas_class_report_week() {
                return has_class_report_week;
            }

            /**
             * Mirrors the day-level flag, which has no setter. Only this per-entry value can
             * change after parsing.
             */
            public void setHas_class_report_week(boolean has_class_report_week) {
                this.has_class_report_week = has_class_report_week;
            }

            public static class CoursewareBean {
                private String name;

                public String getName() {
                    return name;
                }

            }
            public static class EvaluatedUserBean {
                private String name;

                public String getName() {
                    return name;
                }

            }
        }
    }
}
