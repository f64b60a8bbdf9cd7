package com.evdanix.video.db;

import android.content.Context;

import com.evdanix.video.bean.UserVideoInfo;
import com.google.gson.Gson;

/**
 * Keeps the video module's user (UserVideoInfo) as JSON in SharedPreferences "video_user".
 */
public class UserVideoInfoDao {

    private static final UserVideoInfoDao instance = new UserVideoInfoDao();
    private static final String PREFS = "video_user";
    private static final String KEY = "user";

    public static UserVideoInfoDao getInstence() {
        return instance;
    }

    /** The stored user, or an empty one (user id 0) when none is stored. */
    public UserVideoInfo getUser(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        UserVideoInfo user = json == null ? null : new Gson().fromJson(json, UserVideoInfo.class);
        return user == null ? new UserVideoInfo() : user;
    }

    public void saveUser(Context context, UserVideoInfo user) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, new Gson().toJson(user)).apply();
    }

    public void deleteUser(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY).apply();
    }
}
