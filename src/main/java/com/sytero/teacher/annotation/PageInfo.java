/*
 * Runtime-retained annotation, allowed only on classes, that BaseActivity reads by reflection.
 * Only pageName must be given; the others default to empty strings and to automatic sending.
 */
package com.sytero.teacher.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 页面埋点信息，BaseActivity 在页面结束时按此发送页面事件
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PageInfo {
    String pageName();

    String belongPageName() default "";

    String business() default "";

    boolean needAutoSendPagePathEvent() default true;
}
