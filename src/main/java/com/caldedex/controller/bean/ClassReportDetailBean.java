package com.caldedex.controller.bean;

/**
 * 班级报告
 */
public class ClassReportDetailBean extends BaseBean {
}
