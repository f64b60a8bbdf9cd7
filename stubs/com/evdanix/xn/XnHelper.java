// Stand-in for the customer-service chat module (not served): keeps the chat user, entry and channel in "xnsetting" and opens the plain chat page.
package com.evdanix.xn;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.xiaoneng.uiapi.Ntalker;

public class XnHelper {
    /** The chat page the stand-in opens (a path under the API host). */
    static final String CHAT_URL = "http://xn.eduplat.example/chat";
    private static final XnHelper instance = new XnHelper();
    private int type;

    public static XnHelper getInstance() {
        return instance;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setSettingId(Context context, String settingId) {
        XnSpUtils.prefs(context).edit().putString("settingId", settingId).apply();
    }

    public void setEntryName(Context context, String entryName) {
        XnSpUtils.prefs(context).edit().putString("entryName", entryName).apply();
    }

    public void setSkuId(Context context, int skuId) {
        XnSpUtils.prefs(context).edit().putInt("skuId", skuId).apply();
    }

    public void setUserInfo(Context context, String userId, String userName, String mobile, String account) {
        XnSpUtils.prefs(context).edit().putString("userId", userId).putString("userName", userName)
                .putString("mobile", mobile).putString("account", account).apply();
    }

    public void clearUserInfo(Context context) {
        XnSpUtils.prefs(context).edit().remove("userId").remove("userName").remove("mobile").remove("account").apply();
    }

    public void updateChannel(Context context, String scene, String position, String time, int skuId) {
        XnSpUtils.prefs(context).edit().putString("scene", scene).putString("position", position)
                .putString("time", time).putInt("skuId", skuId).apply();
    }

    /** Opens the chat page for the stored user and entry; what was unread is now read. */
    public void openChat(Context context, String scene, String position, String time) {
        String url = Uri.parse(CHAT_URL).buildUpon()
                .appendQueryParameter("settingId", XnSpUtils.getString(context, "settingId", ""))
                .appendQueryParameter("userId", XnSpUtils.getString(context, "userId", "-1"))
                .appendQueryParameter("skuId", String.valueOf(XnSpUtils.getInt(context, "skuId", 1)))
                .appendQueryParameter("scene", scene).appendQueryParameter("position", position)
                .appendQueryParameter("time", time).build().toString();
        Intent intent = new Intent(context, XnWebViewActivity.class);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        Ntalker.getExtendInstance().message().markAllRead();
    }
}
