/*
 * Holds a list of report entries under msg_content.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

/**
 *
 * 微信老师端获取学情评价失败消息
 */
public class RemainLearningEvaluationReportBean {
    public ArrayList<RemainLearningEvaluationReportBean.RemainLearningEvaluationReportData> msg_content;

    /**
     * Declared as an inner, non-static class, so creating one with new needs an enclosing
     * RemainLearningEvaluationReportBean instance.
     */
    public class RemainLearningEvaluationReportData {
        public String resource_id;
        public String h5_url;
        public String title;
        public String courseware_id;
        public String courseware_title;
    }
}
