/*
 * Describes who has read a report: data carries one ListBean per row plus two int totals. Each
 * ListBean holds lists of names who read and did not read, the user's info, its own all_read, a
 * remind state and the report id. Rows report a fixed adapter item type.
 */
package com.caldedex.controller.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * 报告阅读情况
 */
public class ReadConditionBean extends BaseBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        /**
         * An int, not a boolean. all_read exists both here and on each row, so read it from the
         * level you need.
         */
        private int all_read;
        private int all_remind;

        public List<ListBean> getList() {
            return list;
        }

        public int getAll_read() {
            return all_read;
        }

        public int getAll_remind() {
            return all_remind;
        }

        public static class ListBean implements MultiItemEntity {
            /**
             * Plain name strings. Null when absent, which is a different case from an empty list.
             */
            private List<String> unread;
            private List<String> read;
            private UserInfoBean user_info;
            private int all_read;
            /**
             * An int and the row's only mutable field, so a caller can change the row's remind
             * state after parsing without a new response.
             */
            private int is_remind;
            private int baby_report_id;

            public List<String> getUnread() {
                return unread;
            }

            public List<String> getRead() {
                return read;
            }

            public UserInfoBean getUser_info() {
                return user_info;
            }

            public int getAll_read() {
                return all_read;
            }

            public int getIs_remind() {
                return is_remind;
            }

            public void setIs_remind(int is_remind) {
                this.is_remind = is_remind;
            }

            public int getBaby_report_id() {
                return baby_report_id;
            }

            @Override
            public int getItemType() {
                // Every row reports type 70, which differs from the types of the other report
                // lists.
                return 70;
            }

            public static class UserInfoBean {
                private String name;
                private String head_img;

                public String getName() {
                    return name;
                }

                public String getHead_img() {
                    return head_img;
                }

            }
        }
    }
}
