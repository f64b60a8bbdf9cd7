/*
 * Writes to Logcat under the tag "ssx". debug checks AppConfig on every call, while the log
 * methods always write at info level.
 */
package com.evdanix.ssx.lib_common.utils;

import android.util.Log;

import com.evdanix.ssx.lib_common.AppConfig;

/**
 * 日志：debug 只在调试包输出。
 */
public class LogUtils2 {
    private static final String TAG = "ssx";

    public static void debug(String msg) {
        if (AppConfig.getInstance().isDebug()) Log.d(TAG, msg);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
