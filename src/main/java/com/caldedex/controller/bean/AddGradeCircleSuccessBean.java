/*
 * Result whose data reuses the class circle entry type ClassCircleMainListBean.DataBean.
 */
package com.caldedex.controller.bean;

public class AddGradeCircleSuccessBean extends BaseBean {
    public ClassCircleMainListBean.DataBean data;
}
