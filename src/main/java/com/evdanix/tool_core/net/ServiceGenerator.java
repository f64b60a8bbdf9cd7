/*
 * Creates Retrofit service proxies that share one OkHttp client with 15-second connect and
 * 20-second read timeouts, Gson conversion and RxJava2 call adapters. Retrofit instances are
 * cached per normalized base URL, and getService uses the URL from ApiHostHelper.
 */
package com.evdanix.tool_core.net;

import com.evdanix.tool_core.helper.ApiHostHelper;
import com.evdanix.tool_core.helper.HttpCacheHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the tool_core users: one OkHttp client (with the API-host
 * interceptor, then the response cache of HttpCacheHelper) and one Retrofit per base URL.
 */
public class ServiceGenerator {
    /**
     * Interceptors run in the order added, so the host interceptor sees each request before the
     * cache interceptor does.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(ApiHostHelper.hostInterceptor())
            .addInterceptor(HttpCacheHelper.cacheInterceptor())
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    private static final Map<String, Retrofit> RETROFITS = new HashMap<>();

    public static <S> S getService(Class<S> serviceClass) {
        return getCustomService(ApiHostHelper.getBaseUrl(), serviceClass);
    }

    /**
     * Synchronized because RETROFITS is a plain HashMap; a null baseUrl throws at endsWith.
     */
    public static synchronized <S> S getCustomService(String baseUrl, Class<S> serviceClass) {
        // Retrofit rejects a base URL without a trailing slash: "x/api" becomes "x/api/", and both
        // spellings share one cache entry.
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        Retrofit retrofit = RETROFITS.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(CLIENT)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            RETROFITS.put(baseUrl, retrofit);
        }
        return retrofit.create(serviceClass);
    }
}
