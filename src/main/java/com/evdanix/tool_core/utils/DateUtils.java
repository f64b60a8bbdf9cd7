/*
 * Checks whether a timestamp falls on today's date in the default time zone.
 */
package com.evdanix.tool_core.utils;

import java.util.Calendar;

/**
 * Calendar questions about a millisecond timestamp.
 */
public class DateUtils {
    public static boolean isToday(long millis) {
        Calendar day = Calendar.getInstance(), now = Calendar.getInstance();
        day.setTimeInMillis(millis);
        // The year is compared too, so the same date last year gives false.
        return day.get(Calendar.YEAR) == now.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
