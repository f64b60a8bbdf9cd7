package com.evdanix.duiba.base_core.global.config

/** The API environment the app runs against ("release", "rdtest" or "test"). */
object ApiEnvHelper {
    const val API_ENVRIONMENT_RELEASE = "release"
    const val API_ENVRIONMENT_RDTEST = "rdtest"
    const val API_ENVRIONMENT_TEST = "test"

    var API_ENV: String = API_ENVRIONMENT_RELEASE
}
