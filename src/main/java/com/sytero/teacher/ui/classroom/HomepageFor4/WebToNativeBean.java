/*
 * Gson model of the page description: url is the base address, curr the current option, and data
 * all options to choose from.
 */
package com.sytero.teacher.ui.classroom.HomepageFor4;

import java.util.ArrayList;

public class WebToNativeBean {

    public  ArrayList<DataBean> data;
    public  DataBean curr;
    public  String url;

    public static class DataBean {
        public   int id;
        public   String name;
        public   String parent_id;
        public   int local;
    }
}
