/*
 * Lazily loads the module's implementation by class name through reflection and wraps it in a JDK
 * dynamic proxy for WulivideoExportApi, with DynamicProxyHandler as the handler, so callers only
 * ever see the interface. Both objects are cached in static fields after first creation. If
 * loading fails, the proxy is still built around a null target, and every call through it then
 * returns DynamicProxyHandler's fallback values.
 */
package com.evdanix.wulivideo_export.bridge;

import com.evdanix.wulivideo_export.proxy.DynamicProxyHandler;
import com.evdanix.wulivideo_export.proxy.WulivideoExportApi;

import java.lang.reflect.Proxy;

/**
 * 桥接加载器
 * 功能描述：通过动态代理，产生桥接的代理类WulivideoExportApi，继而与Wulivideo模块产生交互
 */
public class BridgeLoader {
    // 要对接的bridge实例
    static WulivideoExportApi helperInstance;
    // 代理实例（通过该代理操作具体实例）
    static WulivideoExportApi proxyInstance;

    static WulivideoExportApi createHelper() {
        WulivideoExportApi wulivideoBridge = null;
        try {
            Class mClass = Class.forName("com.evdanix.wulivideo.helper.BridgingHelper");
            // newInstance needs an accessible no-argument constructor; any failure, including a
            // missing class or a failed cast, is printed and yields null.
            wulivideoBridge = (WulivideoExportApi) mClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wulivideoBridge;
    }

    /**
     * 获取模块代理
     */
    public static WulivideoExportApi getProxy() {
        WulivideoExportApi instance = null;
        try {
            if (helperInstance == null) {
                helperInstance = createHelper();
            }

            // The proxy is created once and keeps whatever helperInstance held at that moment.
            if (proxyInstance == null) {
                proxyInstance = (WulivideoExportApi) Proxy.newProxyInstance(
                        WulivideoExportApi.class.getClassLoader(),
                        new Class[]{WulivideoExportApi.class},
                        new DynamicProxyHandler(
                                helperInstance == null ?
                                        null :
                                        helperInstance
                        )
                );
            }

            instance = proxyInstance;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null is returned only when building the proxy throws.
        return instance;
    }
}
