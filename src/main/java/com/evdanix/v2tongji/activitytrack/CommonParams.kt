package com.evdanix.v2tongji.activitytrack

import java.util.TreeMap

/**
 * The signed part of the public parameters as a map sorted by key (the signature is built in this
 * order); unset values are left out.
 */
object CommonParams {
    @JvmStatic
    fun toMap(params: PublicParams): MutableMap<String, String> {
        val map = TreeMap<String, String>()
        map["appType"] = params.appType.toString()
        map["skuId"] = params.skuId.toString()
        map["userId"] = params.userId.toString()
        params.deviceId?.let { map["deviceId"] = it }
        map["timestamp"] = params.timestamp.toString()
        return map
    }
}
