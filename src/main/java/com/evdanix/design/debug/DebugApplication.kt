package com.evdanix.design.debug

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$ssx`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$ssxdesign`
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.ssx.lib_common.AppConfig
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper
import com.evdanix.ssx.lib_common.utils.AppInitializer
import duia.duiaapp.login.core.config.LoginConstants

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
        // the login module broadcasts each sign-in: the app's session (UserHelper, LoginSuccessEvent...) is set up once for it
        val onLogin = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = LoginSessionHelper.onLoginSuccess(context)
        }
        val loginFilter = IntentFilter(LoginConstants.ACTION_LOGIN_SUCCESS)
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(onLogin, loginFilter, RECEIVER_NOT_EXPORTED) else registerReceiver(onLogin, loginFilter)
    }
}
