/*
 * Holds help and feedback messages, each with a long createTime, a title, content and a red-point
 * flag.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

/**
 * 系统消息（帮助反馈消息）
 */
public class MessageHelpListBean {

    public ArrayList<MessageHelpBean> message_help;

    public static class MessageHelpBean {
        public long createTime;
        public String messageTitle;
        public String messageContent;
        //是否显示红点，认定是新添加的，首次照常显示红点
        public boolean isShowRedPoint;

        /**
         * Sets the flag to true, so each new entry starts flagged.
         */
        public MessageHelpBean() {
            isShowRedPoint = true;
        }
    }
}
