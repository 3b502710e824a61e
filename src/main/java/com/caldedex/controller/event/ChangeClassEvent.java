package com.caldedex.controller.event;

/**
 * 首页-切换班级-教师换班级
 */
public class ChangeClassEvent {
}
