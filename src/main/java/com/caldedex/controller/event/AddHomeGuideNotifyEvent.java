/*
 * Bundles a user name, an int review, evaluation and content text, an image list, an int statue, a
 * week string and a type string. The constructor stores each argument as passed, so the image list
 * is shared with the sender.
 */
package com.caldedex.controller.event;

import java.util.ArrayList;

public class AddHomeGuideNotifyEvent {
    public String userName;
    public int review;
    public String evaluate;
    public String content;
    public ArrayList<String> msgImgList;
    public int statue;
    public String week;
    public String type;

    public AddHomeGuideNotifyEvent(String userName, int review, String evaluate, String content, ArrayList<String> msgImgList, int statue, String week, String type) {
        this.review = review;
        this.userName = userName;
        this.evaluate = evaluate;
        this.content = content;
        this.msgImgList = msgImgList;
        this.statue = statue;
        this.week = week;
        this.type = type;
    }
}
