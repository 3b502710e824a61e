/*
 * Plain holder for a date and two string lists, lesson_id and lesson_name, read and written
 * through getters and setters; it does not extend BaseBean.
 */
package com.caldedex.controller.bean;

import java.util.List;

public class CustomerBeam {
    private String date;
    private List<String> lesson_id;
    private List<String> lesson_name;

    /**
     * No-argument constructor, so every field starts null until its setter runs.
     */
    public CustomerBeam() {
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<String> getLesson_id() {
        return lesson_id;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getLesson_id;
     * setLesson_name behaves the same way.
     */
    public void setLesson_id(List<String> lesson_id) {
        this.lesson_id = lesson_id;
    }

    public List<String> getLesson_name() {
        return lesson_name;
    }

    public void setLesson_name(List<String> lesson_name) {
        this.lesson_name = lesson_name;
    }
}
