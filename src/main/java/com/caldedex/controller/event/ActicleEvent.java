/*
 * Carries one lesson id string, set by the constructor.
 */
package com.caldedex.controller.event;

public class ActicleEvent {
    public String mLessonId;

    public ActicleEvent(String lessonId) {
        mLessonId = lessonId;
    }
}
