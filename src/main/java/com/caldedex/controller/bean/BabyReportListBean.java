/*
 * Models one page of a child's report list. data holds that page's items plus last_page, which a
 * caller can compare with its current page to know whether more pages exist. Each ItemsBean is a
 * MultiItemEntity for the com.chad adapter library and reports a fixed item type, so a multi-type
 * adapter can choose its layout. Fields absent from the data keep Java defaults: null, 0 or false.
 */
package com.caldedex.controller.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * 幼儿学情报告列表（分页）
 */
public class BabyReportListBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        private List<ItemsBean> items;
        private int last_page;

        public List<ItemsBean> getItems() {
            return items;
        }

        public int getLast_page() {
            return last_page;
        }

        public static class ItemsBean implements MultiItemEntity {
            private int id;
            private String subject;
            private String report_type;
            private String report_detail_url;
            private String updated_at;
            private boolean is_reminded;
            /**
             * Reading records and unread parents are kept as two separate lists, but they share
             * one element type that holds only a name.
             */
            private List<UnreadParentsBean> baby_report_readings;
            private List<UnreadParentsBean> unread_parents;

            public int getId() {
                return id;
            }

            public String getSubject() {
                return subject;
            }

            public String getReport_type() {
                return report_type;
            }

            public String getReport_detail_url() {
                return report_detail_url;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public boolean isIs_reminded() {
                return is_reminded;
            }

            public List<UnreadParentsBean> getBaby_report_readings() {
                return baby_report_readings;
            }

            public List<UnreadParentsBean> getUnread_parents() {
                return unread_parents;
            }

            @Override
            public int getItemType() {
                // Every item reports type 3, so a multi-type adapter gives all of them the layout
                // registered for 3. The adapter's registration must use the same number.
                return 3;
            }

            public static class UnreadParentsBean {
                private String name;

                public String getName() {
                    return name;
                }

            }
        }
    }
}
