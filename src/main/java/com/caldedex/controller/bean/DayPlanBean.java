/*
 * Models a day-plan result: Data carries five category descriptors (theme, activity, resource,
 * hobby, reconde) and a list of PlanBean entries. Each PlanBean has a date and week, a lesson
 * list, and an other_lesson list whose entries can point at a lesson, a resource or an article.
 * The names LessonBean, ArticleBean and LessonArticleBean resolve by scope, so references inside
 * PlanBean mean PlanBean's own nested types. The package's top-level ArticleBean reuses
 * LessonArticleBean, so changes here reach it too.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DayPlanBean extends BaseBean {

    public Data data;

    /**
     * The category beans below are Serializable as well, so Data can be serialized with theme,
     * activity, resource, hobby and reconde set.
     */
    public static class Data implements Serializable{
        public ThemeBean theme;
        public AtivityBean activity;
        public ResourceBean resource;
        public HobbyBean hobby;
        public RecondeBean reconde;
        /**
         * Each PlanBean carries its own date and week strings; nothing here sorts or checks the
         * list.
         */
        public ArrayList<PlanBean> plan;

        /**
         * The five category beans declare the same fields but are separate types, so a ThemeBean
         * cannot be used where an AtivityBean is expected, and a shared change must be made in all
         * five.
         */
        public static class ThemeBean implements Serializable{


            public String label_id	;
            public int category_channel	;
            public String category_id	;
            public String category_name	;
            public int sort_id;
        }

        public static class AtivityBean implements Serializable{


            public String label_id	;
            public int category_channel	;
            public String category_id	;
            public String category_name	;
            public int sort_id;
        }

        public static class ResourceBean implements Serializable{



            public String label_id	;
            public int category_channel	;
            public String category_id	;
            public String category_name	;
            public int sort_id;
        }
        public static class HobbyBean implements Serializable{



            public String label_id	;
            public int category_channel	;
            public String category_id	;
            public String category_name	;
            public int sort_id;
        }
        public static class RecondeBean implements Serializable{



            public String label_id	;
            public int category_channel	;
            public String category_id	;
            public String category_name	;
            public int sort_id;
        }

        public static class PlanBean implements Serializable{
            public String week;
            public String date;
            public ArrayList<LessonBean> lesson;

            /**
             * Kept apart from lesson, and holds OtherLessonBean wrappers rather than LessonBean
             * entries directly.
             */
            public  ArrayList<OtherLessonBean> other_lesson;

            public static class OtherLessonBean implements Serializable{

                public String plan_id;
                public int normal_icon;
                public String plan_status;
                public String data;
                /**
                 * Both type fields are strings starting at "-1", so tests against them must
                 * compare strings, and an unset entry reads "-1" rather than null.
                 */
                public String plan_type="-1";//-1无效值
                public String type="-1";//-1无效值
                /**
                 * lessons, res and articles start null, and nothing here enforces which one is
                 * filled, so each needs a null check before use.
                 */
                public LessonBean lessons;
                public ResBean res;
                public LessonArticleBean articles;


                public static class LessonArticleBean implements Serializable{

                    public String  article_id	;
                    public String  lesson_id	;
                    public String  category_id	;
                    public String  grade_id	;
                    public String  lesson_topic_id;
                    public String  article_title	;
                    public String  article_summary	;
                    public String  article_cover_url	;
                    public String  article_keyword	;
                    public String  article_type	;
                    public String  	createtime	;
                    /**
                     * Starts false; ResBean and LessonBean carry a matching isChoice flag.
                     */
                    public boolean isChoice=false;
                }

                public static class ResBean implements Serializable{
                    public String res_id;
                    public String res_name;
                    public String res_type;
                    public String res_len;
                    public String res_size;
                    public String res_source;
                    public String res_property;
                    public String res_local_url;
                    public String res_net_url;
                    public String res_cover_url;
                    public String res_content;
                    public String res_keyword;
                    public String category_id;
                    public String  user_id	;
                    public String  	res_icon_url	;
                    public String  	res_status	;
                    public String  	createtime	;
                    public boolean isChoice=false;//是否选择了
                }
            }

            public static class LessonBean implements  Serializable{
                /**
                 * Starts as an empty string, so lesson_id is non-null on a LessonBean built with
                 * new, while the other strings start null.
                 */
                public String lesson_id = "";
                public String name;
                public int play_type;
                public String topic_id;
                public String summary;
                public String cover_url;
                public String mp4_url;
                public String mp3_url;
                public String order_num;
                public String createtime;
                public String grade_id;
                public String keyword;
                public String type;
                public String status;
                public String content;
                public String like_count;
                public String down_count;
                public String read_count;
                public String plan_id;
                public String plan_type;
                /**
                 * A boxed Boolean, unlike the primitive isChoice in ResBean and LessonArticleBean,
                 * so it can hold null, and unboxing a null throws NullPointerException.
                 */
                public Boolean isChoice = false;
                public String focus;
                public String plan_status;
                /**
                 * ArticleBean here is LessonBean's own nested type, not the package's top-level
                 * ArticleBean, and its article_type is an int while LessonArticleBean's is a
                 * String.
                 */
                public ArrayList<ArticleBean> article;//只有主题含有article

                public static class ArticleBean implements  Serializable{
                    public String article_cover_url;
                    public int article_type	;
                    public String category_id	;
                    public String grade_id	;
                    public String lesson_topic_id	;
                    public String lesson_id	;
                    public String article_id	;
                    public String article_keyword	;
                    public String article_summary;
                    public String article_title;
                    public String createtime;
                }
            }
        }

    }

}
