/*
 * A question text together with its answer options. The options list can be replaced through its
 * setter, while the question text cannot.
 */
package com.sytero.teacher.ui.learningevaluation.childObservation.bean;

import java.util.List;

/**
 * 观察问题
 */
public class ObservationQuestionBean {
    private String question;
    private List<AnswerOptionBean> optionBeans;

    public String getQuestion() {
        return question;
    }

    public List<AnswerOptionBean> getOptionBeans() {
        return optionBeans;
    }

    public void setOptionBeans(List<AnswerOptionBean> optionBeans) {
        this.optionBeans = optionBeans;
    }
}
