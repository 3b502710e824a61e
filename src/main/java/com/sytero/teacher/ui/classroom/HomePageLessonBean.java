package com.sytero.teacher.ui.classroom;

/**
 * 首页课表网格中的一项（整合课程卡片、其他课程格子、头部/尾部/占位格）
 */
public class HomePageLessonBean {
    /**
     * Fields have no defaults: strings start as null and ints start as 0, so an unset type reads
     * as 0.
     */
    public String id;//课件id
    public String title;//标题（占位项为 head、foot、middle、integraNull、otherNull、addNull）
    public String cover_url;//封面图
    public String h5_url;//h5 url地址
    public String mp4_url;//mp4 url地址
    public String focus;//关键词（领域）
    public String planId;//课表id
    public String planStatue;//课表状态
    public String grade_id;//年级id
    public String articleId;//文章id
    public int type;//1 整合课程、3 头部/尾部、2 占位格，其他为 plan_type
    public int playType;//播放类型
}
