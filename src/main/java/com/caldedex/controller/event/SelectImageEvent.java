package com.caldedex.controller.event;

/**
 * 图片选择结果返回EVent
 */
public class SelectImageEvent {
}
