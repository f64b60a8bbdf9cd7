/*
 * Sets a TextView's size in sp from its current text length, so it must be called after the text
 * is set.
 */
package com.evdanix.ssx.lib_common.utils;

import android.util.TypedValue;
import android.widget.TextView;

/**
 * 文字较长时缩小字号：不超过 maxLength 个字符用 sizeSp，更长时按比例缩小，至少 10sp。
 */
public class TextSizeUtils {
    public static void adjustTextSize(TextView view, int sizeSp, int maxLength) {
        int length = view.getText() == null ? 0 : view.getText().length();
        // With sizeSp 16 and maxLength 10, 20 characters give 8, which is raised to the 10 sp
        // floor; 12 characters give about 13.3 sp.
        float size = length <= maxLength ? sizeSp : Math.max(10f, sizeSp * maxLength / (float) length);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
