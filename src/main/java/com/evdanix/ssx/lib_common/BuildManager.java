/*
 * Singleton whose only value, the app type, is read from AppConfig on every call, so it follows
 * later setAppType calls.
 */
package com.evdanix.ssx.lib_common;

/**
 * 构建信息：应用类型取自 AppConfig。
 */
public class BuildManager {
    private static final BuildManager INSTANCE = new BuildManager();

    public static BuildManager getInstance() {
        return INSTANCE;
    }

    public int getAppType() {
        return AppConfig.getInstance().getAppType();
    }
}
