package com.caldedex.controller.event;

/**
 * 拉黑掉园区后就不会显示五宫格
 */
public class HomeDeleteParkEvent {}
