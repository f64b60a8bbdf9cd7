/*
 * Starts the trade SDK's asynchronous initialization with the application context; neither the
 * success nor the failure callback triggers any follow-up here.
 */
package com.evdanix.wulivideo.helper

import android.app.Application
import com.alibaba.baichuan.android.trade.AlibcTradeSDK
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback

class TradeSdkHelper {
    companion object{
        fun initTradeSdk(application: Application){
            AlibcTradeSDK.asyncInit(application, object : AlibcTradeInitCallback {
                override fun onSuccess() {

                }

                override fun onFailure(code: Int, msg: String) {
                }
            })
        }
    }
}
