package com.evdanix.video.utils;

import android.content.Context;

/**
 * The pending share of the video module (text and state) in SharedPreferences "video_share";
 * state 0 means nothing is pending.
 */
public class ShareStateUtils {

    private static final String PREFS = "video_share";

    public static void setState(Context context, String text, int state) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("text", text).putInt("state", state).apply();
    }

    public static String getText(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("text", "");
    }

    public static int getState(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("state", 0);
    }
}
