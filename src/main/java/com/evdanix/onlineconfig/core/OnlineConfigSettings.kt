package com.evdanix.onlineconfig.core

/**
 * Settings of the online config: the least time between two fetches from the server.
 */
object OnlineConfigSettings {
    @JvmStatic
    var updateInterval: Long = 5 * 60 * 1000L
}
