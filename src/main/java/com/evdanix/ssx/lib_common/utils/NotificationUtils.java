/*
 * Asks NotificationManagerCompat whether notifications for the app are enabled; isEnabled gives
 * the same answer.
 */
package com.evdanix.ssx.lib_common.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * 系统通知权限。
 */
public class NotificationUtils {
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isEnabled(Context context) {
        return isNotificationEnabled(context);
    }
}
