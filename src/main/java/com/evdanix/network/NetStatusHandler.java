/*
 * Shows a toast when the network is lost or switches to mobile data. One shared instance holds the
 * set of quiet page names. init replaces that set and starts NetworkWatcher. Each type passed to
 * onNetChange is checked against the top activity first.
 */
package com.evdanix.network;

import android.app.Activity;
import android.content.Context;

import com.evdanix.tool_core.helper.ActivityTracker;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.net.NetworkWatcher;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Tells the user when the network changes: lost, or switched to mobile data; not on the pages named
 * (simple class names) at init.
 */
public class NetStatusHandler {
    private static final NetStatusHandler INSTANCE = new NetStatusHandler();
    private final Set<String> quietPages = new HashSet<>();

    public static NetStatusHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String[] quietPages) {
        // Clearing first means a second init replaces the quiet pages rather than adding to them.
        this.quietPages.clear();
        // quietPages must not be null, since Arrays.asList is called on it directly.
        this.quietPages.addAll(Arrays.asList(quietPages));
        NetworkWatcher.getInstance().start(context);
    }

    public void onNetChange(NetworkWatcher.NetType type) {
        Activity top = ActivityTracker.getInstance().getTopActivity();
        // Matches on simple class name, so a listed name such as "LivingActivity" silences every
        // activity with that simple name, whatever its package.
        if (top != null && quietPages.contains(top.getClass().getSimpleName())) {
            return;
        }
        // Only NONE and MOBILE show a toast; any other type, wifi included, passes silently.
        if (type == NetworkWatcher.NetType.NONE) {
            ToastHelper.showToast("网络已断开，请检查网络设置");
        } else if (type == NetworkWatcher.NetType.MOBILE) {
            ToastHelper.showToast("当前为非wifi环境，请注意流量消耗");
        }
    }
}
