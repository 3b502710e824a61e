/*
 * Wraps the list of position names, read through getResult; the class does not extend BaseBean.
 */
package com.caldedex.controller.bean;

import java.util.List;

/**
 * 教师职务列表
 */
public class TeacherPositionBean {
    private List<String> result;

    public List<String> getResult() {
        return result;
    }

}
