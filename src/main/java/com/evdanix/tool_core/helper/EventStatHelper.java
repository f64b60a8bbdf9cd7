package com.evdanix.tool_core.helper;

/**
 * Statistics events under the name AppInitializer uses; see StatisticsHelper.
 */
public class EventStatHelper {
    public static void onEvent(String event, String label) {
        StatisticsHelper.onEvent(event, label);
    }
}
