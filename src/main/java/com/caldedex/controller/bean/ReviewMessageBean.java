/*
 * Holds a list of AuditMessageBean entries, each with message ids, a type, text, video, image,
 * content, an audit type, a time, sender fields and a status.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

public class ReviewMessageBean extends BaseBean {

    public ArrayList<AuditMessageBean> data;


    public static class AuditMessageBean {

        public String msg_id;

        public String msg_target;

        public int msg_type;

        public String msg_text;

        public String msg_video;

        public String msg_img;

        public String msg_content;

        /**
         * msg_audit_type and status are ints, so values never set read as 0.
         */
        public int msg_audit_type;

        public String createtime;

        public String user_name;

        public String user_head_img;

        public String user_id;

        public int status;
    }
}
