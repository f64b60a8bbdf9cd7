/*
 * Reads the current user id and login token from the LoginManager singleton.
 */
package com.evdanix.account;

import android.content.Context;

import duia.duiaapp.login.core.helper.LoginManager;

/**
 * 账号：当前用户 id 与题库用的 VIP 令牌（登录令牌）。
 */
public class AccountUtils {
    public static long getUserId(Context context) {
        return LoginManager.getInstance().getUserId();
    }

    public static String getVipToken(Context context, long userId) {
        String token = LoginManager.getInstance().getToken();
        // The token is returned only for a positive userId and a non-null token; otherwise the
        // result is an empty string, so this never returns null.
        return userId > 0 && token != null ? token : "";
    }
}
