package com.caldedex.controller.bean;

/**
 * 宝贝成长报告
 */
public class BabyReportDetailBean extends BaseBean {
}
