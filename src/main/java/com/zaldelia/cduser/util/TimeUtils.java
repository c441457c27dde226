/*
 * Formats and parses local times with two fixed patterns, a full timestamp and a date-only form.
 * It also builds strings for the first and last day of the current month. The parse helpers catch
 * ParseException, print the trace and return null or -1 instead of throwing.
 */
package com.zaldelia.cduser.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Shared formatter for the full date-time pattern; every overload without a format argument
     * uses it.
     */
    private static final DateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private static final DateFormat DEFAULT_FORMAT_2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);


    public static String getNowString() {
        return millis2String(System.currentTimeMillis(), DEFAULT_FORMAT);
    }

    public static String getNowYear() {
        final Calendar cal = Calendar.getInstance();
        return String.valueOf(cal.get(Calendar.YEAR));
    }

    public static String getNowMonth() {
        final Calendar cal = Calendar.getInstance();
        // The month is not zero-padded, so March yields "3".
        return String.valueOf(cal.get(Calendar.MONTH)+1); //Calendar.JANUARY 值为0
    }

    public static Date string2Date(final String time) {
        return string2Date(time, DEFAULT_FORMAT);
    }

    /**
     * Returns null when the text does not match format, so callers must check the result before
     * using it.
     */
    public static Date string2Date(final String time, final DateFormat format) {
        Date date = null;
        try {
            date = format.parse(time);
        } catch (ParseException e) {
           e.printStackTrace();
        }
        return date;
    }

    public static String date2String(final Date date) {
        return date2String(date, DEFAULT_FORMAT);
    }

    public static String date2String(final Date date, final DateFormat format) {
        return format.format(date);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 时间戳与工具类
    ///////////////////////////////////////////////////////////////////////////

    private static String millis2String(final long millis, final DateFormat format) {
        return format.format(new Date(millis));
    }

    public static long string2Millis(final String time) {
        return string2Millis(time, DEFAULT_FORMAT);
    }

    /**
     * Returns -1 when parsing fails, after the stack trace is printed.
     */
    public static long string2Millis(final String time, final DateFormat format) {
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static String getNowMonthFirstDay(){
        SimpleDateFormat    format    =    new    SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 0);
        // This keeps the current month and year and only moves the day.
        c.set(Calendar.DAY_OF_MONTH,1);//设置为1号,当前日期既为本月第一天
        return format.format(c.getTime());
    }

    public static String getNowMonthEndDay(){
        SimpleDateFormat    format    =    new    SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar ca = Calendar.getInstance();
        //设置为当月最后一天
        ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH));
        // getActualMaximum follows the real length of the month, for example 30 for April and 29
        // for a leap-year February.
        return format.format(ca.getTime());
    }

    /** 将 yyyy-MM-dd 格式的日期转为毫秒 */
    public static long getCdNeedId(String stringDate) {
        // Parses with the date-only pattern, so the result is local midnight of that day; input
        // that does not match gives -1.
        return string2Millis(stringDate, DEFAULT_FORMAT_2);
    }
}
