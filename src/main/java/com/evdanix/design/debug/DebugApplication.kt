package com.evdanix.design.debug

import android.app.Application
import com.evdanix.duiba.base_core.api.fresco.FrescoApi

class DebugApplication :Application() {
    override fun onCreate() {
        // Base Application setup runs first; Fresco is initialized once per process, at startup.
        super.onCreate()
        //先初始化FrescoApi
        FrescoApi.initialize(this)
    }
}
