package com.caldedex.controller.http.retrofit2;

/**
 * 展示的错误类型（错误码最后一位的含义）
 */

public enum ErrorShowType {

    /**
     * 1、2 以外的数字：静默处理
     */
    IGNORE,

    /**
     * 1: 警告，弹框提示
     */
    POPUP,

    /**
     * 2: 警告，提示toast
     */
    TOAST
}
