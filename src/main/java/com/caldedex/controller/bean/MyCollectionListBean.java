/*
 * Holds a collection list with a dataversion string. Each Data entry carries a name and head
 * image, content, type, collect, user, root and body ids, a tag and a time.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

/**
 * 类说明：获取我的收藏列表
 */
public class MyCollectionListBean extends BaseBean {
    public String dataversion;
    public ArrayList<Data> data;

    public static class Data {
        public String head_img;
        public String name;
        public String content;
        public String type;
        public String collect_id;
        public String user_id;
        public String root_id;
        public String body_id;
        public String dataversion;
        public String tag;
        public String createtime;
    }
}
