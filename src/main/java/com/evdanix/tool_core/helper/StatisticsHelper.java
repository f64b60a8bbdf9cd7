package com.evdanix.tool_core.helper;

import android.util.Log;

/**
 * Usage statistics events (event name and label), written to the log.
 */
public class StatisticsHelper {
    public static void onEvent(String event, String label) {
        Log.i("Statistics", event + " | " + label);
    }
}
