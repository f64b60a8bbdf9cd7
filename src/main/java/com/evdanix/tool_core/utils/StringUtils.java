/*
 * True when text is neither null nor empty; whitespace counts as text.
 */
package com.evdanix.tool_core.utils;

import android.text.TextUtils;

public class StringUtils {
    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }
}
