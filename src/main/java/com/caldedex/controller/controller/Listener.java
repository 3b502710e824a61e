/*
 * Three callbacks, each taking extra varargs: start, failure text, typed result.
 */
package com.caldedex.controller.controller;

public interface Listener<T> {
    void onStart(Object... args);
    void onFail(String errorMsg, Object... args);
    void onComplete(T result, Object... args);
}
