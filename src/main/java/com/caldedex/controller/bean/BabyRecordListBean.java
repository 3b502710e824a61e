/*
 * Result listing a baby's records, each with a type, record time, teacher info, class and baby
 * ids, local and remote picture, audio with its duration, and text.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

public class BabyRecordListBean extends BaseBean {
    public ArrayList<BabyRecordBean> data;

    public static class BabyRecordBean {
        public int evaluate_detail_info_id;
        public String record_id;
        public int type;
        public  String recordtime;
        public String createtime;
        public String updatetime;
        public String teacher_user_id;
        public String class_id;
        public String baby_user_id;
        public String local_picture_url;
        public String picture_url;
        public TeacherInfoBean teacher_user_info;
        public String audio_url;
        public int audio_duration;
        public String text;
        public String local_picture_name;

        /**
         * Starts false on every record built with new; nothing in this file sets it.
         */
        public boolean audio_isPlaying=false;
        /**
         * Defaults to 1, so a record whose send state is never set reads as sent.
         */
        public int send_statue = 1;// 0正在发送、-1发送失败、1发送成功
        public static class TeacherInfoBean {
            public String name;
            public String head_img;
        }
    }
}
