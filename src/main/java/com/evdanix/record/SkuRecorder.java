package com.evdanix.record;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Records use of the app per sku: the study time added up for each sku, and the name of the sku last
 * switched to.
 */
public class SkuRecorder {
    private static final String PREFS = "ssx_sku_record";

    private SkuRecorder() {
    }

    public static void recordTime(Context context, int sku, long time) {
        SharedPreferences prefs = prefs(context);
        String key = "time_" + sku;
        prefs.edit().putLong(key, prefs.getLong(key, 0L) + time).apply();
    }

    public static void recordSkuName(Context context, String skuName) {
        prefs(context).edit().putString("sku_name", skuName).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
