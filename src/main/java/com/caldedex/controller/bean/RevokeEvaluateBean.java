package com.caldedex.controller.bean;

/**
 * 撤销评价的返回
 */
public class RevokeEvaluateBean extends BaseBean {

}
