// Stand-in for the Alibaba Baichuan trade SDK (not served): set-up finishes later on the main thread and reports success.
package com.alibaba.baichuan.android.trade;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {
    private static volatile boolean initialized;

    public static void asyncInit(Application application, final AlibcTradeInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                if (callback != null) callback.onSuccess();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
