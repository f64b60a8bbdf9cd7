package com.evdanix.v2tongji.activitytrack

import org.json.JSONObject

/**
 * The public parameters of a tracking report: who and where (signed), plus optional extra
 * parameters that travel unsigned as "extendParam".
 */
class PublicParams(
    var appType: Int = 0,
    var skuId: Int = 0,
    var userId: Long = 0,
    var deviceId: String? = null,
    var timestamp: Long = System.currentTimeMillis(),
    var extendParam: Map<String, Any?>? = null
) {
    /** The extra parameters as a JSON object, or null when there are none. */
    fun extendParamJson(): JSONObject? = extendParam?.takeIf { it.isNotEmpty() }?.let { JSONObject(it) }
}
