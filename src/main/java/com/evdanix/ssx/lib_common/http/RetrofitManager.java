/*
 * Builds one OkHttp client with the ApiHostHelper interceptor and 15 s connect and 20 s read
 * timeouts. On top of it, it lazily builds one Retrofit per base URL, with Gson conversion and
 * RxJava 2 call adapters.
 */
package com.evdanix.ssx.lib_common.http;

import com.evdanix.tool_core.helper.ApiHostHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 所有 Retrofit 服务的来源：一个 OkHttp 客户端（经 ApiHostHelper 的主机拦截器），每个 baseUrl 一个 Retrofit。
 */
public class RetrofitManager {
    private static final RetrofitManager INSTANCE = new RetrofitManager();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(ApiHostHelper.hostInterceptor())
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    /**
     * Keyed by the exact URL string, so the same host with another scheme or without a trailing
     * slash gets its own Retrofit. Only touched inside the synchronized create.
     */
    private final Map<String, Retrofit> retrofits = new HashMap<>();

    public static RetrofitManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that concurrent first calls for one URL build a single Retrofit.
     * Retrofit.Builder rejects a base URL whose path does not end in a slash.
     */
    public synchronized <T> T create(Class<T> service, String baseUrl) {
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        // Only the Retrofit is cached; a new service proxy is made on each call.
        return retrofit.create(service);
    }

    public OkHttpClient getClient() {
        return client;
    }
}
