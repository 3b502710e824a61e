/*
 * Carries a user profile in the public data field, null until assigned; sex and is_phone_private
 * are ints that read 0 when unset, and the rest stay null.
 */
package com.caldedex.controller.bean;

public class UserInfoBean extends BaseBean {
    public Data data;

    public static class Data {
        public String head_img;
        public String name;
        public String user_id;
        public String user_type;
        public int sex;
        public String birthday;
        public String phone;
        public String nickname;
        public String tags;
        public String sex_text;
        public String point;
        public String level;
        public int is_phone_private;
    }
}
