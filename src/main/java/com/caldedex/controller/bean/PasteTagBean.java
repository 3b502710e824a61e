/*
 * Holds the babies of a class. Each DataBean has profile fields, a has_detail_record int and an
 * optional LabelRecord for the label given to that baby.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

/**
 * 班级内幼儿
 */
public class PasteTagBean extends BaseBean {


    public ArrayList<DataBean> data;


    public static class DataBean {

        public String name;
        //基本补全字段
        public String user_id;
        //基本补全字段
        public String birthday;
        //性别，1 男 2 女
        public int sex;
        public String head_img;
        public int has_detail_record;
        //在封装标签详情时，会塞入给宝宝贴的标签
        public LabelRecord label_record;
        //关注幼儿的家长电话号码
        public String phone;
        //用户类型 ： WarmApp：1 老师，普通用户：2 家长
        public int user_type;
    }


    /**
     * Declares the same fields as EvaluationTagBean's LabelRecordBean but is a separate type, so
     * moving values between the two means copying each field.
     */
    public static class LabelRecord {
        //老师
        public String teacher_user_id;
        //幼儿
        public String baby_user_id;
        public String class_id;
        //贴的标签id
        public int evaluate_label_id;

        public String updatetime;
        public String createtime;
        public String recordtime;
        //本条标签记录的id
        public int evaluate_record_id;

    }

}
