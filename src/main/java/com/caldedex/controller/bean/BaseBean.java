/*
 * Base result holding a numeric code, a message and a request id; subclasses add a data field, and
 * each boolean helper tests code against one fixed value.
 */
package com.caldedex.controller.bean;

public class BaseBean {
    public int code;
    public String message;
    public String requestid;

    /**
     * msg starts as an empty string, unlike message, which stays null until set.
     */
    public String msg = "";

    public boolean ok() {
        return code == 0;
    }

    public boolean nodata() {
        return code == 4140;
    }//4140无该班级班级圈列表记录。
    public boolean nodataOTher() {
        return code == 10;
    }// "10":"没有更多数据",

    public boolean invalid() {
        return code == 1;
    }

    public boolean classCircleDeleted() {
        return code == 6006;
    }

    public boolean labelExpired() {
        return code == 4002;
    }

    public boolean msgInvalid() {
        return code == 1010101;
    }// 请求数据不合法

    public boolean labelUnEdit() {
        return code == 4008;
    }
}
