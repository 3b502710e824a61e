/*
 * Result for a new comment: data holds the reply id, the dynamic it belongs to, the author and
 * target user ids, names and types, the text and the id of the reply it answers.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;

public class AddCommentSucceedBean extends BaseBean implements Serializable {
    public AddCommentBean data;

    public static class  AddCommentBean{
        public String reply_id	;
        public String class_dynamic_id	;
        public String user_id	;
        public String user_name	;
        public int    user_type	;
        public String to_user_id	;
        public String to_user_name	;
        public String to_user_type;
        public String content	;
        public String be_reply_id	;
    }
}
