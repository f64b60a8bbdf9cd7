package com.evdanix.ssx.lib_common.utils;

import android.content.Context;

import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;

/**
 * 模考模块向宿主要的用户信息和登录入口。
 */
public class MockCallback {
    private final Context context;

    public MockCallback(Context context) {
        // Keeps the application context, so holding this object doesn't keep an activity alive.
        this.context = context.getApplicationContext();
    }

    public boolean isLogin() {
        return LoginSessionHelper.isLogin();
    }

    public int getUserId() {
        return LoginSessionHelper.getUserId();
    }

    public int getSkuId() {
        return UserUtils.getSkuId(context);
    }

    public void toLogin(Context from) {
        // Navigation uses the caller's context, not the stored application context, and passes the
        // current sku along.
        LoginSessionHelper.toLogin(from, getSkuId(), "other", "r_other");
    }
}
