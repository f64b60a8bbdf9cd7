/*
 * Creates rounded rectangles that use one radius for all corners, optionally with a set intrinsic
 * size.
 */
package com.evdanix.ssx.lib_common.utils;

import android.graphics.drawable.GradientDrawable;

/**
 * 代码生成的矩形色块。
 */
public class ShapeUtils {
    /** 填充 fillColor、描边 strokeColor 的圆角矩形 */
    public static GradientDrawable createStrokeShape(int fillColor, int strokeColor, int strokeWidth, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        // A single radius rounds all four corners equally, unlike the per-corner array in
        // DrawableUtils.
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** 同上，并给定固有宽高（用作 TextView 的复合图） */
    public static GradientDrawable createSizedShape(int fillColor, int strokeColor, int strokeWidth, float radius, int width, int height) {
        GradientDrawable drawable = createStrokeShape(fillColor, strokeColor, strokeWidth, radius);
        // Sets the intrinsic size, which a compound drawable uses to size itself within a
        // TextView.
        drawable.setSize(width, height);
        return drawable;
    }
}
