package com.evdanix.onlineconfig.core

import android.content.Context

/**
 * The online config under the agent names some callers use: getConfigParams reads, update fetches again.
 */
class OnlineConfigAgent private constructor() {
    companion object {
        private val instance = OnlineConfigAgent()

        @JvmStatic
        fun getInstance(): OnlineConfigAgent = instance
    }

    fun getConfigParams(context: Context?, key: String): String = OnlineConfigManager.getInstance().getConfig(context, key)

    fun update(context: Context?) = OnlineConfigManager.getInstance().update(context)
}
