package com.evdanix.duiba.base_core.kt.ext

import java.io.IOException

/** A forum request that came back but failed: a wrong state or no payload. */
class HttpApiWrongState(val failureCause: Int, val state: Int, stateInfo: String?) : RuntimeException(stateInfo) {
    companion object {
        const val FAILURE_CAUSE_OTHER = 0
        const val FAILURE_CAUSE_NO_INFO = 1
        const val FAILURE_CAUSE_WRONGSTATE = 2
        const val FAILURE_CAUSE_NO_NET = 3
    }
}

/** Why a forum request failed: no payload, a wrong state, no network, or another cause. */
fun Throwable.getHttpApiFailureCause(): Int = when (this) {
    is HttpApiWrongState -> failureCause
    is IOException -> HttpApiWrongState.FAILURE_CAUSE_NO_NET
    else -> HttpApiWrongState.FAILURE_CAUSE_OTHER
}
