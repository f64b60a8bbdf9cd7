/*
 * Builds filled, stroked drawables with a radius for each corner, and selector drawables with two
 * looks.
 */
package com.evdanix.ssx.lib_common.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 代码生成的背景：带描边和圆角的色块，以及选中/未选中两态的选择器。
 */
public class DrawableUtils {
    /** radii 为 8 个值：左上、右上、右下、左下各 x/y 半径 */
    public static GradientDrawable createGradientDrawable(int fillColor, int strokeColor, int strokeWidth, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        // radii holds 8 values. For example, {8,8,8,8,0,0,0,0} rounds only the top corners.
        drawable.setCornerRadii(radii);
        return drawable;
    }

    /** 选中时显示 selected，否则显示 normal */
    public static Drawable createSelector(Drawable normal, Drawable selected) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{android.R.attr.state_checked}, selected);
        // The empty state set matches any state, so it goes last: StateListDrawable uses the first
        // match. Checked views also get the selected drawable.
        drawable.addState(new int[]{}, normal);
        return drawable;
    }
}
