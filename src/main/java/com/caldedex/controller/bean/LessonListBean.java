/*
 * Serializable holder of a paged lesson list, with resource_info_url at the top. DataBean gives
 * the page, page_num, total page count and total item count, plus a list of LessonBean.
 * HomePageListBean's plan entries reuse LessonBean.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取分享课程列表
 *
 */
public class LessonListBean extends BaseBean implements Serializable {


    public String resource_info_url;//课程详情跳转页面
    public DataBean data;


    public static class DataBean implements Serializable {
        public int page;
        public int page_num;
        public int all_page_count;
        public int all_count;
        /**
         * This list is also named data, so the lessons are reached as bean.data.data.
         */
        public ArrayList<LessonBean> data;
    }

    public static class LessonBean implements Serializable {
        public int status;//是否删除
        public String label_ids;//所属分类
        public String version;//课件版本
        public String product_version;//PPT
        public String h5_url;//h5 url地址
        public String mp4_url;//mp4 url地址
        public String resource_id;//课件id
        public String createtime;//课程时间
        public String updatetime;//课程更新时间
        public int play_type;//课件播放类型
        public String cover_url;//封面图
        public int read_count;//浏览量
        public int sort_id;//排序
        public String title;//主题
        public String focus;//关键词
        public int type;//课件模式
        public String summary;//简介
        public String plan_id;
        public String plan_status;
        /**
         * Starts false on each new LessonBean.
         */
        public boolean isChoice = false;//是否被选择


    }
}
