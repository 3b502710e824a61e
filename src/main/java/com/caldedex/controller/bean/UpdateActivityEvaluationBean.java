/*
 * Holds one evaluation record in the public data field. DataBean keeps ids, string timestamps, a
 * numeric status with a separate text form, a total and a nested AttendanceBean for the linked
 * attendance. Every field sits behind a plain getter and setter with no checks, so any value,
 * including null or zero, passes through unchanged.
 */
package com.caldedex.controller.bean;

public class UpdateActivityEvaluationBean extends BaseBean{

        /**
         * Null until assigned; DataBean and AttendanceBean are static nested classes, so each can
         * be built without an outer instance.
         */
        public DataBean data;

        public static class DataBean {

            private int id;
            /**
             * Timestamps in this class are Strings stored as given, with no parsing or format
             * check.
             */
            private String created_at;
            private String updated_at;
            /**
             * Links to an attendance by number; the nested attendance carries its own id, and
             * nothing here checks that the two match.
             */
            private int attendance_id;
            private int courseware_id;
            private int type;
            private String evaluated_at;
            /**
             * Unlike the other ids in this class it is a String, so compare it with equals rather
             * than ==.
             */
            private String evaluated_user_id;
            /**
             * Typed Object, like revoked_at and deleted_at, so a caller must check the runtime
             * type before casting; null means no value was set.
             */
            private Object sent_at;
            private Object revoked_at;
            private Object deleted_at;
            /**
             * status and status_text are stored independently, so setting one leaves the other as
             * it was.
             */
            private int status;
            private String status_text;
            private int class_week_report_id;
            private AttendanceBean attendance;
            /**
             * An int, so it reads 0 both when unset and when the count really is zero.
             */
            private int total;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public int getAttendance_id() {
                return attendance_id;
            }

            public void setAttendance_id(int attendance_id) {
                this.attendance_id = attendance_id;
            }

            public int getCourseware_id() {
                return courseware_id;
            }

            public void setCourseware_id(int courseware_id) {
                this.courseware_id = courseware_id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getEvaluated_at() {
                return evaluated_at;
            }

            public void setEvaluated_at(String evaluated_at) {
                this.evaluated_at = evaluated_at;
            }

            public String getEvaluated_user_id() {
                return evaluated_user_id;
            }

            public void setEvaluated_user_id(String evaluated_user_id) {
                this.evaluated_user_id = evaluated_user_id;
            }

            /**
             * Returns the raw Object; cast only after an instanceof check, or a ClassCastException
             * follows.
             */
            public Object getSent_at() {
                return sent_at;
            }

            public void setSent_at(Object sent_at) {
                this.sent_at = sent_at;
            }

            public Object getRevoked_at() {
                return revoked_at;
            }

            public void setRevoked_at(Object revoked_at) {
                this.revoked_at = revoked_at;
            }

            public Object getDeleted_at() {
                return deleted_at;
            }

            public void setDeleted_at(Object deleted_at) {
                this.deleted_at = deleted_at;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getStatus_text() {
                return status_text;
            }

            public int getClass_week_report_id() {
                return class_week_report_id;
            }

            public void setClass_week_report_id(int class_week_report_id) {
                this.class_week_report_id = class_week_report_id;
            }

            /**
             * Writes only the text; getStatus still returns whatever number setStatus stored last.
             */
            public void setStatus_text(String status_text) {
                this.status_text = status_text;
            }

            /**
             * May return null when no attendance was set, so guard before reading its fields.
             */
            public AttendanceBean getAttendance() {
                return attendance;
            }

            public void setAttendance(AttendanceBean attendance) {
                this.attendance = attendance;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            /**
             * Describes the attendance linked by attendance_id: class and school ids are Strings
             * while its own id is an int, and publish_status and is_attended are ints that default
             * to 0.
             */
            public static class AttendanceBean {
                private int id;
                private String created_at;
                private String updated_at;
                /**
                 * A String id, unlike the int ids in DataBean, so compare it with equals.
                 */
                private String class_id;
                private String plan_date;
                private String school_id;
                /**
                 * Kept as raw text with no parsing, so callers own any date format handling.
                 */
                private String publish_time;
                private int publish_status;
                /**
                 * Reads 0 when unset, so an unset flag and an explicit 0 look the same.
                 */
                private int is_attended;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getCreated_at() {
                    return created_at;
                }

                public void setCreated_at(String created_at) {
                    this.created_at = created_at;
                }

                public String getUpdated_at() {
                    return updated_at;
                }

                public void setUpdated_at(String updated_at) {
                    this.updated_at = updated_at;
                }

                public String getClass_id() {
                    return class_id;
                }

                public void setClass_id(String class_id) {
                    this.class_id = class_id;
                }

                public String getPlan_date() {
                    return plan_date;
                }

                public void setPlan_date(String plan_date) {
                    this.plan_date = plan_date;
                }

                public String getSchool_id() {
                    return school_id;
                }

                public void setSchool_id(String school_id) {
                    this.school_id = school_id;
                }

                public String getPublish_time() {
                    return publish_time;
                }

                public void setPublish_time(String publish_time) {
                    this.publish_time = publish_time;
                }

                public int getPublish_status() {
                    return publish_status;
                }

                public void setPublish_status(int publish_status) {
                    this.publish_status = publish_status;
                }

                public int getIs_attended() {
                    return is_attended;
                }

                public void setIs_attended(int is_attended) {
                    this.is_attended = is_attended;
                }
            }
        }

}
