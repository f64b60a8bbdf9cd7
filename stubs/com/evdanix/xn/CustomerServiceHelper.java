// Stand-in for the customer-service chat module (not served): the chat client's id, contact and avatar (stored in "xnsetting"), and the Meiqia entry.
package com.evdanix.xn;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class CustomerServiceHelper {
    public static void initMeiqia(Context context, String meiqiaId) {
        XnSpUtils.prefs(context).edit().putString("meiqiaId", meiqiaId).apply();
    }

    public static void setClientInfo(Context context, String clientId, String mobile, String userName) {
        XnSpUtils.prefs(context).edit().putString("clientId", clientId).putString("clientMobile", mobile)
                .putString("clientName", userName).apply();
    }

    public static void clearClient(Context context) {
        XnSpUtils.prefs(context).edit().remove("clientId").remove("clientMobile").remove("clientName").apply();
    }

    public static void setAvatar(Context context, String avatarUrl) {
        XnSpUtils.prefs(context).edit().putString("avatar", avatarUrl).apply();
    }

    /** A visitor id made once per install. */
    public static String getVisitorId(Context context) {
        SharedPreferences p = XnSpUtils.prefs(context);
        String id = p.getString("visitorId", null);
        if (id == null) {
            id = "v" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            p.edit().putString("visitorId", id).apply();
        }
        return id;
    }
}
