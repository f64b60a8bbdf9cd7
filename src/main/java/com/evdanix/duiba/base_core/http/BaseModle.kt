package com.evdanix.duiba.base_core.http

/** The forum server's envelope: state 0 is success, resInfo the payload, stateInfo the message. */
open class BaseModle<T> {
    var state: Int = 0
    var stateInfo: String? = null
    var resInfo: T? = null
}
