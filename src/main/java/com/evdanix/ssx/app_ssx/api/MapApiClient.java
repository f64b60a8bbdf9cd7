/*
 * Supplies a lazily created AmapApi service against one fixed map REST host; unlike the other
 * clients, it has no environment switch.
 */
package com.evdanix.ssx.app_ssx.api;

import com.evdanix.ssx.lib_common.http.RetrofitManager;

/**
 * 网络请求客户端
 */
public class MapApiClient {

    private static final String TAG = MapApiClient.class.getSimpleName();
    private AmapApi amapService;

    private MapApiClient() {
    }

    public static MapApiClient getInstance() {
        return MapApiClient.SingletonHolder.INSTANCE;
    }

    static class SingletonHolder {
        static final MapApiClient INSTANCE = new MapApiClient();
    }

    public AmapApi getAmapService() {
        // Created on the first call and cached in the field; every environment uses the same host.
        if (amapService == null) {
            String BASE_URL = "https://restapi.amap.com/";
            amapService = RetrofitManager.getInstance().create(AmapApi.class, BASE_URL);
        }
        return amapService;
    }
}
