/*
 * Wraps the new lesson's string id under a public data field.
 */
package com.caldedex.controller.bean;

/**
 * 添加自定义课程的返回：新课程的 id
 */
public class LessionIDBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String lesson_id;

    }
}
