package com.evdanix.xntongji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Settings of the acquisition statistics (environment 1 release / 2 rd / 3 test, app type, channel,
 * login state) and the device facts sent with each event.
 */
public class XnTongjiUtils {
    static int envMode = 1;
    static int appType;
    static String channel = "";
    static boolean login;

    public static void init(Context context, int envMode, int appType, String channel, boolean isLogin) {
        XnTongjiUtils.envMode = envMode;
        XnTongjiUtils.appType = appType;
        XnTongjiUtils.channel = channel == null ? "" : channel;
        XnTongjiUtils.login = isLogin;
    }

    public static String getChannel(Context context) {
        return channel;
    }

    @SuppressLint("HardwareIds")
    public static String getDeciceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** No IMEI is read (it needs a phone permission); the device id stands in. */
    public static String getIMEI(Context context) {
        return getDeciceId(context);
    }

    /** The device serial as far as the platform gives it ("unknown" otherwise). */
    @SuppressLint("HardwareIds")
    public static String getSerialNumber(Context context) {
        return Build.SERIAL == null ? "unknown" : Build.SERIAL;
    }
}
