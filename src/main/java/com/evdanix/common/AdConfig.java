/*
 * Static holder filled by register. Before that, the api is null, the int getters return 0 and
 * isDebug returns false. A later register call replaces both values.
 */
package com.evdanix.common;

import com.evdanix.frame_impl.api.AppInfoApi;

/**
 * 广告与应用信息：由宿主通过 register 提供 AppInfoApi。
 * 广告位来源和 id 都是应用类型；环境是应用 id（127474 测试、193010 预发布、258546 正式）。
 */
public class AdConfig {
    private static AppInfoApi api;
    private static boolean debug;

    public static void register(AppInfoApi appInfoApi, boolean debugEnabled) {
        api = appInfoApi;
        debug = debugEnabled;
    }

    /**
     * Returns null before register has run.
     */
    public static AppInfoApi getApi() {
        return api;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static int getAppType() {
        return api == null ? 0 : api.getAppType();
    }

    public static int getAdSource() {
        return getAppType();
    }

    public static int getAdId() {
        return getAppType();
    }

    public static int getEnvironment() {
        return api == null ? 0 : api.getAppId();
    }
}
