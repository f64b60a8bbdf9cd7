/*
 * Static wrappers around one private SharedPreferences file named welcome_banner, always reached
 * through the application context. Writes use apply(), so they return before reaching disk, though
 * a read right after a write in the same process sees the new value. BannerStore, WelcomeBanner,
 * the fragment and the helpers write here; ADNetHelper reads the sku id and vip flag.
 */
package com.example.welcome_banner;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The welcome banner's own preferences.
 */
public class BannerSpUtils {
    public static final String SP_NAME = "welcome_banner";
    /** true while a stored banner is waiting to be shown. */
    public static final String BANNER_KEY = "banner_key";
    public static final String BANNER_JSON = "banner_json";
    public static final String SKU_ID = "sku_id";
    public static final String VIP = "vip";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * Null when the key is absent; BannerStore reads that as no banner.
     */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, null);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return sp(context).getInt(key, def);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
