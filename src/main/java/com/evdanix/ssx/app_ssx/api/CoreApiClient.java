/*
 * Lazily builds one Retrofit-backed DuiaApi service and hands it out through a holder-class
 * singleton, taking the base host from the app's configured environment.
 */
package com.evdanix.ssx.app_ssx.api;

import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.http.RetrofitManager;

/**
 * 网络请求客户端
 */
public class CoreApiClient {

    private static final String TAG = CoreApiClient.class.getSimpleName();
    private DuiaApi duiaService;

    private CoreApiClient() {
    }

    public static CoreApiClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    static class SingletonHolder {
        static final CoreApiClient INSTANCE = new CoreApiClient();
    }

    public DuiaApi getDuiaService() {
        // The environment is read only while the field is null, so a later environment change
        // keeps the old host; "release" and "rdtest" match case-insensitively, and any other
        // value, e.g. "dev", falls to the test host.
        if (duiaService == null) {
            String BASE_URL;
            if (AppConfig.getInstance().getEnvironment().equalsIgnoreCase("release")) {
                // 线上地址
                BASE_URL = "https://api.edu-app.example/";
            } else if (AppConfig.getInstance().getEnvironment().equalsIgnoreCase("rdtest")) {
                BASE_URL = "http://api.rb.edu-app.example/";
            } else {
                BASE_URL = "http://api.test.edu-app.example/";
            }
            duiaService = RetrofitManager.getInstance().create(DuiaApi.class, BASE_URL);
        }
        return duiaService;
    }
}
