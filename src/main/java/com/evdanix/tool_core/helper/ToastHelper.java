/*
 * Every public method ends in the private show. show drops a null context or empty text, switches
 * to the application context and displays the toast on the main thread. The overloads differ only
 * in which context they use and whether the toast is centred.
 */
package com.evdanix.tool_core.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short toasts on the main thread with the application context; empty texts are not shown.
 */
public class ToastHelper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(CharSequence text) {
        show(AppContextHelper.getContext(), text, false);
    }

    public static void show(CharSequence text) {
        showToast(text);
    }

    public static void showMessage(CharSequence text) {
        showToast(text);
    }

    public static void showCenterToast(CharSequence text) {
        show(AppContextHelper.getContext(), text, true);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text, false);
    }

    public static void showToast(Context context, int resId) {
        show(context, context.getString(resId), false);
    }

    private static void show(Context context, CharSequence text, boolean center) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Using the application context means the toast keeps no reference to an activity passed
        // in.
        Context app = context.getApplicationContext();
        Runnable r = () -> {
            Toast toast = Toast.makeText(app, text, Toast.LENGTH_SHORT);
            if (center) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        };
        // On the main thread the toast shows at once; from any other thread it is posted to MAIN
        // and appears after the main thread's current work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
