/*
 * Describes the home page modules. Data holds five category beans (hobby, theme, resource,
 * activity, reconde) and a plan list, and resource_info_url sits at the top level. The five
 * category beans declare the same fields and differ only by type. Each plan week splits its
 * lessons into lesson and other_lesson lists, whose entries wrap a LessonListBean.LessonBean. Data
 * and all of its nested types implement Serializable.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页自立模块
 *
 */
public class HomePageListBean extends BaseBean {

    public String resource_info_url;    //首页链接地址

    public Data data;

    public static class Data implements Serializable {
        public HobbyBean hobby;
        public ThemeBean theme;
        public ResourceBean resource;
        public AtivityBean activity;
        public RecondeBean reconde;
        public ArrayList<PlanBean> plan;

        /**
         * lesson and other_lesson hold entries of the same shape, so a reader can treat them alike
         * apart from which list they came from.
         */
        public static class PlanBean implements Serializable {
            public String week;
            public String date;
            public ArrayList<LessonBean> lesson;
            public ArrayList<OtherLessonBean> other_lesson;

            /**
             * OtherLessonBean and LessonBean declare identical fields, but as distinct types they
             * cannot be assigned to each other, so moving an entry between them means copying each
             * field.
             */
            public static class OtherLessonBean implements Serializable {
                public String data;
                public String plan_id;
                /**
                 * plan_status is an int here but a String in LessonListBean.LessonBean, so one
                 * side must be converted before the two are compared.
                 */
                public int plan_status;

                public int plan_type;//课程在课堂中的状态（0表示早课程，1表示午后课程）
                /**
                 * Reuses LessonListBean.LessonBean, which implements Serializable, so an entry
                 * stays serializable with its lesson attached.
                 */
                public LessonListBean.LessonBean resource_info;


            }

            public static class LessonBean implements Serializable {
                public String data;
                public String plan_id;
                public int plan_status;

                public int plan_type;//课程在课堂中的状态（0表示早课程，1表示午后课程）
                public LessonListBean.LessonBean resource_info;


            }

        }


        public static class ResourceBean implements Serializable {

            public int sort_id;//排序
            public int category_channel;//模块index
            public String label_id;//二级栏目id
            public String category_id;//模块id
            public String category_name;//模块名称

        }

        public static class HobbyBean implements Serializable {

            public int sort_id;//排序
            public int category_channel;//模块index
            public String label_id;//二级栏目id
            public String category_id;//模块id
            public String category_name;//模块名称
        }

        public static class ThemeBean implements Serializable {

            public int sort_id;//排序
            public int category_channel;//模块index
            public String label_id;//二级栏目id
            public String category_id;//模块id
            public String category_name;//模块名称
        }

        public static class AtivityBean implements Serializable {

            public int sort_id;//排序
            public int category_channel;//模块index
            public String label_id;//二级栏目id
            public String category_id;//模块id
            public String category_name;//模块名称
        }

        /**
         * Declares the same five fields as the other category beans, in reverse order; the order
         * does not change what any field means.
         */
        public static class RecondeBean implements Serializable {
            public String category_name;//模块名称
            public String category_id;//模块id
            public String label_id;//二级栏目id
            public int category_channel;//模块index
            public int sort_id;//排序
        }

    }


}
