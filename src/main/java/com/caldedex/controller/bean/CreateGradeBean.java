/*
 * Result whose data is a single AccountBean ClassRoomBean.
 */
package com.caldedex.controller.bean;

public class CreateGradeBean  extends BaseBean {

    public AccountBean.Data.ClassRoomBean data;  //年级信息；
}
