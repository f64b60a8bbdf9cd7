/*
 * Gives out one SsxApi service for the classroom host, created lazily on first use, with the host
 * chosen by environment.
 */
package com.evdanix.ssx.app_ssx.api;

import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.http.RetrofitManager;

/**
 * 网络请求客户端
 */
public class KeTangApiClient {

    private static final String TAG = KeTangApiClient.class.getSimpleName();
    private SsxApi ketangService;

    private KeTangApiClient() {
    }

    public static KeTangApiClient getInstance() {
        return KeTangApiClient.SingletonHolder.INSTANCE;
    }

    /**
     * The JVM loads the holder class on the first getInstance() call and creates the instance
     * once, during class initialisation.
     */
    static class SingletonHolder {
        static final KeTangApiClient INSTANCE = new KeTangApiClient();
    }

    public SsxApi getKetangService() {
        // getEnvironment() must not return null, since equalsIgnoreCase is called on it; a value
        // such as "Release" still matches the first branch.
        if (ketangService == null) {
            String BASE_URL;
            if (AppConfig.getInstance().getEnvironment().equalsIgnoreCase("release")) {
                // 线上地址
                BASE_URL = "https://ketang.api.edu-app.example/";
            } else if (AppConfig.getInstance().getEnvironment().equalsIgnoreCase("rdtest")) {
                BASE_URL = "http://ketang.api.rd.edu-app.example/";
            } else {
                BASE_URL = "http://ketang.api.test.edu-app.example/";
            }
            ketangService = RetrofitManager.getInstance().create(SsxApi.class, BASE_URL);
        }
        return ketangService;
    }

}
