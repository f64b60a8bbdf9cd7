package com.evdanix.tool_core.helper;

import duia.duiaapp.login.core.helper.LoginManager;

/**
 * The login state as the class module sets it: setting it to false signs the user out.
 */
public class UserStateHelper {
    public static void setLogin(boolean login) {
        if (!login && LoginManager.getInstance().isLogin()) {
            LoginManager.getInstance().clearUser();
        }
    }
}
