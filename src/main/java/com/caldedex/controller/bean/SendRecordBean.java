/*
 * Holds one teacher's evaluation record under Data, with baby, class, teacher, type, time, audio
 * and picture fields.
 */
package com.caldedex.controller.bean;

/**
 * 老师评价幼儿
 */

public class SendRecordBean extends BaseBean {

    public Data data;

    public static class Data {
        //幼儿
        public String baby_user_id;
        public int evaluate_detail_info_id;
        public String class_id;
        //评价类型(1:文字,2:语音,3:图片)
        public int type;
        public String recordtime;

        /**
         * An int, so it reads 0 when the record carries no duration.
         */
        public int audio_duration;
        public String record_id;
        public String audio_url;
        public String teacher_user_id;
        public String picture_url;


        public String createtime;
        public String updatetime;

    }
}
