/*
 * Pairs an attendance user id with a list of dimension and level id pairs, one
 * LearningEvaluationDetailsBean each. It has no BaseBean parent, and the setter and getter pass
 * the list by reference, so changes made through the getter's result show up here.
 */
package com.caldedex.controller.bean;

import java.util.List;

public class UpdateActivityInfoBean {

    private int attendance_user_id;
    /**
     * Null until setLearning_evaluation_details runs, so iterate only after a null check.
     */
    private List<LearningEvaluationDetailsBean> learning_evaluation_details;

    public int getAttendance_user_id() {
        return attendance_user_id;
    }

    public void setAttendance_user_id(int attendance_user_id) {
        this.attendance_user_id = attendance_user_id;
    }

    public List<LearningEvaluationDetailsBean> getLearning_evaluation_details() {
        return learning_evaluation_details;
    }

    public void setLearning_evaluation_details(List<LearningEvaluationDetailsBean> learning_evaluation_details) {
        this.learning_evaluation_details = learning_evaluation_details;
    }

    /**
     * Each entry pairs a dimension id with a level id; nothing checks that the level belongs to
     * that dimension.
     */
    public static class LearningEvaluationDetailsBean {

        private int evaluation_dimension_id;
        private int evaluation_dimension_level_id;

        public int getEvaluation_dimension_id() {
            return evaluation_dimension_id;
        }

        public void setEvaluation_dimension_id(int evaluation_dimension_id) {
            this.evaluation_dimension_id = evaluation_dimension_id;
        }

        public int getEvaluation_dimension_level_id() {
            return evaluation_dimension_level_id;
        }

        public void setEvaluation_dimension_level_id(int evaluation_dimension_level_id) {
            this.evaluation_dimension_level_id = evaluation_dimension_level_id;
        }
    }
}
