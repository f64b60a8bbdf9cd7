/*
 * Builds signed, Base64-wrapped tracking payloads and a lazily created Retrofit client for two
 * JSON POST tracking endpoints. Data flows from PublicParams through buildTrackJson, which signs
 * the flattened parameters, adds any extended JSON and wraps the result as {"track": base64}.
 * buildRequestBody turns that string into a JSON RequestBody, and httpApi sends it through
 * trackActivityTime or trackOclick. The host comes from ApiEnvHelper.API_ENV, read once when
 * httpApi is first used.
 */
package com.evdanix.v2tongji.activitytrack

import android.util.Base64
import com.evdanix.duiba.base_core.global.config.ApiEnvHelper
import com.evdanix.signature.MD5
import com.evdanix.signature.RequestLogInspector
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.GsonBuilder
import com.tencent.mars.xlog.Log
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 功能：页面浏览时长统计上报
 */
class ActivityViewingHours {

    /**
     * Both calls take a prebuilt body, so callers must run buildTrackJson and then
     * buildRequestBody first; Call<Any> leaves the response shape unbound to any class.
     */
    interface ActivityViewingHoursHttpApi {
        @Headers("Content-Type: application/json", "Accept: application/json")
        @POST("track/v2/activityTime")
        fun trackActivityTime(@Body body: RequestBody): Call<Any>

        @Headers("Content-Type: application/json", "Accept: application/json")
        @POST("track/v2/oclick")
        fun trackOclick(@Body body: RequestBody): Call<Any>
    }


    companion object ActivityViewingHoursCompanion {
        /**
         * Kotlin lazy defaults to synchronized, so one client is built on first access and reused;
         * apiBaseUrl is read only at that moment.
         */
        private val httpApiLazy = lazy { createHttpApi() }

        /**
         * Evaluated on every read; any environment other than the three listed falls back to the
         * release host.
         */
        val apiBaseUrl get() = when (ApiEnvHelper.API_ENV) {

            ApiEnvHelper.API_ENVRIONMENT_RELEASE ->
                "https://ai.api.tracking.example/"

            ApiEnvHelper.API_ENVRIONMENT_RDTEST ->
                "http://ai.api.rd.tracking.example/"

            ApiEnvHelper.API_ENVRIONMENT_TEST ->
                "http://ai.api.test.tracking.example/"

            else ->
                "https://ai.api.tracking.example/"
        }

        val httpApi get() = httpApiLazy.value

        /**
         * Each call builds a fresh OkHttp client and Retrofit instance; httpApi caches only the
         * first result. Application interceptors run in the order added, and the Stetho network
         * interceptor sees the final outgoing request.
         */
        fun createHttpApi(): ActivityViewingHoursHttpApi {
            val gson = GsonBuilder().create()

            val okHttpClient =
                OkHttpClient.Builder()
                .addInterceptor(RequestLogInspector())
                .addInterceptor(com.evdanix.tool_core.helper.ApiHostHelper.hostInterceptor())
                .addNetworkInterceptor(StethoInterceptor())
                .build()

            val retrofit = Retrofit.Builder()
                .baseUrl(apiBaseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()

            return retrofit.create(ActivityViewingHoursHttpApi::class.java)
        }

        /**
         * A null input returns null, and buildRequestBody passes that null through, so callers
         * must handle no body.
         */
        fun buildTrackJson(publicParams: PublicParams? ): String? {
            if(publicParams== null){
                Log.d("ActivityViewingHours"," getAiServerParmastrackJson() aiServerPublicParmas = $publicParams")
                return null
            }

            // 签名 Map
            val signatureMap = CommonParams.toMap(publicParams)
            // For a map iterated as a=1 then b=2, this builds "a=1&b=2&", and the trim below
            // leaves "a=1&b=2"; the signed string follows whatever order toMap's map iterates in.
            val signature= StringBuilder()
            for (entry in signatureMap.entries) {
                signature.append(entry.key+"="+entry.value+"&")
            }
            // On an empty map nothing was appended, so the check skips the delete and avoids
            // removing a missing separator.
            if (signature.contains("&")) {
                signature.deleteCharAt(signature.length - 1)
            }
            Log.d("ActivityViewingHours","getAiServerParmastrackJson() aiServerPublicParmas = $signature")
            // The salt is appended after the log line, so it never appears in the logged string.
            signature.append("SIGNATURE_SALT_PLACEHOLDER")

            // 签名设置
            val sign = MD5.GetMD5Code(signature.toString())
            // The signature is added after hashing, so it is not part of its own signed input.
            signatureMap["signature"] = sign

            val jsonObject =  JSONObject(signatureMap)
            //extendParam

            val extendParam = publicParams.extendParamJson()
            // extendParam is nested only when present; it is not part of the signed string.
            if( extendParam != null){
                jsonObject.put("extendParam" , extendParam)
            }

            val trackJsonData=jsonObject.toString()
            Log.d("ActivityViewingHours","getAiServerParmastrackJson() trackJsonData = $trackJsonData")
            // NO_WRAP keeps the encoded text on one line, free of newlines inside the JSON value.
            val encoded=Base64.encodeToString(trackJsonData.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
            val trackJson= JSONObject()
            trackJson.put("track" , encoded)
            Log.d("ActivityViewingHours","getAiServerParmastrackJson() trackJson = ${trackJson.toString()}")
            return trackJson.toString()
        }

        fun buildRequestBody(json: String?): RequestBody? {
            if(json == null)return null
            return  RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        }



    }
}
