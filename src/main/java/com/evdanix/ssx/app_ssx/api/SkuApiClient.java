/*
 * Holds two lazily built ShopApi services on different hosts, one for sku endpoints and one for mp
 * endpoints, each chosen by environment on its own first call. Both share one interface, so any
 * ShopApi method can go to either host; which service a path belongs to is up to the caller.
 */
package com.evdanix.ssx.app_ssx.api;

import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.http.RetrofitManager;

/**
 * 网络请求客户端
 */
public class SkuApiClient {

    private static final String TAG = SkuApiClient.class.getSimpleName();
    private ShopApi skuService;
    /**
     * A separate field from skuService, so each host keeps its own Retrofit service and base URL.
     */
    private ShopApi mpService;

    private SkuApiClient() {
    }

    public static SkuApiClient getInstance() {
        return SkuApiClient.SingletonHolder.INSTANCE;
    }

    static class SingletonHolder {
        static final SkuApiClient INSTANCE = new SkuApiClient();
    }

    public ShopApi getSkuService() {
        if (skuService == null) {
            String BASE_URL;
            if (AppConfig.getInstance().getEnvironment().equalsIgnoreCase("release")) {
                // 线上地址
                BASE_URL = "https://sku.edu-app.example/";
            } else if (AppConfig.getInstance().getEnvironment().equalsIgnoreCase("rdtest")) {
                BASE_URL = "http://sku.rd.edu-app.example/";
            } else {
                BASE_URL = "http://sku.test.edu-app.example/";
            }
            skuService = RetrofitManager.getInstance().create(ShopApi.class, BASE_URL);
        }
        return skuService;
    }

    /**
     * All three mp hosts use https; each field reads the environment once, so the two services can
     * point to different environments if it changes between their first calls.
     */
    public ShopApi getMpService() {
        if (mpService == null) {
            String BASE_URL;
            if (AppConfig.getInstance().getEnvironment().equalsIgnoreCase("release")) {
                // 线上地址
                BASE_URL = "https://mp.api.edu-app.example/";
            } else if (AppConfig.getInstance().getEnvironment().equalsIgnoreCase("rdtest")) {
                BASE_URL = "https://mp.api.rd.edu-app.example/";
            } else {
                BASE_URL = "https://mp.api.test.edu-app.example/";
            }
            mpService = RetrofitManager.getInstance().create(ShopApi.class, BASE_URL);
        }
        return mpService;
    }
}
