/*
 * Null-safe emptiness checks for collections and text, plus pixel measures read from display
 * metrics. The collection aliases hasItems, hasData and isListNotEmpty call isNotEmpty, and res
 * falls back to system resources when AppContextHelper gives no context.
 */
package com.evdanix.tool_core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.evdanix.tool_core.helper.AppContextHelper;

import java.util.Collection;

/**
 * Small checks and screen measures, under the names the callers use.
 */
public class UiUtils {

    public static boolean isNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean hasItems(Collection<?> list) {
        return isNotEmpty(list);
    }

    public static boolean hasData(Collection<?> list) {
        return isNotEmpty(list);
    }

    public static boolean isListNotEmpty(Collection<?> list) {
        return isNotEmpty(list);
    }

    public static boolean hasText(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isStringNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    /** Not null and not only whitespace. */
    public static boolean isNotBlank(CharSequence text) {
        // trim drops spaces and control characters, so "  " is blank and " a " is not.
        return text != null && text.toString().trim().length() > 0;
    }

    private static Resources res() {
        Context context = AppContextHelper.getContext();
        // System resources still give display metrics, though not app resources.
        return context != null ? context.getResources() : Resources.getSystem();
    }

    public static int dp2px(float dp) {
        // Adds 0.5 before truncating, to round: 10 dp at density 2.75 is 27.5, giving 28 px.
        return (int) (dp * res().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int getScreenHeight() {
        return res().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources r = context.getResources();
        int id = r.getIdentifier("status_bar_height", "dimen", "android");
        // A zero id means the platform defines no such dimension, so 0 px is returned.
        return id > 0 ? r.getDimensionPixelSize(id) : 0;
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(AppContextHelper.getContext(), colorRes);
    }
}
