/*
 * Holds a list of articles. Each MsgContentBean gives article, grade and lesson ids, plus a cover,
 * title, type, keyword and summary.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

/**
 * 按年级、类型、月份阅读家园文章
 */
public class MsgContentListBean {

    public ArrayList<MsgContentBean> data;

    public static class MsgContentBean {
        public String article_id;
        public String grade_id;
        public String lesson_id;
        public String article_cover_url;
        public String article_title;
        public String article_type;//类型
        public String article_keyword;
        public String article_summary;
    }
}
