/*
 * Result naming an audit user along with a school name and a class name.
 */
package com.caldedex.controller.bean;

public class ContactInfoBean extends BaseBean  {
    public Data data;

    public static class Data {
        public AuditUser audit_user;
        public String school_name;
        public String class_name;

        public static class AuditUser {
            public String user_id;
            public String name;
            public String nickname;
            public String phone;
            public String tags;
            public String head_img;
            public int sex;
            /**
             * level and point are ints here, while AccountBean.UserBean keeps them as strings, so
             * copying between the two needs conversion.
             */
            public int level;
            public int point;
            public String birthday;
            public int user_type;
        }
    }

}
