package com.evdanix.tool_core.helper;

import duia.duiaapp.login.core.helper.LoginManager;

/**
 * The signed-in account, as the sign-in module keeps it.
 */
public class AccountHelper {
    /** The user name of the signed-in user, or "" when nobody is signed in. */
    public static String getUsername() {
        String name = LoginManager.getInstance().isLogin() ? LoginManager.getInstance().getUserName() : null;
        return name == null ? "" : name;
    }
}
