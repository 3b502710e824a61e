/*
 * An immutable holder for one long time value, set in the constructor.
 */
package com.sytero.teacher.ui.learningevaluation.checkreport.bean;

/**
 * 计时器时间（秒）
 */
public class TimeEvent {
    private long time;

    public TimeEvent(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
