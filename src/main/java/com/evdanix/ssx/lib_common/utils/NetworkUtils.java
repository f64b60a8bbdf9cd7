/*
 * Reports connectivity from ConnectivityManager's active network, and several methods simply
 * return the result of isConnected or isWifi. updateNetworkState stores the latest result in a
 * static flag. checkNetwork adds a toast when the device is offline, and showNetworkTip also opens
 * the wireless settings screen.
 */
package com.evdanix.ssx.lib_common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.Toast;

/**
 * 网络状态：是否连通，以及断网时的提示和设置页。
 */
public class NetworkUtils {
    /**
     * Starts as true before any check, and only updateNetworkState changes it.
     */
    private static boolean connected = true;

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and the absence of an active network both count as disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }

    /** 当前连通的网络是否为 WiFi */
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Requires the Wi-Fi network to be connected, not merely present.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected(Context context) {
        return isWifi(context);
    }

    /** 记下当前网络状态，返回是否连通 */
    public static boolean updateNetworkState(Context context) {
        connected = isConnected(context);
        return connected;
    }

    public static boolean refreshState(Context context) {
        return updateNetworkState(context);
    }

    /** 未联网时提示，返回是否连通 */
    public static boolean checkNetwork(Context context) {
        boolean ok = updateNetworkState(context);
        if (!ok) showNetErrorTip(context);
        return ok;
    }

    public static void showNetErrorTip(Context context) {
        // The application context is used, so the toast does not depend on the calling screen
        // staying alive.
        Toast.makeText(context.getApplicationContext(), "网络连接失败，请检查网络设置", Toast.LENGTH_SHORT).show();
    }

    /** 断网时提示并打开网络设置 */
    public static void showNetworkTip(Activity activity) {
        // Does nothing for a null activity or when the device is online.
        if (activity == null || isConnected(activity)) return;
        showNetErrorTip(activity);
        openNetworkSettings(activity);
    }

    public static void openNetworkSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Failures such as a device with no settings screen for this action are swallowed.
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
