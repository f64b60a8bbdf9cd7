/*
 * Stores one boolean in a private preferences file, reading false until set; both methods need
 * AppContextHelper.init to have run first.
 */
package com.evdanix.tool_core.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the user has agreed to the privacy policy, kept in SharedPreferences.
 */
public class PrivacyHelper {
    private static final String FILE = "tool_core_privacy";
    private static final String KEY = "privacy_agreed";

    private static SharedPreferences prefs() {
        return AppContextHelper.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean isPrivacyAgreed() {
        return prefs().getBoolean(KEY, false);
    }

    public static void setPrivacyAgreed(boolean agreed) {
        // apply writes in the background: the new value is readable at once, but the disk write
        // finishes later.
        prefs().edit().putBoolean(KEY, agreed).apply();
    }
}
