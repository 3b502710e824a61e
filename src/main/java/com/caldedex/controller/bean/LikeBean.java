/*
 * Holds one like under Data: the liked body's id, a type, the like's id and time, and the liking
 * user's id, type, name and head image.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;

/**
 * 点赞用户
 */
public class LikeBean extends BaseBean {

    public Data data;

    public static class Data implements Serializable {
        public String body_id;
        public int type;
        public String createtime;
        public String ilike_id;
        public String user_id;
        public String user_type;
        public String name;
        public String head_img;
    }
}
