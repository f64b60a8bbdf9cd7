/*
 * Converts clock strings to milliseconds since midnight and back, and formats timestamps for
 * display.
 */
package com.evdanix.ssx.lib_common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 课程时间：服务端给出 "HH:mm" 形式的时刻。
 */
public class DateUtils {
    /** "10:30" -> 当天零点起的毫秒数；无法解析时为 0 */
    public static long timeToMillis(String time) {
        if (time == null) return 0;
        String[] parts = time.trim().split(":");
        try {
            // For example, "10:30" gives 10 × 3,600,000 + 30 × 60,000 = 37,800,000. Empty or
            // non-numeric text throws NumberFormatException, which is caught below.
            long millis = Long.parseLong(parts[0]) * 3600_000L;
            if (parts.length > 1) millis += Long.parseLong(parts[1]) * 60_000L;
            if (parts.length > 2) millis += Long.parseLong(parts[2]) * 1000L;
            return millis;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 规范为 "HH:mm" */
    public static String formatTime(String time) {
        long millis = timeToMillis(time);
        // Hours are not wrapped at 24, so "25:05" prints as "25:05". Text that can't be parsed
        // prints as "00:00".
        return String.format(Locale.CHINA, "%02d:%02d", millis / 3600_000L, millis / 60_000L % 60);
    }

    /** 购买记录时间：毫秒 -> "MM-dd HH:mm" */
    public static String formatDisplayTime(long millis) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
