/*
 * Serializable message content with a type, text and image URL. Its nested ExtraBean holds a
 * Detail that lists user, baby, class and school fields and a class list.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReviewMessageContentBean implements Serializable {

    public int msg_type;
    public String content;
    public String imageUrl;

    public ExtraBean extra;


    /**
     * Shadows the top-level ExtraBean, so inside this class the name means this nested type.
     */
    public static class ExtraBean implements Serializable {

        public Detail detail;
        public String content;


        public static class Detail implements Serializable {
            public String user_id;
            public String baby_name;
            public String baby_user_id;
            public String class_id;
            public String class_name;
            public String school_id;
            public String school_name;
            public ArrayList<AduitInfoBean.ClassBean> class_list;

        }
    }
}
