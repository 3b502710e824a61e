/*
 * Holds a class's contact cards for one week. Data has the week, the class id and a HomeGuideBean
 * list. Each entry mixes card counts (remarks, greates, goods, normals, replys) with the baby's
 * profile fields. A dataversion string sits both on the response and on each entry.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

/**
 * 按所在班级获取所有家园联系卡（以状态为单位）
 *
 */
public class HomeGuideListBean extends BaseBean {
    public String dataversion;
    public Data data;

    public static class Data {
        //0表示最新一周，其他表示目前周数
        public String week;
        public String class_id;
        public ArrayList<HomeGuideBean> lists;

        public static class HomeGuideBean {
            public String handbook_id;
            public String baby_id;
            public String user_id;
            public String user_type;
            /**
             * Kept as text, so checks against status codes are string comparisons.
             */
            public String week_status;
            public String remarks;
            public String unremarks;
            public String greates;
            public String normals;
            public String goods;
            public String replys;
            public String createtime;
            public String dataversion;
            public String phone;
            public String name;
            public String sex;
            public String head_img;
            public String birthday;

        }
    }
}
