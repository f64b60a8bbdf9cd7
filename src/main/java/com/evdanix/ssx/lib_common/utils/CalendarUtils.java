/*
 * Writes course events into the system calendar through the calendar content provider.
 * addCalendarEvent first looks for an event with the same title and start time and returns its id
 * if one exists. Otherwise it inserts a new event into the first calendar the provider returns.
 * addCalendarReminder builds on that id and attaches a 10-minute alert. Query and insert failures,
 * including a missing permission, are caught and become -1 or are ignored.
 */
package com.evdanix.ssx.lib_common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * 系统日历：添加课程事件及开课提醒（需要日历读写权限）。
 */
public class CalendarUtils {
    private static long firstCalendarId(Context context) {
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            // Returns -1 when no calendar exists, so callers stop before inserting.
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Matches on the exact title and exact start millis, so a course that moves to a new start
     * time counts as a new event.
     */
    private static long findEvent(Context context, String title, long start) {
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID}, CalendarContract.Events.TITLE + "=? AND " + CalendarContract.Events.DTSTART + "=?",
                new String[]{title, String.valueOf(start)}, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    /** 在开课时刻加一个事件（同名同时刻的已有事件不重复添加），返回事件 id，失败为 -1 */
    public static long addCalendarEvent(Context context, String title, String description, long start, long end) {
        long existing = findEvent(context, title, start);
        // Returning the existing id keeps repeated calls for the same course from adding a second
        // event.
        if (existing >= 0) return existing;
        long calendarId = firstCalendarId(context);
        if (calendarId < 0) return -1;
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DESCRIPTION, description);
        values.put(CalendarContract.Events.DTSTART, start);
        // The end is raised to the start when it is earlier or equal, so the event is never
        // negative in length.
        values.put(CalendarContract.Events.DTEND, end > start ? end : start);
        // The provider needs an event timezone, and the device default is used.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        try {
            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
            // The id of the new row is the last path segment of the returned uri.
            return uri == null ? -1 : Long.parseLong(uri.getLastPathSegment());
        } catch (Exception e) {
            return -1;
        }
    }

    /** 添加事件并在开始前 10 分钟提醒 */
    public static void addCalendarReminder(Context context, long start, String title, String description) {
        // start is passed as both start and end, which makes a zero-length event at the start
        // time.
        long eventId = addCalendarEvent(context, title, description, start, start);
        if (eventId < 0) return;
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, eventId);
        // The number of minutes before the start at which the alert fires.
        values.put(CalendarContract.Reminders.MINUTES, 10);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        try {
            context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, values);
        } catch (Exception ignored) {
        }
    }
}
