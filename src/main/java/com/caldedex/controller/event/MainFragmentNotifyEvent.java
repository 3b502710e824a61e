package com.caldedex.controller.event;

/**
 * 同意以后，主页面收到刷新数据通知
 */
public class MainFragmentNotifyEvent {
}
