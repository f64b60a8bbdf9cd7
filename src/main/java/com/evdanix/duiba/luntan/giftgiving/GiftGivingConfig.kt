package com.evdanix.duiba.luntan.giftgiving

import android.content.Context
import com.evdanix.onlineconfig.core.OnlineConfigAgent

/** Whether gift giving (打赏) on radio topics is open: online config "bangGiftGivingOpen" = "1" (or "true"). */
class GiftGivingConfig {
    fun isOpen(context: Context): Boolean =
        OnlineConfigAgent.getInstance().getConfigParams(context, "bangGiftGivingOpen") in setOf("1", "true")
}
