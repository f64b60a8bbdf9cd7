package com.evdanix.duiba.luntan.config

import com.evdanix.duiba.base_core.global.config.AppTypeHelper

/** The app type the forum identifies itself with (AppConfig.forumAppType). */
object ForumConfig {
    @JvmStatic
    var forumAppType: Int = 0
        private set

    @JvmStatic
    fun init(appType: Int) {
        forumAppType = appType
        if (appType > 0) AppTypeHelper.APP_TYPE = appType
    }
}
