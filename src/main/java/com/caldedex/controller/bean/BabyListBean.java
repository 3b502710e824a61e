package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 班级幼儿列表
 */
public class BabyListBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        private String user_id;
        private String name;
        private String head_img;

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getHead_img() {
            return head_img;
        }

    }
}
