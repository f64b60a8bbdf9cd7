/*
 * Shows a toast with the application context, so no activity is held; showToast gives the same
 * result.
 */
package com.evdanix.ssx.lib_common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示：duration 为 Toast.LENGTH_SHORT / LENGTH_LONG。
 */
public class ToastUtils {
    public static void show(Context context, CharSequence text, int duration) {
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }
}
