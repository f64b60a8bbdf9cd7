package com.evdanix.duiba.base_core.global.config

/** The sku (and its forum group) currently chosen in the app. */
object SkuHelper {
    var SKU_ID_CURRENT: Int = 0
    var GROUP_ID: Int = 0
    var SKU_NAME: String = ""
}
