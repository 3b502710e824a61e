/*
 * Models one page of a class's report list, in the same shape as the child report list but with
 * much richer items. Each ItemsBean combines fields for report kind, read counts, message sending,
 * evaluation, progress, status, reminding, revocation and abandonment. A caller can branch on the
 * report_type string to decide what to show. Fields absent from the data keep Java defaults of
 * null, 0 or false, so a missing value cannot be told apart from a real zero or false.
 */
package com.caldedex.controller.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * 班级学情报告列表（分页）
 */
public class ClassReportListBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        private List<ItemsBean> items;
        /**
         * Paging works as in the child report list: compare last_page with the page just loaded to
         * decide whether to request more.
         */
        private int last_page;

        public List<ItemsBean> getItems() {
            return items;
        }

        public int getLast_page() {
            return last_page;
        }

        public static class ItemsBean implements MultiItemEntity {
            private int class_report_id;
            private String report_type;
            private String report_title;
            private String report_subtitle;
            /**
             * Reduced to a name only, and null when absent, so guard it before calling getName.
             */
            private CoursewareBean courseware;
            /**
             * read_count and unread_count are independent ints; nothing here checks their sum
             * against any total.
             */
            private int read_count;
            private int unread_count;
            private String msg_send_user;
            private String msg_sent_at;
            /**
             * Null when absent, in the same way as courseware.
             */
            private EvaluatedUserBean evaluated_user;
            private String evaluated_at;
            private String evaluation_subject;
            private String progress;
            /**
             * Names only. A null list and an empty list are separate cases for a caller.
             */
            private List<String> non_start_course_names;
            /**
             * status and status_text arrive together; this class holds no mapping between them.
             */
            private int status;
            private String status_text;
            private boolean is_reminded;
            /**
             * revoke_time is a string and is_revokable is a separate flag. Nothing here derives
             * one from the other, so read both as they were received.
             */
            private String revoke_time;
            private boolean is_revokable;
            private String abandoned_at;
            private String updated_at;

            public int getClass_report_id() {
                return class_report_id;
            }

            public String getReport_type() {
                return report_type;
            }

            public String getReport_title() {
                return report_title;
            }

            public String getReport_subtitle() {
                return report_subtitle;
            }

            public CoursewareBean getCourseware() {
                return courseware;
            }

            public int getRead_count() {
                return read_count;
            }

            public int getUnread_count() {
                return unread_count;
            }

            public String getMsg_send_user() {
                return msg_send_user;
            }

            public String getMsg_sent_at() {
                return msg_sent_at;
            }

            public EvaluatedUserBean getEvaluated_user() {
                return evaluated_user;
            }

            public String getEvaluated_at() {
                return evaluated_at;
            }

            public String getEvaluation_subject() {
                return evaluation_subject;
            }

            public String getProgress() {
                return progress;
            }

            public List<String> getNon_start_course_names() {
                return non_start_course_names;
            }

            public int getStatus() {
                return status;
            }

            public String getStatus_text() {
                return status_text;
            }

            public boolean isIs_reminded() {
                return is_reminded;
            }

            public String getRevoke_time() {
                return revoke_time;
            }

            /**
             * Unlike isIs_reminded, this getter repeats the field name exactly.
             */
            public boolean is_revokable() {
                return is_revokable;
            }

            public String getAbandoned_at() {
                return abandoned_at;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            @Override
            public int getItemType() {
                // Fixed at 9 for every item, different from the 3 used by the child report items,
                // so the two kinds map to different layouts if they are mixed in one adapter.
                return 9;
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
