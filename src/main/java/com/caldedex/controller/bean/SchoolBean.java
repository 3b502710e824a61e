package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *获取学校信息
 */

public class SchoolBean extends BaseBean implements Serializable {


    public Data data;

    public static class Data implements Serializable {

        /**
         * Data is Serializable like the outer class, so a filled instance can be serialized
         * with it.
         */
        public AccountBean.Data.SchoolBean school;
        public ArrayList<AccountBean.Data.ClassRoomBean> classes;

    }


}
