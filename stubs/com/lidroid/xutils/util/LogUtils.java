// Stand-in for xUtils' LogUtils (not served): logs to android.util.Log under the caller's class name.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    public static boolean allowE = true;

    public static void e(String msg, Throwable tr) {
        if (allowE) Log.e(callerTag(), msg, tr);
    }

    private static String callerTag() {
        StackTraceElement[] st = new Throwable().getStackTrace();
        String cls = st.length > 2 ? st[2].getClassName() : "LogUtils";
        return cls.substring(cls.lastIndexOf('.') + 1);
    }
}
