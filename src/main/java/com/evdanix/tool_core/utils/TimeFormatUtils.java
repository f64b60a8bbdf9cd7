package com.evdanix.tool_core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts of the class screens. Times of day are "HH:mm" texts; dates are millisecond
 * timestamps.
 */
public class TimeFormatUtils {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";

    public static String formatWithPattern(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String formatDate(long millis, String pattern) {
        return formatWithPattern(millis, pattern);
    }

    /** The date of millis as text in pattern, e.g. parseDate(t, "yyyy-MM-dd") -> "2024-03-01". */
    public static String parseDate(long millis, String pattern) {
        return formatWithPattern(millis, pattern);
    }

    public static String formatDateTime(long millis) {
        return formatWithPattern(millis, DATE_TIME);
    }

    public static String formatTime(long millis, String pattern) {
        return formatWithPattern(millis, pattern);
    }

    /** A duration in seconds as "mm:ss", or "H:mm:ss" from one hour on. */
    public static String formatTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s) : String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    public static String formatTime(int seconds) {
        return formatTime((long) seconds);
    }

    /** "yyyy-MM-dd" date text plus "HH:mm" time to milliseconds; 0 when either does not parse. */
    public static long toMillis(String date, String time) {
        try {
            Date d = new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(date + " " + time);
            return d == null ? 0 : d.getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** The day of dateMillis at the "HH:mm" time. */
    public static long combineDateAndTime(long dateMillis, String time) {
        return toMillis(parseDate(dateMillis, "yyyy-MM-dd"), time);
    }

    /** Today (the day of nowMillis) at the "HH:mm" time. */
    public static long getTodayMillis(long nowMillis, String time) {
        return combineDateAndTime(nowMillis, time);
    }
}
