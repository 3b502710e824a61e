/*
 * Result for a collected item: its id, integer type, body and root ids, content, tag, owning user
 * and creation time.
 */
package com.caldedex.controller.bean;

public class CollectionBean extends BaseBean {
    public Data data;

    public static class Data {
        public String collect_id;
        public int type;
        public String body_id;
        public String content;
        public String root_id;
        public String tag;
        public String user_id;
        public String createtime;
    }
}
