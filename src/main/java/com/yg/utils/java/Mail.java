/*
 * Keeps objects under string keys in a process-wide synchronized map; putting an existing key
 * replaces its value.
 */
package com.yg.utils.java;

import java.util.HashMap;
import java.util.Map;

/**
 * 进程内传递对象（如拍照输出的 Uri）
 */
public class Mail {

    private static final Map<String, Object> MAILS = new HashMap<>();

    public static synchronized void putMail(String key, Object value) {
        MAILS.put(key, value);
    }

    public static synchronized Object getMail(String key) {
        return MAILS.get(key);
    }
}
