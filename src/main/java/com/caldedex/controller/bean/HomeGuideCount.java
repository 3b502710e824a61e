package com.caldedex.controller.bean;

/**
 *获取家园联系栏信息统计
 */
public class HomeGuideCount extends BaseBean {
    public Data data;

    public static class Data {

        /**
         * 0 means no card has been added yet; any other value is the current week number.
         */
        public int currentweek;//0表示未添加，其他表示目前周数

        public String greates;//优点

        public String goods;//很好

        public String normals;//一般

        public String remarks;//备注

        public String replys;//回复

        public String handbook_id;

        public String baby_id;

        /**
         * Kept as a string, so compare it with "0", "1" or "2".
         */
        public String week_status;//0已填写 1正常 2未填写

        public String createtime;

    }
}
