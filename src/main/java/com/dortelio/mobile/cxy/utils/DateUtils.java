/*
 * Formats and parses dates with a new SimpleDateFormat in the China locale on every call, so no
 * formatter is shared between threads. Parsing is strict and returns null instead of throwing.
 * getDate tries several patterns in turn, and the converters fall back to the input text
 * unchanged.
 */
package com.dortelio.mobile.cxy.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。服务器的日期为 yyyy-MM-dd，时间为 yyyyMMddHHmmss
 */
public class DateUtils {
    private static final String DAY = "yyyy-MM-dd";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String SERVER_TIME = "yyyyMMddHHmmss";

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String pattern, String text) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Strict mode rejects out-of-range fields such as 2017-02-30 instead of rolling them into
        // March.
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            // Unparseable text yields null so callers can try another pattern.
            return null;
        }
    }

    /**
     * 解析日期，如初次领证日期 2010-05-20（也接受带时间的或 20100520），无法解析时返回 null
     */
    public static Date getDate(String text) {
        // Longest pattern first, because parse(String) ignores trailing text: trying DAY first
        // would accept 2010-05-20 08:00:00 and silently drop the time.
        Date date = parse(TIME, text);
        if (date == null) {
            date = parse(DAY, text);
        }
        if (date == null) {
            // Compact form such as 20100520, reached only when both dashed patterns fail; TIME and
            // DAY read all eight digits as the year and then miss the dash.
            date = parse("yyyyMMdd", text);
        }
        return date;
    }

    public static int getIntMonthNow() {
        // Calendar.MONTH is zero-based, so +1 gives 1 for January through 12 for December.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getIntTodayNow() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Same as getIntTodayNow: the day of the month, 1 to 31.
     */
    public static int getIntToday() {
        return getIntTodayNow();
    }

    /**
     * 今天到今年（nextYear 为 true 时明年）与 calendar 同月同日那天的天数
     */
    public static int getDay(Calendar calendar, boolean nextYear) {
        // Today is truncated to midnight so the difference counts whole days.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Calendar target = (Calendar) today.clone();
        target.set(Calendar.DAY_OF_MONTH, 1);
        target.add(Calendar.YEAR, nextYear ? 1 : 0);
        target.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        target.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        // The millisecond gap is divided by one day and rounded, so a 23- or 25-hour
        // daylight-saving day still counts as one. Example: today March 1 and a calendar on March
        // 11 gives 10. A date already past this year is negative unless nextYear is set. February
        // 29 in a non-leap year rolls to March 1.
        return (int) Math.round((target.getTimeInMillis() - today.getTimeInMillis()) / 86400000.0);
    }

    /**
     * 20170512103000 -> 2017-05-12 10:30:00，其它格式原样返回
     */
    public static String convertStantardTime(String time) {
        // SERVER_TIME needs all 14 digits, so an 8-digit day or a month of 13 fails and comes back
        // unchanged.
        Date date = parse(SERVER_TIME, time);
        return date == null ? time : format(TIME, date);
    }

    /**
     * 20170512 -> 2017-05-12，其它格式原样返回
     */
    public static String convertStrday(String day) {
        Date date = parse("yyyyMMdd", day);
        return date == null ? day : format(DAY, date);
    }

    /**
     * Unlike every other method here it is an instance method, so it needs a DateUtils object.
     */
    public String getCurrentDate() {
        return format(TIME, new Date());
    }

    public static String getParseDate(Date date) {
        return format(TIME, date);
    }

    /**
     * Adding rolls over months and years: days 1 on December 31 gives the next year's 01-01.
     */
    private static String getTheDate(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(DAY, calendar.getTime());
    }

    public static String getTheDateToday() {
        return getTheDate(0);
    }

    public static String getTheDateTomorrow() {
        return getTheDate(1);
    }

    public static String getTheDateTheDayAfterTomorrow() {
        return getTheDate(2);
    }
}
