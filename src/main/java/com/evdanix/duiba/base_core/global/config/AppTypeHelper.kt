/*
 * Process-wide app type number, 0 until something assigns it.
 */
package com.evdanix.duiba.base_core.global.config

object AppTypeHelper {
    var APP_TYPE: Int = 0
}
