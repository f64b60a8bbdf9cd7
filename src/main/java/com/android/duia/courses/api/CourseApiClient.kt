package com.android.duia.courses.api

import com.evdanix.common.AdConfig
import com.evdanix.tool_core.helper.ApiHostHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.evdanix.tool_core.net.BaseModel
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/** The course tab's Retrofit service (KeTang host by environment), through ApiHostHelper's host interceptor. */
object CourseApiClient {
    private val services = HashMap<String, CourseApi>()

    private fun baseUrl(): String = when (AdConfig.getEnvironment()) {
        127474 -> "http://ketang.api.test.edu-app.example/"
        193010 -> "http://ketang.api.rd.edu-app.example/"
        else -> "https://ketang.api.edu-app.example/"
    }

    @Synchronized
    fun service(): CourseApi = services.getOrPut(baseUrl()) {
        Retrofit.Builder()
            .baseUrl(baseUrl())
            .client(OkHttpClient.Builder().addInterceptor(ApiHostHelper.hostInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(CourseApi::class.java)
    }

    /** The payload of a state-0 answer on the main thread; any other state is an error. */
    fun <T> Observable<BaseModel<T>>.payload(): Observable<T> =
        subscribeOn(Schedulers.io())
            .map { if (it.state == 0 && it.resInfo != null) it.resInfo else throw IllegalStateException(it.stateInfo ?: "state ${it.state}") }
            .observeOn(AndroidSchedulers.mainThread())
}
