/*
 * Lists the per-child reports under one class report. DataBean carries the class report's own
 * type, status, detail URL, subject and progress, and baby_reports holds one entry per child. Each
 * entry is a MultiItemEntity with the child's nickname and avatar and its own detail URL.
 */
package com.caldedex.controller.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * 班级报告下各幼儿的报告
 */
public class ReportBabyListBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        private String report_type;
        private int status;
        /**
         * The class-level URL, kept separate from each child's report_detail_url.
         */
        private String report_detail_url;
        private List<BabyReportsBean> baby_reports;
        private String evaluation_subject;
        private String progress;

        public String getReport_type() {
            return report_type;
        }

        public int getStatus() {
            return status;
        }

        public String getReport_detail_url() {
            return report_detail_url;
        }

        public List<BabyReportsBean> getBaby_reports() {
            return baby_reports;
        }

        public String getEvaluation_subject() {
            return evaluation_subject;
        }

        public String getProgress() {
            return progress;
        }

        public static class BabyReportsBean implements MultiItemEntity {
            private BabyBean baby;
            /**
             * The per-child URL; it is a separate field from DataBean's URL, and either may be
             * null.
             */
            private String report_detail_url;

            public BabyBean getBaby() {
                return baby;
            }

            public String getReport_detail_url() {
                return report_detail_url;
            }

            @Override
            public int getItemType() {
                // Fixed at 15 for all entries, so a multi-type adapter uses one layout for every
                // child report.
                return 15;
            }

            public static class BabyBean {
                private String nickname;
                private String head_img;

                public String getNickname() {
                    return nickname;
                }

                public String getHead_img() {
                    return head_img;
                }

            }
        }
    }
}
