/*
 * Holds a list of Article entries in msg_content; it does not extend BaseBean, so it has no result
 * code and no ok() check.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

public class ActicleBean {
    public ArrayList<Article> msg_content;

    /**
     * Inner class, not static, so code creating an Article with new needs an ActicleBean instance.
     */
    public class Article{
        public String  resource_id	;
        public String courseware_id	;
        public String cover_url	;
        public String summary	;
        public String current_id	;
        public String class_id	;
        public String   title	;
        public String read_count	;
        public int   sort_id	;
        public String   label_ids	;
        public int    status	;
        public String   createtime	;
        public String   updatetime	;
    }
}
