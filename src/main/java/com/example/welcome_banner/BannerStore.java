/*
 * Saves a WelcomeBanner as Gson JSON together with a flag set true, and reads it back. Saving null
 * clears both.
 */
package com.example.welcome_banner;

import android.content.Context;

import com.google.gson.Gson;

/**
 * Keeps the last banner the server gave (as JSON in the banner preferences).
 */
public class BannerStore {

    public static WelcomeBanner getBanner(Context context) {
        String json = BannerSpUtils.getString(context, BannerSpUtils.BANNER_JSON);
        // A missing, empty or unparsable entry reads as no banner instead of throwing.
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(json, WelcomeBanner.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveBanner(Context context, WelcomeBanner banner) {
        if (banner == null) {
            clear(context);
            return;
        }
        BannerSpUtils.putString(context, BannerSpUtils.BANNER_JSON, new Gson().toJson(banner));
        BannerSpUtils.putBoolean(context, BannerSpUtils.BANNER_KEY, true);
    }

    public static void clear(Context context) {
        BannerSpUtils.remove(context, BannerSpUtils.BANNER_JSON);
        // The flag is written false rather than removed, so a getBoolean with any default reads
        // false.
        BannerSpUtils.putBoolean(context, BannerSpUtils.BANNER_KEY, false);
    }
}
