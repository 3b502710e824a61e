/*
 * Result whose data is a single AccountBean ClassRoomBean, the same shape CreateGradeBean returns.
 */
package com.caldedex.controller.bean;

public class CurrentClassBean extends BaseBean {
    public AccountBean.Data.ClassRoomBean data;  //班级规则信息；
}
