package com.evdanix.duiba.luntan

import android.content.Context
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper

/** Sends a signed-out user to sign-in from a forum screen; position names the entry for statistics. */
class LoginGuard {
    fun toLogin(context: Context, position: String = "r_bbs_register") {
        LoginSessionHelper.startLogin(context, SkuHelper.SKU_ID_CURRENT, "bbs_index", position)
    }
}
