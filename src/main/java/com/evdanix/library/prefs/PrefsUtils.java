/*
 * Reads and writes single values in a private SharedPreferences file chosen per call. Every method
 * resolves the file through prefs, and each writer stores its one value through a fresh editor.
 */
package com.evdanix.library.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values in a named SharedPreferences file: (context, file, key, value).
 */
public class PrefsUtils {
    /**
     * The application context is used so that a passed Activity is not kept by the preferences.
     * Android caches the instance per file name, so repeated lookups do not reload the file.
     */
    private static SharedPreferences prefs(Context context, String file) {
        return context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String file, String key, String defValue) {
        return prefs(context, file).getString(key, defValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // sees the new value, but a crash before the write can lose it.
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
        return prefs(context, file).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String file, String key, long defValue) {
        return prefs(context, file).getLong(key, defValue);
    }

    public static void putLong(Context context, String file, String key, long value) {
        prefs(context, file).edit().putLong(key, value).apply();
    }
}
