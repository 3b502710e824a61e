/*
 * Holds a week number and that week's contact-card entries. Each HomeGuideInfoBean carries
 * teacher, baby, class, text, image and term fields, plus upload-state and local-image fields.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

/**
 * 获取家园联系卡详情（以周为单位）
 */
public class HomeGuideInfoListBean extends BaseBean {
    public Data data;

    public static class Data {
        public int week;
        public ArrayList<HomeGuideInfoBean> info;

        public static class HomeGuideInfoBean {
            public String detail_id;
            public String type;
            public String teacher_id;
            public String teacher_name;
            public String baby_id;
            public String class_id;
            public String img;
            public String content;
            public String createtime;
            public String reply;
            public String review;
            public String year;
            public String term;
            public String week;
            public String evaluate;

            /**
             * Starts at 0, meaning not uploaded. isShowLocalImage starts false and localImage
             * starts null, so a new entry has no local image flagged.
             */
            public int uploadState = 0;//标签上传状态（0：未上传，1：上传中，2：上传失败，3：上传成功）
            public boolean isShowLocalImage = false;
            public ArrayList<String> localImage;


        }
    }
}
