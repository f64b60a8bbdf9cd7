// Stand-in for the customer-service chat module (not served): reads the chat settings kept in SharedPreferences "xnsetting".
package com.evdanix.xn;

import android.content.Context;
import android.content.SharedPreferences;

public class XnSpUtils {
    static final String PREFS = "xnsetting";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }
}
