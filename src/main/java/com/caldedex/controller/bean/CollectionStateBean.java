/*
 * Result holding a collect id plus a like id and a like count, all as strings.
 */
package com.caldedex.controller.bean;

public class CollectionStateBean extends BaseBean {
    public Data data;

    public static class Data {
        public String  collect_id;
        public String  ilike_id	;
        public String	 ilike_num;
    }
}
