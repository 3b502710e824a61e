/*
 * Serializable record of a school, a class and a baby user with a result code, plus a class_list
 * of id and name pairs; it does not extend BaseBean.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AduitInfoBean implements Serializable {
    public String school_id;
    public String school_name;
    public String baby_user_id;
    public String user_id;
    public String class_name;
    public String class_id;
    public int result;//1待审核、2通过、3、拒绝
    public ArrayList<ClassBean> class_list;

    /**
     * Inside AduitInfoBean the name ClassBean means this nested type, not the top-level ClassBean
     * of the package.
     */
    public static class ClassBean implements Serializable {
        public String class_id;
        public String class_name;
    }
}
