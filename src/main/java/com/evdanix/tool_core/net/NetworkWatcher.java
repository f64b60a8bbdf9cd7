/*
 * Process-wide connectivity watcher: start registers a receiver once, on the application context,
 * and seeds netType with the current type. Each connectivity broadcast recomputes the type and
 * notifies every registered observer only when it differs from netType. netType is volatile so
 * other threads read the latest value.
 */
package com.evdanix.tool_core.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the connectivity broadcast once started, keeps the current type in netType and tells the
 * registered observers when it changes.
 */
public class NetworkWatcher {
    public enum NetType {NONE, WIFI, MOBILE}

    public interface NetworkObserver {
        void change(NetType type);
    }

    private static final NetworkWatcher INSTANCE = new NetworkWatcher();
    /**
     * A copy-on-write list, so register may run while a broadcast is iterating over the observers.
     */
    private final List<NetworkObserver> observers = new CopyOnWriteArrayList<>();
    public volatile NetType netType = NetType.NONE;
    private boolean started;

    public static NetworkWatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Context context) {
        // Later calls return at once, so a second start, even with another context, adds no
        // receiver.
        if (started) {
            return;
        }
        started = true;
        Context app = context.getApplicationContext();
        // Seeded before registering, so a broadcast that repeats the current type notifies no one.
        netType = typeOf(app);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                NetType type = typeOf(c);
                if (type != netType) {
                    netType = type;
                    for (NetworkObserver observer : observers) {
                        observer.change(type);
                    }
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void register(NetworkObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    private static NetType typeOf(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        // Any connected network other than Wi-Fi, such as Ethernet, counts as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
    }
}
