/*
 * Singleton whose common bus is EventBus's default instance, so code that posts or registers
 * through either path shares one bus.
 */
package com.yg.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * 全局事件总线
 */
public class EventBusUtil {

    private static final EventBusUtil INSTANCE = new EventBusUtil();

    private EventBusUtil() {
    }

    public static EventBusUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 公用总线即默认总线：直接用 EventBus.getDefault() 发送的事件也能收到
     */
    public EventBus getCommonEventBus() {
        return EventBus.getDefault();
    }
}
