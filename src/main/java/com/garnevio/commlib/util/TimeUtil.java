package com.garnevio.commlib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @Description: 时间格式化与倒计时换算
 */
public class TimeUtil {

    private static final long SECOND = 1000;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Milliseconds of a date string in pattern; 0 when it is null or does not parse.
     */
    public static long parseTime(String time, String pattern) {
        if (time == null) {
            return 0;
        }
        try {
            Date date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
            return date == null ? 0 : date.getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static String formatTime(long millis, String pattern) {
        return formatTime(new Date(millis), pattern);
    }

    public static String formatTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Re-writes a date string from one pattern into another, e.g. "2024-05-01 08:30:00" to
     * "2024-05-01 08:30"; a string that does not parse is returned as it is ("" for null).
     */
    public static String reformatDateString(String time, String fromPattern, String toPattern) {
        if (time == null) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(time);
            return date == null ? time : formatTime(date, toPattern);
        } catch (Exception e) {
            return time;
        }
    }

    /**
     * Splits a duration into days, hours, minutes and seconds; negative counts as 0.
     */
    public static CustomDate getDayHourMinuteSecond(long millis) {
        millis = Math.max(0, millis);
        CustomDate date = new CustomDate();
        date.day = (int) (millis / DAY);
        date.hour = (int) (millis % DAY / HOUR);
        date.minute = (int) (millis % HOUR / MINUTE);
        date.second = (int) (millis % MINUTE / SECOND);
        return date;
    }

    /**
     * 小于10补0: 5 gives "05", 12 gives "12".
     */
    public static String getStringAppend0LessThan10(int n) {
        return n < 10 && n >= 0 ? "0" + n : String.valueOf(n);
    }

    public static class CustomDate {
        public int day;
        public int hour;
        public int minute;
        public int second;
    }
}
