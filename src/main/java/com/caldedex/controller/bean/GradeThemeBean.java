/*
 * Serializable list of grade themes, one EachThemeBean per theme, with its ids, month, name,
 * keywords, summary, cover and selection flag.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *获取年级主题
 */
public class GradeThemeBean extends BaseBean implements Serializable {

    public ArrayList<EachThemeBean> data;

    public static class EachThemeBean implements Serializable {


        public String grade_id;             //年级Id

        public String lesson_topic_id;      //主题Id

        public String topic_month;          //月份

        public String topic_name;           //主题名称

        public String topic_keywork;        //关键词

        public String topic_keyword;        //分类

        public String topic_summary;        //主题简介

        public String topic_cover_url;      //封面url

        /**
         * Stored as text such as "0" or "1", so checks must compare strings rather than numbers.
         */
        public String type;                 //主题类型   0表示未选  1表示选中

        public String category_id;          //分类ID

    }
}
