package com.evdanix.duiba.base_core.http

import com.evdanix.duiba.base_core.global.config.ApiEnvHelper

/** Forum hosts per API environment, and URL helpers. */
object HttpUrlUtils {
    /** Loaded in a web view whose page failed, so the broken page is not left showing. */
    const val WEB_VIEW_FAILURE_URL = "about:blank"

    /** Base of the forum API (topics, replies, labels). */
    @JvmStatic
    fun getBangApiBaseUrl(): String = when (ApiEnvHelper.API_ENV) {
        ApiEnvHelper.API_ENVRIONMENT_TEST -> "http://bang.test.forum.example/api/"
        ApiEnvHelper.API_ENVRIONMENT_RDTEST -> "http://bang.rd.forum.example/api/"
        else -> "https://bang.forum.example/api/"
    }

    /** Base of the forum's web pages (topic detail, share pages). */
    @JvmStatic
    fun getBangWapBaseUrl(): String = when (ApiEnvHelper.API_ENV) {
        ApiEnvHelper.API_ENVRIONMENT_TEST -> "http://bang.test.forum.example/"
        ApiEnvHelper.API_ENVRIONMENT_RDTEST -> "http://bang.rd.forum.example/"
        else -> "https://bang.forum.example/"
    }

    /** Base of the forum's pictures. */
    @JvmStatic
    fun getTuBaseUrl(): String = when (ApiEnvHelper.API_ENV) {
        ApiEnvHelper.API_ENVRIONMENT_TEST -> "http://tu.test.forum.example/"
        ApiEnvHelper.API_ENVRIONMENT_RDTEST -> "http://tu.rd.forum.example/"
        else -> "https://tu.forum.example/"
    }

    /** A picture path completed with the picture host; full URLs stay as they are; blank gives null. */
    @JvmStatic
    fun checkTuUrlIsCompleteAlsoCompletion(url: String?): String? {
        if (url.isNullOrBlank()) return null
        if (url.startsWith("http://") || url.startsWith("https://")) return url
        return getTuBaseUrl() + url.trimStart('/')
    }
}
