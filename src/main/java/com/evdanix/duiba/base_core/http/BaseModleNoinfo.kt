package com.evdanix.duiba.base_core.http

/** An envelope without payload: state 0 is success, stateInfo the message. */
open class BaseModleNoinfo {
    var state: Int = 0
    var stateInfo: String? = null
}
