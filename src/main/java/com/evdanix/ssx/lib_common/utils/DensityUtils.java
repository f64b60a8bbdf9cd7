/*
 * Converts dp to pixels by multiplying by the display density, taken either from the system
 * resources or from a given context. The integer versions round the result.
 */
package com.evdanix.ssx.lib_common.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp 与像素换算（按系统显示密度）。
 */
public class DensityUtils {
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        return dpToPxInt(dp);
    }

    public static int dpToPxInt(float dp) {
        // Rounds to the nearest pixel: 1.5 dp at density 3 is 4.5, which gives 5.
        return Math.round(dpToPx(dp));
    }

    /** 按 context 的显示密度换算 */
    public static int dip2px(Context context, float dp) {
        // Uses the context's own resources, which can differ from the system metrics used by
        // dpToPx(float).
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }
}
