/*
 * Result whose data is a list of course sort entries, each an integer id with a name.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

public class CampaignPlanCourseSortBean extends BaseBean {

    public ArrayList<CourseSortBean> data;

    public static class CourseSortBean {
        public int id;
        public String name;
    }
}
