package com.evdanix.design.debug

import android.app.Application
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$ssx`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$ssxdesign`
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.ssx.lib_common.AppConfig
import com.evdanix.ssx.lib_common.utils.AppInitializer

open class DebugApplication :Application() {
    override fun onCreate() {
        // Base Application setup runs first; Fresco is initialized once per process, at startup.
        super.onCreate()
        //先初始化FrescoApi
        FrescoApi.initialize(this)
        // ARouter finds no generated route classes to scan here: its own group and the app's groups are registered
        LogisticsCenter.addRouteGroupDynamic("arouter", `ARouter$$Group$$arouter`())
        ARouter.init(this)
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$ssxdesign`())
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$ssx`())
        // the app's base modules, as the design app (type 51, which its course notices and "more" buttons check);
        // the SDKs start from the splash once the privacy terms are agreed
        AppConfig.getInstance().init(this).setAppType(51)
        AppInitializer.getInstance().preInit(this, AppConfig.getInstance().sdkConfig)
    }
}
