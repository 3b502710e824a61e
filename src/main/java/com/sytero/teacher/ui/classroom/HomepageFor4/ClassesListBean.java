/*
 * Pairs one classroom record from the account data with a flag marking whether it is selected.
 */
package com.sytero.teacher.ui.classroom.HomepageFor4;

import com.caldedex.controller.bean.AccountBean;

public class ClassesListBean {

    public AccountBean.Data.ClassRoomBean bean;
    public boolean isSelected;

}
