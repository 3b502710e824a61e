/*
 * Holds a list of class posts, each GradeCircleBean with its likes, replies and author. It also
 * defines two wrappers: RetturnReplyBean carries one ReplyBean and ReturnSingleGradeCircleBean
 * carries one GradeCircleBean. Likes and users reuse LikeBean.Data and AccountBean's nested
 * UserBean.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 班级成长贴
 */
public class GradeCircleListBean extends BaseBean {

    public String dataversion;
    public List<GradeCircleBean> data;

    public static class GradeCircleBean implements Serializable {
        public String circle_id;
        public String msg_id;
        public String createtime;
        public String user_name;
        public String user_head_img;
        public String content_text;
        public String content_img;
        public String class_id;
        public String user_id;
        public int dataversion;
        public String islike;
        public List<LikeBean.Data> like;
        public List<ReplyBean> reply;
        public AccountBean.Data.UserBean user;
        /**
         * Starts null, while isLocalImgPath starts false, so a new post has no local paths
         * flagged.
         */
        public ArrayList<String> localImgPathList;
        public boolean isLocalImgPath = false;
        /**
         * Starts at 0, which the listed codes define as not uploaded.
         */
        public int uploadState = 0;//成长贴上传状态（0：未上传，1：上传中，2：上传失败，3：上传成功）
    }


    /**
     * 成长贴评论类
     */

    public static class RetturnReplyBean extends BaseBean implements Serializable {
        public ReplyBean data;

    }

    /**
     * This nested ReplyBean is distinct from the top-level ReplyBean in the same package; inside
     * this class the simple name resolves to the nested one.
     */
    public static class ReplyBean implements Serializable {

        public String circle_id;
        public String be_reply_id;
        public String content;
        public String reply_id;
        public String createtime;
        public AccountBean.Data.UserBean be_reply_user;
        public AccountBean.Data.UserBean reply_user;
        public AccountBean.Data.UserBean be_replyer;
        public AccountBean.Data.UserBean user;

    }

    /**
     * 获取单个成长贴
     */

    public static class ReturnSingleGradeCircleBean extends BaseBean implements Serializable {

        public GradeCircleBean data;
    }

}
