/*
 * Carries a message's id, text, time string, image list, upload state and an Android Handler, each
 * stored as passed, so the list and Handler stay shared with the sender.
 */
package com.caldedex.controller.event;

import android.os.Handler;

import java.util.ArrayList;

public class AddGradeCircleEvent {
    public String msg_id;
    public String content_text;
    public String creattime;
    public ArrayList<String> msgImgList;
    public int uploadState;
    public Handler handler;

    public AddGradeCircleEvent(String msg_id, String content_text, String creattime, ArrayList<String> msgImgList, int uploadState, Handler handler) {
        this.msg_id = msg_id;
        this.content_text = content_text;
        this.creattime = creattime;
        this.msgImgList = msgImgList;
        this.uploadState = uploadState;
        this.handler = handler;
    }
}
