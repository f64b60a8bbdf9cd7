/*
 * Builds the forum's Retrofit service lazily and keeps it together with the base URL it was built
 * for. getService re-reads HttpUrlUtils.getBangApiBaseUrl, which follows ApiEnvHelper.API_ENV, on
 * every call. It reuses the cached service only while that URL is unchanged.
 */
package com.evdanix.duiba.luntan.api

import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.tool_core.helper.ApiHostHelper
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/** The forum's Retrofit service; its OkHttp client goes through ApiHostHelper's host interceptor. */
class LunTanApiClient {
    companion object {
        private var service: LunTanApi? = null
        private var serviceBaseUrl: String? = null

        @Synchronized
        fun getService(): LunTanApi {
            val baseUrl = HttpUrlUtils.getBangApiBaseUrl()
            val current = service
            // E.g. after API_ENV changes from release to test, the URL differs, so a new client
            // and service replace the old ones.
            if (current != null && baseUrl == serviceBaseUrl) return current
            val client = OkHttpClient.Builder()
                .addInterceptor(ApiHostHelper.hostInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build()
            val created = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(LunTanApi::class.java)
            // Both fields are written under the same lock, so they always describe one build.
            service = created
            serviceBaseUrl = baseUrl
            return created
        }
    }
}
