/*
 * Holds school search results, one Data per school, with id, name, type, address, region, web and
 * contact fields, coordinates, counts, upgrade times, status and timestamps.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

public class SearchSchoolBean extends BaseBean {
    public ArrayList<Data> data;

    public static class Data {

        //学校ID
        public String school_id;
        public String school_name;
        public String school_type;
        public String school_adr;
        public String province;
        public String city;
        public String area;
        public String weburl;
        public String homepage;
        public String linktel;
        /**
         * lat and lng are strings, so they must be parsed to numbers before being used as
         * coordinates.
         */
        public String lat;
        public String lng;
        public String remark;
        public String student_count;
        public String teacher_count;
        public String class_count;
        public String parent_count;
        public String logo_url;
        public String createtime;
        public String updatetime;
        /**
         * Upgrade times are plain strings, and no format is fixed here.
         */
        public String summer_upgrade_time;
        public String spring_upgrade_time;
        public String status;
        public String type;
        public String school_summary;

    }
}
