/*
 * Result describing a baby user and the parents linked to it: baby_user holds the profile, and
 * student_parent lists each parent with contact fields, a relationship code and a relation name.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

public class BabyInfoBean extends BaseBean {
    public Data data;

    public static class Data {
        public BabyBean baby_user;
        public ArrayList<FollowBean> student_parent;

        public static class FollowBean {
            public String user_id;
            public String name;
            public String phone;
            public String head_img;
            public String sex;
            public int relationship;
            public String relation_name;
        }

        public static class BabyBean {
            public String user_id;
            public String name;
            public String nickname;
            public String phone;
            public String tags;
            public String head_img;
            /**
             * sex is a String here, while AccountBean.UserBean keeps it as an int, so values
             * cannot be copied between the two without conversion.
             */
            public String sex;
            public String user_type;
            public String level;
            public String point;
            public String birthday;
        }
    }
}
