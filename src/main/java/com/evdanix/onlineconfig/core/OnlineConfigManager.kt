/*
 * All public entry points (both init overloads, fetch, update) lead into the private
 * fetch(context, force), which gates on a "lastFetch" timestamp kept in a store apart from the
 * cached values. A successful response replaces the whole cache and is then handed to the
 * listener, while a failed one clears the timestamp so the next call tries again. The getConfig
 * family only reads the cache and never triggers a request, so values come from the last
 * successful fetch.
 */
package com.evdanix.onlineconfig.core

import android.content.Context
import android.content.SharedPreferences
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator
import io.reactivex.Observable
import retrofit2.http.POST

/**
 * The online config: key/value parameters fetched from the API server (at most once per
 * OnlineConfigSettings.updateInterval unless update() asks again) and cached on the device, so a value
 * is known before the next fetch. A missing key reads as "".
 */
class OnlineConfigManager private constructor() {

    interface OnlineConfigListener {
        fun onConfigLoaded(map: Map<String, String>)
    }

    internal interface OnlineConfigService {
        @POST("onlineConfig/params")
        fun params(): Observable<BaseModel<Map<String, String>>>
    }

    /**
     * Set only by init(context, listener); a later call replaces it. It is called only after the
     * new values are written to the cache.
     */
    private var listener: OnlineConfigListener? = null

    companion object {
        private const val PREFS = "online_config"
        private const val FETCH_PREFS = "online_config_fetch"
        private val instance = OnlineConfigManager()

        @JvmStatic
        fun getInstance(): OnlineConfigManager = instance
    }

    /**
     * Falls back to the app context when the caller passes null. If neither is available the
     * result is null, so fetch does nothing and getConfig returns "".
     */
    private fun prefs(context: Context?): SharedPreferences? =
        (context ?: AppContextHelper.getContext())?.applicationContext?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun init(context: Context, listener: OnlineConfigListener?) {
        this.listener = listener
        fetch(context, false)
    }

    fun init() = fetch(null, false)

    fun fetch() = fetch(null, false)

    fun update(context: Context?) = fetch(context, true)

    private fun fetch(context: Context?, force: Boolean) {
        val prefs = prefs(context) ?: return
        // the time of the last fetch is kept with the cache, on the device
        val fetched = (context ?: AppContextHelper.getContext())!!.applicationContext.getSharedPreferences(FETCH_PREFS, Context.MODE_PRIVATE)
        val now = System.currentTimeMillis()
        val lastFetch = fetched.getLong("lastFetch", 0L)
        // Example with the default interval of 300000 ms: a fetch 200000 ms ago makes a non-forced
        // call return here. A value of 0 means never fetched, or the last attempt failed, so the
        // request goes out. Passing force skips the check.
        if (!force && lastFetch != 0L && now - lastFetch < OnlineConfigSettings.updateInterval) return
        // Written before the request, so a second call made while a request is still running is
        // also held back.
        fetched.edit().putLong("lastFetch", now).apply()
        ServiceGenerator.getService(OnlineConfigService::class.java).params()
            .compose(RxSchedulers.compose())
            .subscribe(object : BaseObserver<Map<String, String>>() {
                override fun onSuccess(data: Map<String, String>?) {
                    // When the server sends null data, the old cache is kept and the timestamp
                    // stays, so no new attempt is made before the interval has passed.
                    val map = data ?: return
                    // clear() and the puts share one editor, and SharedPreferences applies clear
                    // first. Keys missing from the new map therefore vanish, and the new values
                    // stay.
                    prefs.edit().clear().apply { map.forEach { (k, v) -> putString(k, v) } }.apply()
                    listener?.onConfigLoaded(map)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Removing the timestamp lets the very next non-forced call fetch again.
                    fetched.edit().remove("lastFetch").apply()
                }
            })
    }

    /**
     * A missing key, a null stored value or no reachable preferences all read as "".
     */
    fun getConfig(context: Context?, key: String): String = prefs(context)?.getString(key, "") ?: ""

    fun getConfigValue(context: Context?, key: String): String = getConfig(context, key)

    fun getValue(context: Context?, key: String): String = getConfig(context, key)
}
