/*
 * Result holding a list of evaluation labels, each with a name, a start and end time, icon and
 * sticker URLs, grade and schedule ids, and an optional label_record from PasteTagBean.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

public class BabyLabelListBean extends BaseBean {
    public ArrayList<BabyLabel> data;

    public static class BabyLabel {
        public String evaluate_label_name;
        public String starttime;
        public String endtime;
        public String icon_url;
        public int evaluate_label_id;
        public int school_grade_id;

        public String createtime;
        public String updatetime;
        public String evaluate_schedule_id;
        public String sticker_url;
        public PasteTagBean.LabelRecord label_record = null;// 加入贴标签数据


    }
}
