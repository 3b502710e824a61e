/*
 * Result holding a notice count and a list of new-message entries, each naming the user, the
 * dynamic and class involved, the content, and an extend value with its integer type.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassCircleNewMsgBean extends BaseBean implements Serializable {
    public DataBean data;
    public static class  DataBean implements Serializable{
        /**
         * notice_num is stored apart from notice_list, so nothing here keeps it equal to the list
         * size.
         */
        public int notice_num;
        public ArrayList<NewMsgBean> notice_list;
    }

    public static class  NewMsgBean implements Serializable{
        public String avatar;
        public String content;
        public String dynamic_id	;
        public String class_dynamic_id;
        public int extend_type;
        public String extend;
        public int user_type;
        public String user_name;
        public String createtime;
        public String class_id;
    }


}
