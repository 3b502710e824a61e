/*
 * Holds one result string, with a getter and no setter.
 */
package com.sytero.teacher.ui.learningevaluation.publish_time;

/**
 * 报告发布时间，result 形如 "HH:mm:ss"
 */
public class PublishTimeBean {
    private String result;

    public String getResult() {
        return result;
    }
}
