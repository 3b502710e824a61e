/*
 * Holds a list of classrooms, reusing AccountBean's nested ClassRoomBean type.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

/**
 * 班级列表
 */
public class GradeListBean extends BaseBean {
    public ArrayList<AccountBean.Data.ClassRoomBean> data;
}
