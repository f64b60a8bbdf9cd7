/*
 * Builds one BangApi proxy on first use through RetrofitManager and hands it out from a
 * holder-pattern singleton.
 */
package com.evdanix.design.api;

import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.http.RetrofitManager;

public class BangApiManager {

    /**
     * The holder class is only initialised on the first getInstance call, and JVM class
     * initialisation creates INSTANCE exactly once.
     */
    static class InstanceHolder {
        static final BangApiManager INSTANCE = new BangApiManager();
    }

    private BangApiManager() {

    }

    private BangApi mBangApi;

    public static BangApiManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public BangApi getBangApi() {
        if (mBangApi == null) {
            String baseUrl;
            // The environment is compared case-insensitively; "release" and "rdtest" choose their
            // own https hosts, and any other value falls through to the test host over plain http.
            if (AppConfig.getInstance().getEnvironment().equalsIgnoreCase("release")) {
                baseUrl = "https://bang.school.example/api/";
            } else if (AppConfig.getInstance().getEnvironment().equalsIgnoreCase("rdtest")) {
                baseUrl = "https://bang.rd.school.example/api/";
            } else {
                baseUrl = "http://bang.test.school.example/api/";
            }
            // The proxy is cached, so an environment change after the first call has no effect on
            // later requests.
            mBangApi = RetrofitManager.getInstance().create(BangApi.class, baseUrl);
        }
        return mBangApi;
    }
}
