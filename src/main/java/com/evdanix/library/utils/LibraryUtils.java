package com.evdanix.library.utils;

import android.content.Context;

import duia.duiaapp.login.core.helper.LoginManager;

/**
 * User facts the library needs.
 */
public class LibraryUtils {
    /** The mobile number of the signed-in user, or "" when nobody is signed in. */
    public static String getUserPhone(Context context) {
        String mobile = LoginManager.getInstance().isLogin() ? LoginManager.getInstance().getMobile() : null;
        return mobile == null ? "" : mobile;
    }
}
