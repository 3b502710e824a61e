package com.caldedex.controller.http.retrofit2;

import android.text.TextUtils;

/**
 * 新接口的统一返回格式：{code, msg, message, error_code, data}
 */
public class Result<T> {

    /**
     * 0 成功；1 未登录；3 已被踢下线（登录信息过期）
     */
    public int code;
    /**
     * 通用错误信息
     */
    public String msg;
    /**
     * 业务错误信息（与 error_code 一起返回）
     */
    public String message;
    /**
     * 6 位十六进制业务错误码，最后一位表示提示方式：1 弹框，2 toast，其他不提示
     */
    public String error_code;
    public T data;

    /**
     * Only code 0 counts as success; error_code and data are not checked.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    /**
     * 错误信息：优先 msg，没有则取 message
     */
    public String errorMsg() {
        // TextUtils.isEmpty treats null and "" alike, so an empty msg falls back to message, which
        // may itself be null.
        return TextUtils.isEmpty(msg) ? message : msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return message;
    }

    public String getError_code() {
        return error_code;
    }

    public T getData() {
        return data;
    }
}
