/*
 * Serializable list of grade types, each EachGradeType pairing a grade id with its name.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取年级类型
 */
public class GradeTypeBean extends BaseBean implements Serializable {

    public ArrayList<EachGradeType> data;

    public static class EachGradeType implements Serializable {

        public String grade_id;
        public String grade_name;

    }
}
