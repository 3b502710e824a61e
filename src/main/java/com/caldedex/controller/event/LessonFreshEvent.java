package com.caldedex.controller.event;

/**
 * 通知课程表刷新
 */
public class LessonFreshEvent {
}
