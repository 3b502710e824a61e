/*
 * Result for a created notice; data carries its id, text, content, image and video, the sender's
 * id, name and avatar, the target, the class name, the creation time and three integer type flags.
 */
package com.caldedex.controller.bean;

public class AddGradeNotifySuccessBean extends BaseBean {
    public AddGradeNotifyBean  data;

   public static class AddGradeNotifyBean{
        public String  msg_id	;
        public String msg_text	;
        public String msg_content	;
        public String msg_img	;
        public String msg_video	;
        public String msg_comment	;
        public String user_id	;
        public String user_name	;
        public String user_head_img;
        public String user_target;
        public String class__name;
        public int    msg_type;
        public int    msg_send_type;
        public int    msg_is_receipt;
        public String  createtime;
    }
}
