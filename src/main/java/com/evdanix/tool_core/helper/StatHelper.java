package com.evdanix.tool_core.helper;

/**
 * Statistics of entering a live class or a recording, by the entry it was opened from; see StatisticsHelper.
 */
public class StatHelper {
    public static void trackLiving(String entry, String label) {
        StatisticsHelper.onEvent("living:" + entry, label);
    }

    public static void trackRecord(String entry, String label) {
        StatisticsHelper.onEvent("record:" + entry, label);
    }
}
