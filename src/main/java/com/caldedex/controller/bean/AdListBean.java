/*
 * Result whose Data holds a list of ad entries, each with title, id, link, cover, type, creation
 * time and status, all kept as strings.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

public class AdListBean extends BaseBean{
    public Data data;

    public static class Data {

        public ArrayList<AdBean> ad;

        public static class AdBean {
            public String ad_title	;
            public String ad_id	;
            public String ad_url;
            public String ad_cover_url	;
            public String ad_type	;
            public String createtime	;
            public String ad_status;
        }
    }
}
