/*
 * Formats and parses dates and times for display, mostly producing Chinese labels such as weekday
 * names, relative times and month-day strings. Inputs are epoch milliseconds, Calendar or Date
 * values, and "T"-separated timestamp strings. Most methods build a new SimpleDateFormat per call
 * and route through dateToString or format(Date, String), while getYear, getMonth, getDay and
 * getCurrentTimeStr create and then reuse static formatter fields. Parsing helpers catch
 * ParseException, print the stack trace and return 0, null or an empty string instead of throwing.
 * The relative-label methods compare the input's calendar fields with the current clock in the
 * default time zone.
 */
package com.yg.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeUtils {

    /**
     * 时间格式
     */
    public static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static String FORMAT_SHORT = "yyyy-MM-dd";
    /**
     * Not final, and it is the pattern getDatePattern returns, so reassigning it changes the
     * default used by getNow(), format(Date), parse(String), getYear(Date) and countDays(String).
     */
    public static String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";
    /**
     * A single "S" prints milliseconds without padding, so 5 ms comes out as ".5" and 123 ms as
     * ".123"; getTimeString() uses this pattern.
     */
    public static String FORMAT_FULL = "yyyy-MM-dd HH:mm:ss.S";
    public static String FORMAT_SHORT_CN = "yyyy年MM月dd日";
    public static String FORMAT_LONG_CN = "yyyy年MM月dd日  HH时mm分ss秒";
    public static String FORMAT_FULL_CN = "yyyy年MM月dd日  HH时mm分ss秒SSS毫秒";
    public static String FORMAT_MONTH_CN = "MM月dd日HH:mm";

    public static final String NO_SECOND_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String YEAR_MONTH_FORMAT = "yyyy-MM";
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String YEARMONTH_FORMAT = "yyyyMM";

    /**
     * These formatters are created on first use by getMonth, getDay, getYear and
     * getCurrentTimeStr, then shared by every later call of the same method.
     */
    private static SimpleDateFormat monthFormat;
    private static SimpleDateFormat dayFormat;
    private static SimpleDateFormat yearFormat;
    private static SimpleDateFormat allFormat;
    private static SimpleDateFormat projectFormat;

    /**
     * Only static members are meant to be used, so no instance can be created from outside.
     */
    private TimeUtils() {

    }

    public static boolean isNight() {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(System.currentTimeMillis());
        calendar.setTime(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hours come from the default time zone, 0 to 23: hour 18 or hour 5 gives true, while hour
        // 6 and hour 17 give false.
        if (hour < 6 || hour >= 18) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 通过Calendar得到 10.19 星期五
     *
     * @param pTime
     * @return
     */
    public static String getMonthAndDateAndWeek(Calendar pTime) {
        // The month-day part and the weekday are read from the same Calendar, so both describe one
        // instant.
        String monthAndDate = getMonthAndDate(pTime);
        monthAndDate += " ";
        monthAndDate += getWeek(pTime);
        return monthAndDate;
    }

    /**
     * 通过Calendar得到 10.19
     *
     * @param pTime
     * @return
     */
    public static String getMonthAndDate(Calendar pTime) {
        int month = pTime.get(Calendar.MONTH);
        int day = pTime.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, hence the +1; neither field is padded, so the fifth of
        // March gives "3.5".
        return (month + 1) + "." + day;
    }

    /**
     * 通过Calendar得到 星期
     *
     * @param pTime
     * @return
     */
    public static String getWeek(Calendar pTime) {
        int dayForWeek = 0;
        String week = "";
        dayForWeek = pTime.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; a value outside that range would
        // leave week as the empty string.
        switch (dayForWeek) {
            case 1:
                week = "星期日";
                break;
            case 2:
                week = "星期一";
                break;
            case 3:
                week = "星期二";
                break;
            case 4:
                week = "星期三";
                break;
            case 5:
                week = "星期四";
                break;
            case 6:
                week = "星期五";
                break;
            case 7:
                week = "星期六";
                break;
        }
        return week;
    }

    public static String getMonthAndDateAndWeek() {
        // The current time is read separately by getMonthAndDate and by getWeek.
        return getMonthAndDate() + " " + getWeek(System.currentTimeMillis());
    }

    public static String getMonthAndDate() {
        // Same result as getMonthAndDate(Calendar) but for the current clock.
        Calendar instance = Calendar.getInstance();
        Date date = new Date(System.currentTimeMillis());
        instance.setTime(date);
        int month = instance.get(Calendar.MONTH);
        int day = instance.get(Calendar.DAY_OF_MONTH);
        return (month + 1) + "." + day;
    }

    public static String getWeek(long mills) {
        int dayForWeek = 0;
        String week = "";
        // Same mapping as getWeek(Calendar), after loading the given epoch milliseconds into a
        // default-zone Calendar.
        Calendar instance = Calendar.getInstance();
        Date date = new Date(mills);
        instance.setTime(date);
        dayForWeek = instance.get(Calendar.DAY_OF_WEEK);
        switch (dayForWeek) {
            case 1:
                week = "星期日";
                break;
            case 2:
                week = "星期一";
                break;
            case 3:
                week = "星期二";
                break;
            case 4:
                week = "星期三";
                break;
            case 5:
                week = "星期四";
                break;
            case 6:
                week = "星期五";
                break;
            case 7:
                week = "星期六";
                break;
        }
        return week;
    }

    /**
     * 获取当前周的周一是哪天？年月日,
     *
     * @return
     */
    public static String getNowWeekBegin() {
        // 获取当前日期
        Calendar cal = Calendar.getInstance();
        // After subtracting 1, Monday is 1 and Sunday is 0; offset 1 - week moves back to Monday,
        // and Sunday, the last day of the week, moves back 6 days.
        int week = cal.get(Calendar.DAY_OF_WEEK) - 1;// 减1后周一为1，周日为0
        int offset;
        if (week == 1) {
            offset = 0;
        } else if (week == 0) {
            offset = -6;
        } else {
            offset = 1 - week;
        }
        // A new calendar is taken at the current time and only the day offset is applied, so the
        // time of day is kept but dropped by the date-only format.
        GregorianCalendar cal2 = new GregorianCalendar();
        cal2.add(Calendar.DAY_OF_MONTH, offset);// 按offset偏移到周一
        // DATE_FORMAT contains no space, so the "T" replacement leaves the yyyy-MM-dd string as it
        // is.
        return transformTimeToServer(TimeUtils.dateToString(cal2.getTime(), DATE_FORMAT));
    }

    /**
     * Turns the space-separated client form into the "T"-separated server form, the reverse of the
     * first step of serverTimeToClientStr.
     */
    private static String transformTimeToServer(String time) {
        return time.replace(" ", "T");
    }

    /**
     * 时间戳转换字符串
     *
     * @param mills
     * @return
     */
    public static String formatTime(long mills, String format) {
        return dateToString(new Date(mills), format);
    }

    public static String format(String format) {
        return dateToString(Calendar.getInstance().getTime(), format);
    }

    public static String formatYearMonthDay() {
        return dateToString(Calendar.getInstance().getTime(), DATE_FORMAT);
    }


    public static String formatTime(Date date) {

        // Date only; the time of day is dropped.
        return dateToString(date, DATE_FORMAT);
    }

    /**
     * 当前时间字符串 eg: YYYY-MM-dd HH:mm:SS
     *
     * @return
     */
    public static String getNowTimeFormat() {
        return dateToString(Calendar.getInstance().getTime(), FORMAT);
    }

    /**
     * 日期按指定格式转换成字符串
     *
     * @return
     */
    public static String dateToString(Date date, String dateFormat) {
        // A formatter is built for each call with the default locale and zone; unlike format(Date,
        // String), there is no null check on date.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        return simpleDateFormat.format(date);
    }

    /**
     * 将字符串转为时间戳
     */
    public static long stringToLong(String time, String dateFormat) {
        SimpleDateFormat dateFormat2 = new SimpleDateFormat(dateFormat);
        Date date;
        try {
            // DateFormat.parse reads from the start of the string and ignores trailing text, so a
            // full "yyyy-MM-dd HH:mm:ss" value parsed with "yyyy-MM-dd" yields midnight of that
            // day.
            date = dateFormat2.parse(time);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a ParseException, so a return of 0 cannot be told apart from an input
        // equal to the epoch.
        return 0;
    }

    /**
     * 将字符串转为Date
     */
    public static Date stringToData(String time, String dateFormat) {
        SimpleDateFormat dateFormat2 = new SimpleDateFormat(dateFormat);
        Date date = null;
        try {
            date = dateFormat2.parse(time);
            return date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Still null here, because the assignment inside try did not complete.
        return date;
    }

    /**
     * 将时间戳转为字符串
     */
    public static String longToString(long milliseconds, String dateFormat) {
        Date date = new Date(milliseconds);
        return dateToString(date, dateFormat);
    }

    /**
     * 服务器时间T时间格式转为客户端时间
     * "2015-12-01T15:37:50.197".
     *
     * @param time 服务器时间
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String serverTimeToClientStr(String time) {
        // Replacing every "T" with a space and then keeping the text before the first dot turns a
        // server value with a fractional part such as ".197" into plain "yyyy-MM-dd HH:mm:ss".
        String str = time.replaceAll("T", " ");
        String[] s = str.split("\\.");
        // split returns an empty array when the string holds only dots, and in that case str is
        // returned unchanged.
        if (s.length > 0) {
            str = s[0];
        }
        return str;
    }

    public static String getInterval(Date date) {
        String ftime = "";
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // 计算时间差值
        long time = (Calendar.getInstance().getTimeInMillis() - date.getTime()) / 1000;
        // A date in the future gives a negative difference, which is clamped to 0 and so falls
        // into the first band.
        time = time <= 0 ? 0L : time;
        // The bands are checked in order on seconds: for example, 900 seconds ago fails the 600
        // test, passes the 1800 test and gives "10分钟前".
        if (time < 10 * 60) {// 10分钟内
            ftime = "5分钟前";
        } else if (time < 30 * 60) {// 30分钟内
            ftime = "10分钟前";
        } else if (time < 60 * 60) {// 1小时内
            ftime = "30分钟前";
        } else {
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int month = cal.get(Calendar.MONTH);
            int year = cal.get(Calendar.YEAR);
            String str = "";
            // Hours 0 to 12 count as morning; this label has a trailing space and the afternoon
            // one does not, so today's entries read like "上午  09:30" with two spaces.
            if (hour <= 12) {
                str = "上午 ";
            } else {
                str = "下午";
            }
            if (Calendar.getInstance().get(Calendar.YEAR) == year) {
                if (Calendar.getInstance().get(Calendar.MONTH) == month) {
                    // The day difference is only computed inside the same year and month, so an
                    // entry from the last day of the previous month skips the "昨天" case and is
                    // shown as "M-dd".
                    int d = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - day;
                    switch (d) {
                        case 0:// 今天
                            ftime = str;
                            ftime += dateToString(date, " HH:mm");
                            break;
                        case 1:// 昨天
                            ftime += "昨天 ";
                            ftime += str;
                            break;
                        case 2:// 前天
                            ftime += "前天 ";
                            ftime += str;
                            break;

                        default:
                            ftime = dateToString(date, "M-dd");
                            break;
                    }
                } else {
                    ftime = dateToString(date, "M-dd");
                }
            } else {
                // An entry from another year shows the full date without zero-padding the month,
                // for example "yyyy-3-05".
                ftime = dateToString(date, "yyyy-M-dd");
            }
        }
        return ftime;
    }

    public static String getTimeString(long serverTime) {

        //时间格式转换
        String time = formatTime(serverTime, FORMAT);
        String currentTimeStr;
        int year;
        // 求年份
        int currentYear = Integer.parseInt(TimeUtils.getYear(TimeUtils.getCurrentTime()));
        int nowYear = Integer.parseInt(TimeUtils.getYear(serverTime));
        year = currentYear - nowYear;
        // 求月份
        int month;
        int currentMonth = Integer.parseInt(TimeUtils.getMonth(TimeUtils.getCurrentTime()));
        int nowMonth = Integer.parseInt(TimeUtils.getMonth(serverTime));
        month = currentMonth - nowMonth;
        // 求日子
        int day;
        int currentDay = Integer.parseInt(TimeUtils.getDay(TimeUtils.getCurrentTime()));
        int nowDay = Integer.parseInt(TimeUtils.getDay(serverTime));
        day = currentDay - nowDay;


        if (year == 0) {

            if (month == 0) {

                if (day == 0) {
                    // Any time later than now on the same day also passes this test, and its
                    // negative minute count is below 1, so it is labelled "1分钟前".
                    if (TimeUtils.getCurrentTime() - serverTime < 60 * 60 * 1000) {
                        // Minutes come from integer division: 125000 ms ago gives 2 and "2分钟前",
                        // and less than 60000 ms gives 0, which is shown as "1分钟前".
                        currentTimeStr = (TimeUtils.getCurrentTime() - serverTime) / 1000 / 60 < 1 ?
                                "1分钟前" : (TimeUtils.getCurrentTime() - serverTime) / 1000 / 60 + "分钟前";
                    } else {
                        // Integer division drops the remainder, so 3.5 hours ago shows "3小时前".
                        currentTimeStr = (TimeUtils.getCurrentTime() - serverTime) / 1000 / 60 / 60 + "小时前";
                    }
                } else if (currentDay - nowDay == 1) {
                    currentTimeStr = "昨天 ";
                } else {
                    currentTimeStr = TimeUtils.getTimeDefault(time, "MM月dd日");
                }

            } else {
                currentTimeStr = TimeUtils.getTimeDefault(time, "MM月dd日");
            }

        } else {
            currentTimeStr = TimeUtils.getTimeDefault(time, "yyyy年MM月dd日");
        }
        return currentTimeStr;
    }

    /**
     * 返回时间段内表示 eg:4月17日
     *
     * @param time
     * @param format 需要格式
     * @return 需要的时间格式
     */
    public static String getTimeDefault(String time, String format) {
        // The input must match FORMAT; on a parse failure the empty string is returned.
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT);
        Date date = null;
        String str = "";
        try {
            date = sdf.parse(time);
            str = new SimpleDateFormat(format).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 获取时间戳
     *
     * @param str        服务器时间
     * @param dateFormat 时间格式
     * @return
     */
    public static long serverTimeToClientLong(String str, String dateFormat) {
        // The "T" and fractional seconds are stripped first, so dateFormat must describe the
        // "yyyy-MM-dd HH:mm:ss" shape or a prefix of it; 0 is returned if parsing fails.
        String temp = serverTimeToClientStr(str);
        SimpleDateFormat inputFormat2 = new SimpleDateFormat(dateFormat);
        long result = 0;
        try {
            result = inputFormat2.parse(temp).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取当前系统时间戳
     *
     * @return
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * 版本时间，当前时间加8小时
     *
     * @return
     */
    public static long getCurrentVersionTime() {
        // 3600000 * 8 is eight hours in milliseconds, 28800000, which fits in int arithmetic
        // before it is widened to long.
        return System.currentTimeMillis() + 3600000 * 8;
    }

    public static long versionToTime(long it) {
        // Undoes getCurrentVersionTime and getVersionTime by subtracting the same eight hours; an
        // input of 0 is treated as the current time, so versionToTime(0) is now minus eight hours.
        return it == 0 ? System.currentTimeMillis() - 3600000 * 8 : it - 3600000 * 8;
    }

    public static String parseTime(String it) {
        // Any exception, including a null input reaching replaceAll, is caught and shown as "--".
        try {
            String com_time = TimeUtils.serverTimeToClientStr(it);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The string is normalized by serverTimeToClientStr before parsing, and the relative
            // label is then produced by getInterval.
            Date date = simpleDateFormat.parse(com_time);
            return TimeUtils.getInterval(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "--";
        }
    }

    /**
     * 服务器时间转换日期
     *
     * @param it 服务器时间
     * @return 格式yyyy-MM-dd
     */
    public static String getYearAndMonthAndDay(String it) {
        try {
            // Only the part before the first "T" is kept; a string without "T" is returned whole,
            // and "未知" is returned only when an exception is thrown, for example on null.
            String[] dateArr = it.split("T");
            return dateArr[0];
        } catch (Exception e) {
            e.printStackTrace();
            return "未知";
        }

    }

    public static String getYear(long mills) {
        // "yyyy", "MM" and "dd" are zero-padded, for example "03" for March; getTimeString and
        // getDayString convert them with Integer.parseInt.
        if (null == yearFormat) yearFormat = new SimpleDateFormat("yyyy");
        return yearFormat.format(new Date(mills));
    }

    public static String getMonth(long mills) {
        if (null == monthFormat) monthFormat = new SimpleDateFormat("MM");
        return monthFormat.format(new Date(mills));
    }


    public static String getDay(long mills) {
        if (null == dayFormat) dayFormat = new SimpleDateFormat("dd");
        return dayFormat.format(new Date(mills));
    }

    public static int getHour(long milliseconds) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(milliseconds);
        // HOUR_OF_DAY gives 0 to 23 in the default time zone.
        return instance.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * @return 2017-01-02T16:23:18
     */
    public static String getCurrentTimeStr() {
        long currentTime = System.currentTimeMillis();
        if (null == allFormat) allFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Seconds precision only; the space from the pattern is replaced so the result uses the
        // server "T" form.
        return allFormat.format(new Date(currentTime)).replace(" ", "T");
    }

    /**
     * 项目消息使用的
     *
     * @param milliseconds 毫秒数
     * @return 本年的话：8月20日
     * 非本年的话：2016年8月20日
     */
    public static String getProjectTime(long milliseconds) {

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(milliseconds);

        int day = instance.get(Calendar.DAY_OF_MONTH);
        int month = instance.get(Calendar.MONTH) + 1;
        int year = instance.get(Calendar.YEAR);
        String returnTime = "";
        if (currentYear == year) {
            // No zero-padding: the twentieth of August gives "8月20日", and the year is added only
            // when it differs from the current year.
            returnTime = month + "月" + day + "日";
        } else {
            returnTime = year + "年" + month + "月" + day + "日";
        }

        return returnTime;
    }

    /**
     * 动态使用的
     *
     * @param milliseconds 毫秒数
     * @return 本年的话：12-10 22:53
     * 非本年的话：2016-12-10 22:53
     */
    public static String getDynamicTime(long milliseconds) {

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(milliseconds);

        int day = instance.get(Calendar.DAY_OF_MONTH);
        int month = instance.get(Calendar.MONTH) + 1;
        int year = instance.get(Calendar.YEAR);
        String timeStr = "";

        // Hour and minute are padded to two digits while month and day are not, so a value from
        // another year reads like "2016-12-5 09:03".
        int hour2 = instance.get(Calendar.HOUR_OF_DAY);
        String hour = hour2 + "";
        String minute = (instance.get(Calendar.MINUTE)) + "";
        if (minute.length() == 1) {
            minute = "0" + minute;
        }
        if (hour.length() == 1) {
            hour = "0" + hour;
        }
        if (currentYear == year) {
            timeStr = month + "-" + day + " " + hour + ":" + minute;
        } else {
            timeStr = year + "-" + month + "-" + day + " " + hour + ":" + minute;
        }
        return timeStr;
    }

    /**
     * 聊天使用的
     *
     * @param milliseconds 毫秒数
     * @return 获取消息的时间：8月20日 00:00
     */
    public static String getMessageTime(long milliseconds) {

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(milliseconds);

        int day = instance.get(Calendar.DAY_OF_MONTH);
        int month = instance.get(Calendar.MONTH) + 1;
        int year = instance.get(Calendar.YEAR);
        int hour2 = instance.get(Calendar.HOUR_OF_DAY);
        String hour = hour2 + "";
        String minute = "" + instance.get(Calendar.MINUTE);
        String time = "";
        String timeStr = "";
        if (hour.length() == 1) {
            // A one-digit hour is padded through this separate prefix instead of by changing hour,
            // so 9 becomes "0" + "9".
            time = "0";
        }
        if (minute.length() == 1) {
            minute = "0" + minute;
        }

        if (currentYear == year) {
            timeStr = month + "月" + day + "日 " + time + hour + ":" + minute;
        } else {
            timeStr = year + "年" + month + "月" + day + "日 " + time + hour + ":" + minute;
        }
        return timeStr;
    }


    /**
     * 聊天使用的
     *
     * @param milliseconds 毫秒数
     * @return 获取消息的时间：8月20日 00:00
     * 是否需要获取具体时间
     */
    public static String getChatTime(long milliseconds, boolean isNeedTime) {

        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(milliseconds);
        int hour2 = instance.get(Calendar.HOUR_OF_DAY);
        int day = instance.get(Calendar.DAY_OF_MONTH);
        int month = instance.get(Calendar.MONTH);
        int year = instance.get(Calendar.YEAR);
        String minute = "" + instance.get(Calendar.MINUTE);
        String hour = hour2 + "";
        String time = "";

        if (hour.length() == 1) {
            time = "0";
        }

        if (minute.length() == 1) {
            minute = "0" + minute;
        }

        String dayStr = "";

        // The hour decides the part-of-day label: 0 to 5 gives "凌晨", 6 to 11 gives "上午", 12 to 17
        // gives "下午", and 18 to 23 gives "晚上".
        if (hour2 < 6) {//小于早上6点 凌晨
            dayStr = "凌晨 ";
        } else if (hour2 < 12) {//小于中午12点 上午
            dayStr = "上午 ";
        } else if (hour2 < 18) {//小于18点 下午
            dayStr = "下午 ";
        } else {//晚上
            dayStr = "晚上 ";
        }

        // Year, month and day are checked in turn against the current clock; the weekday label is
        // used only for today.
        if (Calendar.getInstance().get(Calendar.YEAR) == year) {
            if (Calendar.getInstance().get(Calendar.MONTH) == month) {
                if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == day) {
                    return dayStr + time + hour + ":" + minute;
                } else if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == day + 1) {
                    return "昨天 " + time + hour + ":" + minute;
                } else {
                    if (isNeedTime)
                        return (month + 1) + "月" + day + "日 " + time + hour + ":" + minute;
                    else
                        return (month + 1) + "月" + day + "日";
                }
            } else {
                if (isNeedTime)
                    return (month + 1) + "月" + day + "日 " + time + hour + ":" + minute;
                else
                    return (month + 1) + "月" + day + "日";
            }
        } else {
            // For another year the time is never added, whatever isNeedTime is.
            return year + "年" + (month + 1) + "月" + day + "日";
        }
    }

    /**
     * 计算时间差
     *
     * @param service 服务器时间
     * @return 剩余天数
     */
    public static int getExpired(String service) {
        Calendar calendar = Calendar.getInstance();
        Date netDate = new Date();
        calendar.setTime(netDate);
        long nowDateTimeNet = calendar.getTimeInMillis();

        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT);
        // The service time is reduced to its yyyy-MM-dd date by formatTime(Date) before it is
        // parsed again with FORMAT.
        String nowTime = formatTime(stringToData(service, FORMAT));
        try {
            calendar.setTime(sdf.parse(nowTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long ql = calendar.getTimeInMillis();
        // Integer division by the milliseconds in a day truncates toward zero, so 36 hours ahead
        // gives 1 and 36 hours behind gives -1.
        long between = (ql - nowDateTimeNet) / (24 * 3600 * 1000);
        String chaocha = String.valueOf(between);
        return Integer.parseInt(chaocha);
    }


    /**
     * 返回日期 eg:2017-04-17
     *
     * @param time yyyy-MM-dd HH:mm:ss
     * @return yyyy-MM-dd
     */
    public static String getTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT);
        Date date;
        String str = "";
        try {
            date = sdf.parse(time);
            // Parsing with FORMAT and formatting with DATE_FORMAT keeps only the date; the empty
            // string is returned if the input lacks a time part.
            str = new SimpleDateFormat(DATE_FORMAT).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * 返回时间段内表示 eg:15：30
     *
     * @param time
     * @return 时间格式
     */
    public static String getHourAndMin(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT);
        Date date = null;
        String str = "";
        try {
            date = sdf.parse(time);
            // Only hour and minute are kept, in 24-hour form with zero-padding, for example
            // "15:30".
            str = new SimpleDateFormat("HH:mm").format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * 返回时间段内表示 eg
     *
     * @param time yyyy-MM-dd HH:mm:ss
     * @return yyyy-MM-dd HH:mm
     */
    public static String getTimeOne(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT);
        Date date;
        String str = "";
        try {
            date = sdf.parse(time);
            // Drops the seconds from a full FORMAT value.
            str = new SimpleDateFormat(NO_SECOND_FORMAT).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * 时间处理
     *
     * @param time yyyy-MM-dd
     * @return 返回今天 昨天  前天  或者getTimeOne处理后的值
     */
    public static String getDayString(String time) {
        //时间格式
        long longTime = stringToLong(time, "yyyy-MM-dd");
        String currentTimeStr;
        int year;
        // 求年份
        int currentYear = Integer.parseInt(TimeUtils.getYear(TimeUtils.getCurrentTime()));
        int nowYear = Integer.parseInt(TimeUtils.getYear(longTime));
        year = currentYear - nowYear;
        // 求月份
        int month;
        int currentMonth = Integer.parseInt(TimeUtils.getMonth(TimeUtils.getCurrentTime()));
        int nowMonth = Integer.parseInt(TimeUtils.getMonth(longTime));
        month = currentMonth - nowMonth;
        // 求日子
        int day;
        int currentDay = Integer.parseInt(TimeUtils.getDay(TimeUtils.getCurrentTime()));
        int nowDay = Integer.parseInt(TimeUtils.getDay(longTime));
        day = currentDay - nowDay;


        if (year == 0) {
            if (month == 0) {
                // "今天", "昨天" and "前天" are chosen only inside the same year and month; for example,
                // the 28th of last month falls to the date branch and is shown as its date
                // followed by "00:00".
                if (day == 0) {
                    currentTimeStr = "今天";
                } else if (currentDay - nowDay == 1) {
                    currentTimeStr = "昨天";
                } else if (currentDay - nowDay == 2) {
                    currentTimeStr = "前天";
                } else {
                    // The input is only yyyy-MM-dd, so it is parsed with the date-only pattern and
                    // given in getTimeOne's output format.
                    currentTimeStr = formatDate(time, DATE_FORMAT, NO_SECOND_FORMAT);
                }
            } else {
                currentTimeStr = formatDate(time, DATE_FORMAT, NO_SECOND_FORMAT);
            }
        } else {
            currentTimeStr = formatDate(time, DATE_FORMAT, NO_SECOND_FORMAT);
        }
        return currentTimeStr;
    }


    /**
     * 备课备课周的时间
     *
     * @return 本周周一和周五的日期，逗号分隔 yyyy-MM-dd
     */
    public static String getLessonDay() {
        // The weekday is found by comparing the Chinese names returned by getWeek.
        String weekStr = TimeUtils.getWeek(System.currentTimeMillis());//今天是星期几
        String now = formatYearMonthDay();//今天 yyyy-MM-dd
        String strTime;

        long currentStr = System.currentTimeMillis();
        if (weekStr.equals("星期一")) {
            // Offsets are whole days of 86400000 ms, so Monday plus 4 days gives Friday; Tuesday
            // to Thursday step back to Monday and forward to Friday in the same way.
            strTime = now + "," + formatTime(currentStr + 86400000 * 4, TimeUtils.DATE_FORMAT);
        } else if (weekStr.equals("星期二")) {
            strTime = formatTime(currentStr - 86400000, TimeUtils.DATE_FORMAT) + "," + formatTime(currentStr + 86400000 * 3, TimeUtils.DATE_FORMAT);
        } else if (weekStr.equals("星期三")) {
            strTime = formatTime(currentStr - 86400000 * 2, TimeUtils.DATE_FORMAT) + "," + formatTime(currentStr + 86400000 * 2, TimeUtils.DATE_FORMAT);
        } else if (weekStr.equals("星期四")) {
            strTime = formatTime(currentStr - 86400000 * 3, TimeUtils.DATE_FORMAT) + "," + formatTime(currentStr + 86400000, TimeUtils.DATE_FORMAT);
        } else if (weekStr.equals("星期五")) {
            strTime = formatTime(currentStr - 86400000 * 4, TimeUtils.DATE_FORMAT) + "," + now;
        } else {
            // Saturday and Sunday return today's date for both halves of the pair.
            strTime = now + "," + now;
        }
        return strTime;
    }


    /**
     * @return 返回时间样式 yyyy-MM-dd HH:mm:ss
     */
    public static String getDatePattern() {
        return FORMAT_LONG;
    }

    /**
     * 默认返回当前时间 yyyy-MM-dd HH:mm:ss
     *
     * @return
     */
    public static String getNow() {
        // Uses the pattern from getDatePattern, FORMAT_LONG by default.
        return format(new Date());
    }

    /**
     * 按指定格式返回当前时间
     *
     * @param pattern
     * @return
     */
    public static String getNow(String pattern) {
        return format(new Date(), pattern);
    }

    /**
     * 返回默认日期时间格式 : yyyy-MM-dd HH:mm:ss
     *
     * @param date
     * @return
     */
    public static String format(Date date) {
        return format(date, getDatePattern());
    }

    /**
     * 自定义任意日期时间格式
     *
     * @param date
     * @param pattern
     * @return
     */
    public static String format(Date date, String pattern) {
        String returnValue = "";

        // A null date gives the empty string instead of a formatted value.
        if (date != null) {
            SimpleDateFormat df = new SimpleDateFormat(pattern);
            returnValue = df.format(date);
        }
        return (returnValue);
    }


    /**
     * 将yyyy-MM-dd HH:mm:ss格式的时间字符串转换为指定时间格式的字符串
     *
     * @param time        需要转换的时间字符串
     * @param patternTo time需要转换为的时间格式
     * @return 返回转换后的字符串
     */
    public static String format(String time, String patternTo) {
        String str = "";
        try {
            // The input must match FORMAT; on a ParseException the empty string is returned.
            str = format(new SimpleDateFormat(FORMAT).parse(time.toString()), patternTo);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 将time时间字符串从patternFrom格式时间字符串转换为patternTo格式时间字符串
     *
     * @param time
     * @param patternFrom
     * @param patternTo
     * @return
     */
    public static String formatDate(String time, String patternFrom, String patternTo) {
        String str = "";
        try {
            // Parses with patternFrom and reformats through format(Date, String); getDayString
            // uses it to turn "yyyy-MM-dd" into "yyyy-MM-dd HH:mm" with "00:00" as the time.
            str = format(new SimpleDateFormat(patternFrom).parse(time), patternTo);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * 使用默认格式字符串转时间
     *
     * @param str
     * @return
     */
    public static Date parse(String str) {
        // Returns null when the string does not match the default pattern.
        return parse(str, getDatePattern());
    }

    /**
     * 将一个字符串转为date类型的时间
     *
     * @param str
     * @param dataPattern
     * @return
     */
    public static Date parse(String str, String dataPattern) {

        SimpleDateFormat inputFormat2 = new SimpleDateFormat(dataPattern);

        Date newDate = null;
        try {
            newDate = inputFormat2.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return newDate;
    }


    /**
     * 增加月份
     *
     * @param date
     * @param month
     * @return
     */
    public static Date addMonth(Date date, int month) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.add keeps the date valid by clamping the day, so the 31st of January plus one
        // month lands on the last day of February.
        cal.add(Calendar.MONTH, month);
        return cal.getTime();
    }

    /**
     * 增加天数
     *
     * @param date
     * @param day
     * @return
     */
    public static Date addDay(Date date, int day) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Negative values move backwards, and month and year boundaries are crossed as needed.
        cal.add(Calendar.DAY_OF_MONTH, day);
        return cal.getTime();
    }

    public static String getTimeString() {
        SimpleDateFormat df = new SimpleDateFormat(FORMAT_FULL);//设置日期格式
        // The milliseconds are printed unpadded because FORMAT_FULL uses a single "S".
        return df.format(Calendar.getInstance().getTime());// 当前系统时间
    }


    /**
     * 获得日期中的年份
     *
     * @return
     */
    public static String getYear(Date date) {
        String str = format(date);
        // Takes the first four characters of the default-pattern string, which are the year as
        // long as FORMAT_LONG starts with "yyyy".
        return str.substring(0, 4);
    }

    /**
     * 距今天数
     *
     * @param strTime 默认格式的时间字符串
     * @return
     */
    public static int countDays(String strTime) {
        long a = Calendar.getInstance().getTime().getTime(); // 得到毫秒类型当前时间
        Calendar cal = Calendar.getInstance();
        Date d = parse(strTime);
        cal.setTime(d);
        long time = cal.getTime().getTime(); // 得到毫秒类型输入时间
        // The cast applies to the difference in seconds before it is divided, and the division
        // truncates: 47 hours ago gives 1 day, and a future time gives a negative count.
        int b = (int) (a / 1000 - time / 1000) / 3600 / 24; // 天数
        return b;
    }

    /**
     * 距今天数
     *
     * @param strTime
     * @param stringPattern
     * @return
     */
    public static int countDays(String strTime, String stringPattern) {
        long a = Calendar.getInstance().getTime().getTime(); // 得到毫秒类型当前时间
        Calendar cal = Calendar.getInstance();
        // Same computation as countDays(String), but parsed with the given pattern instead of the
        // default one.
        Date d = parse(strTime, stringPattern);
        cal.setTime(d);
        long time = cal.getTime().getTime(); // 得到毫秒类型输入时间
        int b = (int) (a / 1000 - time / 1000) / 3600 / 24; // 天数
        return b;
    }


    /**
     * 版本时间，加8小时
     *
     * @param mills
     * @return
     */
    public static long getVersionTime(long mills) {

        // Adds the same eight hours as getCurrentVersionTime, for any timestamp; versionToTime
        // removes them again.
        return mills + 3600000 * 8;
    }
}
