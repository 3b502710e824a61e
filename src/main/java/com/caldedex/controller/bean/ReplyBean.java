/*
 * Holds one reply as a name and a content string.
 */
package com.caldedex.controller.bean;

public class ReplyBean {

    public String name;
    //消息内容
    public String content;

}
