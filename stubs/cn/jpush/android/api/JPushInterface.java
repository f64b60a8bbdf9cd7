// Stand-in for the JPush SDK (not served): keeps tags and local notifications on the device and hands a message to the app's receivers when asked.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static Context appContext;
    private static final Set<String> tags = new LinkedHashSet<>();
    private static final List<JPushLocalNotification> localNotifications = new ArrayList<>();

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return appContext != null;
    }

    public static synchronized void setTags(Context context, int sequence, Set<String> newTags) {
        tags.clear();
        tags.addAll(newTags);
    }

    public static synchronized void cleanTags(Context context, int sequence) {
        tags.clear();
    }

    public static synchronized Set<String> getTags() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(tags));
    }

    public static synchronized void addLocalNotification(Context context, JPushLocalNotification notification) {
        for (int i = localNotifications.size() - 1; i >= 0; i--) {
            if (localNotifications.get(i).getNotificationId() == notification.getNotificationId()) localNotifications.remove(i);
        }
        localNotifications.add(notification);
    }

    public static synchronized void clearLocalNotifications(Context context) {
        localNotifications.clear();
    }

    /** The local notifications still pending (what the real SDK would show at their broadcast time). */
    public static synchronized List<JPushLocalNotification> getLocalNotifications() {
        return new ArrayList<>(localNotifications);
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.cancelAll();
    }

    /** Delivers a push as the SDK would: a broadcast to this app's JPush receivers with the message extras (JSON). */
    public static void deliver(Context context, String action, String extrasJson) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_EXTRA, extrasJson);
        context.sendBroadcast(intent);
    }
}
