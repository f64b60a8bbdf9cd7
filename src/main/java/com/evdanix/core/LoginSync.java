/*
 * Records the logged-in user's id and the login time in milliseconds under two SpUtils keys.
 */
package com.evdanix.core;

import com.evdanix.login.LoginChecker;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.utils.SpUtils;

/**
 * 登录后同步：记下登录的用户和时间。
 */
public class LoginSync {
    public static void onLogin() {
        // Without an app context, nothing is written.
        if (AppConfig.getInstance().getContext() == null) return;
        SpUtils.putLong(AppConfig.getInstance().getContext(), "last_login_user", LoginChecker.getUserId());
        SpUtils.putLong(AppConfig.getInstance().getContext(), "last_login_time", System.currentTimeMillis());
    }
}
