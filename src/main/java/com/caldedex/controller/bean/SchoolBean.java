package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *获取学校信息
 */

public class SchoolBean extends BaseBean implements Serializable {


    public Data data;

    public static class Data {

        /**
         * The outer class is Serializable but Data is not, so Java serialization of a filled
         * instance fails.
         */
        public AccountBean.Data.SchoolBean school;
        public ArrayList<AccountBean.Data.ClassRoomBean> classes;

    }


}
