/*
 * One answer option exposing only its label, with no setter.
 */
package com.sytero.teacher.ui.learningevaluation.childObservation.bean;

/**
 * 观察问题的答案选项
 */
public class AnswerOptionBean {
    private String label;

    public String getLabel() {
        return label;
    }
}
