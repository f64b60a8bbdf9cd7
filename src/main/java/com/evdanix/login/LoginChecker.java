/*
 * Answers login questions from LoginManager, checking the login state first in every getter. A
 * signed-out user therefore gets 0 or "", and so does a missing user info object or a null field.
 * isLoggedIn and getAccountName just return what isLogin and getUserName give.
 */
package com.evdanix.login;

import duia.duiaapp.login.core.helper.LoginManager;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * 登录状态与当前用户信息（来自 LoginManager），未登录时 id 为 0、文字为空串。
 */
public class LoginChecker {
    /**
     * May return null, so every caller checks it before reading a field.
     */
    private static UserInfoEntity user() {
        return LoginManager.getInstance().getUserInfo();
    }

    public static boolean isLogin() {
        return LoginManager.getInstance().isLogin();
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    public static long getUserId() {
        // The id is asked for only after isLogin is true; when signed out, the result is 0.
        return isLogin() ? LoginManager.getInstance().getUserId() : 0;
    }

    public static long getStudentId() {
        // Reads the user once into a local, so the null check and the field read use the same
        // object.
        UserInfoEntity user = user();
        return isLogin() && user != null ? user.getStudentId() : 0;
    }

    public static String getNickName() {
        // A null nickname from LoginManager also becomes "".
        String nick = isLogin() ? LoginManager.getInstance().getNickName() : null;
        return nick == null ? "" : nick;
    }

    public static String getUserName() {
        UserInfoEntity user = user();
        return isLogin() && user != null && user.getUsername() != null ? user.getUsername() : "";
    }

    public static String getAccountName() {
        return getUserName();
    }

    public static String getPicUrl() {
        UserInfoEntity user = user();
        return isLogin() && user != null && user.getPicUrl() != null ? user.getPicUrl() : "";
    }

    public static String getPassword() {
        UserInfoEntity user = user();
        return isLogin() && user != null && user.getPassword() != null ? user.getPassword() : "";
    }

    /** 宽屏（宽度不少于 1200 像素）时广告用宽屏窗口 */
    public static boolean check(int screenWidth) {
        // A width of 1080 gives false and 1200 gives true; the limit itself counts as wide.
        return screenWidth >= 1200;
    }
}
