package com.caldedex.controller.event;

/**
 * 加入新班级的消息通知
 */
public class JoinClassApplyEvent {
}
