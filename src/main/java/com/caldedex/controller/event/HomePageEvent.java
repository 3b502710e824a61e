package com.caldedex.controller.event;

/**
 * 上传头像回调首页通知刷新头像
 */
public class HomePageEvent {
}
