/*
 * Flat Serializable holder for the fields of one message: ids for baby, user, class, message,
 * circle, post and resource; sender and baby names and images; text, image and video content; an
 * h5 url; and week numbers. Only isShowRedPoint has an initializer, and it is set to true.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;

/**
 * 群发消息
 */
public class ExtraBean implements Serializable {


    public String baby_id;
    public String user_id;
    public int type;
    public String createtime;
    public String msg_target;


    public String class_id;
    public String class_name;
    public String parent_name;
    public String user_name;
    public String sent_date;

    /**
     * The int fields here, such as msg_send_type, msg_is_receipt, currentweek and week, read as 0
     * when never set, so 0 cannot tell an unset value from a real zero.
     */
    public int msg_send_type;

    //接受推送消息objM时的类型，0成医助  1成长贴  2家园

    public int msg_type;

    //接受推送消息objM时的类型，0成长贴评论 1提醒  2点赞  3投诉  4评论要拼接的文字  5点赞拼接的文字

    public String msg_video;
    public String msg_img;
    public String msg_text;

    public String head_img;
    public String baby_head_img;
    public String baby_name;

    public String title;

    public String resource_id;

    public String image;

    public String content;

    public String courseware_title;
    public String resource_info_url;

    public String user_head;

    public String msg_content;

    public int msg_is_receipt;

    public String msg_id;

    public String h5_url;
    //课堂Id

    public String current_id;

    public String circle_id;
    //动态id

    public String dynamic_id;

    public int currentweek;


    //admin用户的头像
    public String user_head_img;

    //消息提醒类型
    public String msg_comment;

    //是否显示红点，认定是新添加的，首次照常显示红点

    public boolean isShowRedPoint = true;


    public int week;

}
