package com.caldedex.controller.event;

/**
 * 其他老师移除了班级，收到消息后的通知
 */
public class RemoveClassEvent {
}
