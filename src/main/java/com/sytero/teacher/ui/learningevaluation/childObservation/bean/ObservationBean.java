/*
 * Observation guide data: a courseware with a name, text content and a list of questions. There
 * are only getters, so fields stay null unless filled reflectively.
 */
package com.sytero.teacher.ui.learningevaluation.childObservation.bean;

import java.util.List;

/**
 * 幼儿观察指南
 */
public class ObservationBean {
    private CoursewareBean courseware;
    private String content;
    private List<ObservationQuestionBean> observation_questions;

    public CoursewareBean getCourseware() {
        return courseware;
    }

    public String getContent() {
        return content;
    }

    public List<ObservationQuestionBean> getObservation_questions() {
        return observation_questions;
    }

    /**
     * A nested holder for the courseware name alone.
     */
    public static class CoursewareBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
