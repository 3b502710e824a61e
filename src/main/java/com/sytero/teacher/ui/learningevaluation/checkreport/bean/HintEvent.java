/*
 * An event object carrying a single flag that starts as true.
 */
package com.sytero.teacher.ui.learningevaluation.checkreport.bean;

/**
 * 阅读情况全部已提醒
 */
public class HintEvent {
    public boolean isAllRemind = true;
}
