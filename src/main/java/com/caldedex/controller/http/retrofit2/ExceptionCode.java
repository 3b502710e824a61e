/*
 * Defines numeric codes for client-side failure kinds plus one string business code.
 * isNetworkError is true only for the four numeric codes 1000 to 1003, e.g. 1002 gives true and 0
 * or 403 give false.
 */
package com.caldedex.controller.http.retrofit2;

public class ExceptionCode {

    /**
     * 数据解析异常
     */
    public static final int CODE_PARSE_ERROR = 1001;
    /**
     * 网络连接超时等
     */
    public static final int CODE_CONNECT_ERROR = 1002;

    /**
     * HTTP错误码，如404、403等
     */
    public static final int CODE_HTTP_ERROR = 1003;

    /**
     * 其他未知服务器异常
     */
    public static final int CODE_SERVER_UNKNOWN = 1000;

    /**
     * 强制登出的错误码
     */
    public static final String CODE_UPGRADE_ON = "f00242";

    /**
     * 是否是网络问题，排除业务异常
     */

    public static boolean isNetworkError(int code) {

        if (code == CODE_SERVER_UNKNOWN
                || code == CODE_PARSE_ERROR
                || code == CODE_CONNECT_ERROR
                || code == CODE_HTTP_ERROR) {
            return true;
        } else {
            return false;
        }

    }


}
