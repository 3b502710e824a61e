/*
 * Holds a list of ExtraBean messages under message_add_member.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

/**
 * 系统消息
 */
public class MessageMemberListBean {

    public ArrayList<ExtraBean> message_add_member;
}
