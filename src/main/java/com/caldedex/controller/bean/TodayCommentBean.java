/*
 * Holds each child's attendance and evaluation for one activity. data.result lists one ResultBean
 * per child, pairing the child with a LearningEvaluationBean whose details give the chosen level
 * for each evaluation dimension. Unlike the other response beans, the evaluation side has setters
 * at every level, so a caller can create or change an evaluation in memory and read it back from
 * the same objects. The child's own fields stay read-only. Any part absent from the data keeps
 * Java's default of null or 0.
 */
package com.caldedex.controller.bean;

import java.util.List;

/**
 * 某评价活动下各幼儿的评价
 */
public class TodayCommentBean extends BaseBean {
    /**
     * A public field, null until populated; check it before calling getResult.
     */
    public DataBean data;

    public static class DataBean {
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        /**
         * 一个幼儿的出勤与评价
         */
        public static class ResultBean {
            private int id;
            /**
             * A raw int next to the evaluation; its values are not interpreted here.
             */
            private int status;
            private BabyUserBean baby_user;
            /**
             * Null when absent from the data. setLearning_evaluation can attach a new one.
             */
            private LearningEvaluationBean learning_evaluation;

            public int getId() {
                return id;
            }

            public int getStatus() {
                return status;
            }

            public BabyUserBean getBaby_user() {
                return baby_user;
            }

            /**
             * Replaces the reference only; the previous BabyUserBean object is left unchanged.
             */
            public void setBaby_user(BabyUserBean baby_user) {
                this.baby_user = baby_user;
            }

            public LearningEvaluationBean getLearning_evaluation() {
                return learning_evaluation;
            }

            public void setLearning_evaluation(LearningEvaluationBean learning_evaluation) {
                this.learning_evaluation = learning_evaluation;
            }

            public static class BabyUserBean {
                private String user_id;
                private String name;
                private String head_img;

                public String getUser_id() {
                    return user_id;
                }

                public String getName() {
                    return name;
                }

                public String getHead_img() {
                    return head_img;
                }

            }
            public static class LearningEvaluationBean {
                /**
                 * A string with a setter, while ResultBean's id is an int; nothing here links the
                 * two.
                 */
                private String attendance_user_id;
                /**
                 * Nothing stops two details with the same evaluation_dimension_id, so a caller
                 * updating a level must find the matching entry itself.
                 */
                private List<LearningEvaluationDetailsBean> learning_evaluation_details;

                public String getAttendance_user_id() {
                    return attendance_user_id;
                }

                public void setAttendance_user_id(String attendance_user_id) {
                    this.attendance_user_id = attendance_user_id;
                }

                public List<LearningEvaluationDetailsBean> getLearning_evaluation_details() {
                    return learning_evaluation_details;
                }

                /**
                 * Stores the given list itself, so later changes to that list show through this
                 * object.
                 */
                public void setLearning_evaluation_details(List<LearningEvaluationDetailsBean> learning_evaluation_details) {
                    this.learning_evaluation_details = learning_evaluation_details;
                }

                public static class LearningEvaluationDetailsBean {
                    /**
                     * The dimension's id and name are stored side by side; setting one does not
                     * update the other.
                     */
                    private int evaluation_dimension_id;
                    private String evaluation_dimension_name;
                    /**
                     * Null when no level is set for this dimension, so guard it before reading id,
                     * level or name.
                     */
                    private EvaluationDimensionLevelBean evaluation_dimension_level;

                    public int getEvaluation_dimension_id() {
                        return evaluation_dimension_id;
                    }

                    public void setEvaluation_dimension_id(int evaluation_dimension_id) {
                        this.evaluation_dimension_id = evaluation_dimension_id;
                    }

                    public String getEvaluation_dimension_name() {
                        return evaluation_dimension_name;
                    }

                    public void setEvaluation_dimension_name(String evaluation_dimension_name) {
                        this.evaluation_dimension_name = evaluation_dimension_name;
                    }

                    public EvaluationDimensionLevelBean getEvaluation_dimension_level() {
                        return evaluation_dimension_level;
                    }

                    public void setEvaluation_dimension_level(EvaluationDimensionLevelBean evaluation_dimension_level) {
                        this.evaluation_dimension_level = evaluation_dimension_level;
                    }

                    public static class EvaluationDimensionLevelBean {
                        private int id;
                        /**
                         * id and level have independent setters. For example, choosing a level
                         * with id 12 and level 3 takes setId(12) and setLevel(3); skipping either
                         * call leaves that field at 0.
                         */
                        private int level;
                        private String name;

                        public int getId() {
                            return id;
                        }

                        public void setId(int id) {
                            this.id = id;
                        }

                        public int getLevel() {
                            return level;
                        }

                        public void setLevel(int level) {
                            this.level = level;
                        }

                        public String getName() {
                            return name;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }

                    }
                }
            }
        }
    }
}
