/*
 * Result whose data is one class circle entry, the same type as each item in
 * ClassCircleMainListBean's list.
 */
package com.caldedex.controller.bean;

public class ClassCircleDetailBean extends BaseBean {
    public ClassCircleMainListBean.DataBean data;
}
