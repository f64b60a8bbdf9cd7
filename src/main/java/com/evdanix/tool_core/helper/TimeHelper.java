package com.evdanix.tool_core.helper;

/**
 * The current time in milliseconds, under the names the callers use.
 */
public class TimeHelper {
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTimeMillis() {
        return getCurrentTime();
    }

    public static long getNowTime() {
        return getCurrentTime();
    }

    public static long currentTime() {
        return getCurrentTime();
    }
}
