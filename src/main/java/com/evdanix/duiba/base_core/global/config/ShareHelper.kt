package com.evdanix.duiba.base_core.global.config

class ShareHelper {
    companion object {
        /** Whether topics may be shared. */
        var IS_NEAD_SHARE: Boolean = false
    }
}
