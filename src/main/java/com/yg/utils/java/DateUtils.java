/*
 * Formats dates and reads calendar fields from a Date, building a new Calendar in the default time
 * zone and locale on each call.
 */
package com.yg.utils.java;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since SUNDAY is 1 and SATURDAY is 7.
     */
    private static final String[] CHINESE_WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String format(Date date, String pattern) {
        // Locale.CHINA fixes locale-dependent parts, such as month and weekday names, whatever the
        // device locale.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 星期几的中文：周日 … 周六
     */
    public static String getChineseWeek(Date date) {
        return CHINESE_WEEKS[getCalendar(date).get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static int getYear(Date date) {
        return getCalendar(date).get(Calendar.YEAR);
    }

    /**
     * 月份，从 0 开始（同 Calendar.MONTH）
     */
    public static int getMonth(Date date) {
        return getCalendar(date).get(Calendar.MONTH);
    }

    public static int getDayOfMonth(Date date) {
        return getCalendar(date).get(Calendar.DAY_OF_MONTH);
    }

    private static Calendar getCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
