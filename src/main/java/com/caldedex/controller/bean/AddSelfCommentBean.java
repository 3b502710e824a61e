/*
 * Models the response to adding a custom evaluation activity as a nested tree. data holds result,
 * a single activity; the activity's courseware carries an evaluation, which lists dimensions, and
 * each dimension lists its own levels. None of the types has logic, so a caller walks
 * data.result.getCourseware().getCourseware_evaluation().getEvaluation_dimensions() and then each
 * dimension's levels. Any link that the data leaves out keeps Java's default of null, so each step
 * needs a null check.
 */
package com.caldedex.controller.bean;

import java.util.List;

/**
 * 添加自定义评价活动的返回
 */
public class AddSelfCommentBean extends BaseBean {
    /**
     * A public field with no accessor, null until populated; check it before reading result.
     */
    public SelfCommentDataBean data;

    public static class SelfCommentDataBean {
        /**
         * The single activity that was created, also a public field with no accessor.
         */
        public SelfCommentBean result;

        /**
         * 一个评价活动（课件）
         */
        public static class SelfCommentBean {
            /**
             * Only status, status_text and class_week_report_id have setters; the other fields can
             * change only from inside the class or by reflection.
             */
            private int id;
            private int courseware_id;
            private int status;
            private String status_text;
            private int evaluable;
            private int class_week_report_id;
            /**
             * Read-only here, and null when absent, so guard it before calling getName or
             * getCourseware_evaluation.
             */
            private CoursewareBean courseware;

            public int getId() {
                return id;
            }

            public int getCourseware_id() {
                return courseware_id;
            }

            public int getStatus() {
                return status;
            }

            /**
             * Setting status does not touch status_text, and setting status_text does not touch
             * status, so the two can drift apart.
             */
            public void setStatus(int status) {
                this.status = status;
            }

            public String getStatus_text() {
                return status_text;
            }

            public void setStatus_text(String status_text) {
                this.status_text = status_text;
            }

            public int getEvaluable() {
                return evaluable;
            }

            public int getClass_week_report_id() {
                return class_week_report_id;
            }

            /**
             * Lets a caller record a week report id on an activity it has already received,
             * without a new response.
             */
            public void setClass_week_report_id(int class_week_report_id) {
                this.class_week_report_id = class_week_report_id;
            }

            public CoursewareBean getCourseware() {
                return courseware;
            }

            public static class CoursewareBean {
                private String name;
                private CoursewareEvaluationBean courseware_evaluation;

                public String getName() {
                    return name;
                }

                public CoursewareEvaluationBean getCourseware_evaluation() {
                    return courseware_evaluation;
                }

                public static class CoursewareEvaluationBean {
                    /**
                     * Null when the data has no dimensions. The getter returns the stored list
                     * itself, so changes a caller makes to it show through this object.
                     */
                    private List<EvaluationDimensionsBean> evaluation_dimensions;

                    public List<EvaluationDimensionsBean> getEvaluation_dimensions() {
                        return evaluation_dimensions;
                    }

                    public static class EvaluationDimensionsBean {
                        private int id;
                        private String name;
                        private String summary;
                        /**
                         * Despite the name, nothing here sorts this list; the levels keep the
                         * order in which the list was filled.
                         */
                        private List<OrderedDimensionLevelsBean> ordered_dimension_levels;

                        public int getId() {
                            return id;
                        }

                        public String getName() {
                            return name;
                        }

                        public String getSummary() {
                            return summary;
                        }

                        public List<OrderedDimensionLevelsBean> getOrdered_dimension_levels() {
                            return ordered_dimension_levels;
                        }

                        public static class OrderedDimensionLevelsBean {
                            private int id;
                            private String name;
                            /**
                             * level is a separate int from id. Nothing here ties the two together
                             * or bounds level.
                             */
                            private int level;
                            private String desc;

                            public int getId() {
                                return id;
                            }

                            public String getName() {
                                return name;
                            }

                            public int getLevel() {
                                return level;
                            }

                            public String getDesc() {
                                return desc;
                            }

                        }
                    }
                }
            }
        }
    }
}
