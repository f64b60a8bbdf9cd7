/*
 * Static entry points that each make one call into the live-class library; the class cannot be
 * instantiated.
 */
package com.evdanix.common;

import android.content.Context;

import duia.living.sdk.core.helper.init.chain.interceptor.ChatEmojiInterceptor;
import duia.living.sdk.core.utils.LivingJumpAppUtils;

/**
 * 直播模块的初始化，分两步：init 配置直播跳转，start 加载聊天表情表（与闪屏页 initSdks 里的两步相同）。
 */
public class SdkInitializer {
    private SdkInitializer() {
    }

    public static void init(Context context) {
        LivingJumpAppUtils.initiateConfiguration(context);
    }

    public static void start() {
        // A fresh interceptor is built and run with null for both arguments.
        new ChatEmojiInterceptor().intercept(null, null);
    }
}
