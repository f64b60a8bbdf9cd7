// Stand-in for the Zego SDK's logger (not served): logs to android.util.Log.
package com.zego.ve;

public class Log {
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
