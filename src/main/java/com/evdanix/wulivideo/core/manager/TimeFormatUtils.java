/*
 * Date formatting helpers. formatTime and formatTimestamp both delegate to formatDate, which
 * returns an empty string for null input or an invalid pattern, and getRelativeTime picks an
 * output by age.
 */
package com.evdanix.wulivideo.core.manager;

import com.evdanix.tool_core.helper.TimeHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatUtils {
    public static String formatTime(long time, String format) {
        return formatTimestamp(time, format);
    }

    public static String formatTimestamp(long timestamp, String format) {
        return formatDate(new Date(timestamp), format);
    }

    public static String formatDate(Date date, String format) {
        if (date == null || format == null) {
            return "";
        }

        try {
            // Uses the default locale and time zone, with a new formatter on each call.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            return simpleDateFormat.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getRelativeTime(long createTime) {
        // Elapsed whole seconds. For example, a time 7500 s ago today exceeds 3600 and returns
        // "2", a bare number with no unit; 60 s or less, or a future time, returns an empty
        // string.
        long time = (TimeHelper.getCurrentTimeMillis() - createTime) / 1000;
        System.out.println("" + time);
        if (!com.evdanix.tool_core.utils.DateUtils.isToday(createTime)) {
            return formatTime(createTime, "yyyy-MM-dd");
        } else if (time > 30 * 24 * 3600) {
            return formatTime(createTime, "yyyy-MM-dd");
        } else if (time > 24 * 3600) {
            return formatTime(createTime, "MM-dd");
        } else if (time > 3600) {
            return time / 3600 + "";
        } else if (time > 60) {
            return time / 60 + "";
        } else {
            return "";
        }
    }
}
