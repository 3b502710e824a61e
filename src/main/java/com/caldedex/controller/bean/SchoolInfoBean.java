/*
 * Holds a school's profile and its grades. Data has one School and a Grade list. Each Grade
 * carries its ids, name, class count and a list of AccountBean classrooms.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校信息
 */
public class SchoolInfoBean extends BaseBean {

    public Data data;

    public static class Data {

        public School school;
        public ArrayList<Grade> grade;

        public static class School {

            public String school_id;

            public String school_name;

            public String province;

            public String city;

            public String area;

            public String school_adr;

            /**
             * Counts such as teacher_count and student_count are strings, so they must be parsed
             * before any arithmetic.
             */
            public String teacher_count;

            public String student_count;

            public String class_count;

            public String parent_count;

            public String school_summary;

            public String school_type;

            public String status;

            public String logo_url;

            //资源版本
            public String resource_version;
            //学校网站
            public String weburl;
        }


        public static class Grade {

            public String school_id;

            public String school_grade_id;

            public String self_grade_id;

            public String school_grade_name;

            /**
             * Kept apart from class_list, and nothing here ties the two together, so class_num
             * need not equal the size of that list.
             */
            public int class_num;

            public List<AccountBean.Data.ClassRoomBean> class_list;

        }

    }


}
