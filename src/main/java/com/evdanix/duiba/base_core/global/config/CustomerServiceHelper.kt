package com.evdanix.duiba.base_core.global.config

/** Whether the forum shows the customer-service entry, and whether VIP users are spared it. */
object CustomerServiceHelper {
    var IS_NEAD_CUSTOMER_SERVICE: Boolean = true
    var IS_DIFF_VIP: Boolean = false
}
