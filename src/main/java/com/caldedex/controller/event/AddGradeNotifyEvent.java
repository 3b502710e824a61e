/*
 * Carries a notice's id, numeric type, text, creation time string, image list and upload state;
 * each field takes its constructor argument as is, so the image list stays shared with the sender.
 */
package com.caldedex.controller.event;

import java.util.ArrayList;

public class AddGradeNotifyEvent {
    public String msg_id;
    public int msg_type;
    public String msg_text;
    public String createtime;
    public ArrayList<String> msgImgList;
    public int uploadState;

    public AddGradeNotifyEvent(String msg_id, int msg_type, String msg_text, String createtime, ArrayList<String> msgImgList, int uploadState) {
        this.msg_id = msg_id;
        this.msg_type = msg_type;
        this.msg_text = msg_text;
        this.createtime = createtime;
        this.msgImgList = msgImgList;
        this.uploadState = uploadState;
    }
}
