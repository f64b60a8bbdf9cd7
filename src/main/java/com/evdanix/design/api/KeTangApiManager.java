/*
 * Builds one KeTangApi proxy on first use through RetrofitManager and hands it out from a
 * holder-pattern singleton.
 */
package com.evdanix.design.api;

import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.http.RetrofitManager;

public class KeTangApiManager {

    private static final String TAG = KeTangApiManager.class.getSimpleName();

    private KeTangApiManager() {

    }

    /**
     * The holder class loads only on the first getInstance call, and JVM class initialisation
     * creates INSTANCE exactly once.
     */
    static class InstanceHolder {
        static final KeTangApiManager INSTANCE = new KeTangApiManager();
    }

    private KeTangApi mKeTangApi;

    public static KeTangApiManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public KeTangApi getKeTangApi() {
        if (mKeTangApi == null) {
            String baseUrl;
            // The match is case-insensitive: "release" uses https, "rdtest" uses plain http, and
            // any other environment value falls through to the test host.
            if (AppConfig.getInstance().getEnvironment().equalsIgnoreCase("release")) {
                baseUrl = "https://ketang.api.school.example/";
            } else if (AppConfig.getInstance().getEnvironment().equalsIgnoreCase("rdtest")) {
                baseUrl = "http://ketang.api.rd.school.example/";
            } else {
                baseUrl = "http://ketang.api.test.school.example/";
            }
            // The proxy is cached after the first call, so a later environment change is ignored.
            mKeTangApi = RetrofitManager.getInstance().create(KeTangApi.class, baseUrl);
        }
        return mKeTangApi;
    }
}
