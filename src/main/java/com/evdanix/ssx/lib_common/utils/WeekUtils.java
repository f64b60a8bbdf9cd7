/*
 * Formats epoch milliseconds with a Chinese-locale pattern, and maps Calendar day-of-week numbers
 * to short Chinese weekday names.
 */
package com.evdanix.ssx.lib_common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化与星期名。
 */
public class WeekUtils {
    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** dayOfWeek 为 Calendar.SUNDAY(1) 到 Calendar.SATURDAY(7) */
    public static String getWeekName(int dayOfWeek) {
        // Shifts the number so Sunday is index 0; e.g. Calendar.MONDAY (2) gives (2 - 1 + 7) % 7 =
        // 1, and 8 wraps back to 0.
        return WEEK_NAMES[(dayOfWeek - Calendar.SUNDAY + 7) % 7];
    }
}
