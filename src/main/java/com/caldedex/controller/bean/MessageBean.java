/*
 * Holds a msg_content object whose Data gives a type, a user id and class, user and parent names.
 */
package com.caldedex.controller.bean;

public class MessageBean {

    public Data msg_content;

    public static class Data {
        public String type;
        public String class_name;
        public String user_id;
        public String user_name;
        public String parent_name;
    }
}
