// Stand-in for the customer-service chat module (not served): the chat session's user ("-1" while signed out), stored in "xnsetting".
package com.evdanix.xn;

import android.content.Context;

public class XnSession {
    private static final XnSession instance = new XnSession();

    public static XnSession getInstance() {
        return instance;
    }

    public void login(Context context, String userId, String userName, String mobile, int userType) {
        XnSpUtils.prefs(context).edit().putString("userId", userId).putString("userName", userName)
                .putString("mobile", mobile).putInt("userType", userType).apply();
    }
}
