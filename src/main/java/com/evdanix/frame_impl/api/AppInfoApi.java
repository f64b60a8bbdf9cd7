/*
 * Implemented by the host app so framework code can read the app's identity and build settings
 * without depending on the app itself.
 */
package com.evdanix.frame_impl.api;

/**
 * 宿主应用提供的应用信息。
 */
public interface AppInfoApi {
    int getAppType();

    int getAppId();

    String getChannel();

    String getUniqueId();

    String getVersionName();

    boolean isDebug();
}
