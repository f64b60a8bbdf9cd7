package com.evdanix.live;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.evdanix.tool_core.helper.AppContextHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * What the live module needs from the app: its config (env, appType, channel), the receiver for
 * its login/consult requests, and which activity is on top (launches start from it).
 */
public class ModuleRegistry {
    public static final String ACTION_LOGIN = ".living.login";
    public static final String ACTION_CONSULT = ".living.consult";

    private static HashMap<String, Object> config = new HashMap<>();
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private static String mainActivityName;

    public static void setConfig(HashMap<String, Object> moduleConfig) {
        config = moduleConfig != null ? moduleConfig : new HashMap<String, Object>();
    }

    public static HashMap<String, Object> getConfig() {
        return config;
    }

    /**
     * Registers the app's receiver for the live module's broadcasts: package name + ACTION_LOGIN /
     * ACTION_CONSULT.
     */
    public static void registerReceiver(BroadcastReceiver receiver) {
        String pkg = AppContextHelper.getContext().getPackageName();
        IntentFilter filter = new IntentFilter();
        filter.addAction(pkg + ACTION_LOGIN);
        filter.addAction(pkg + ACTION_CONSULT);
        AppContextHelper.getContext().registerReceiver(receiver, filter);
    }

    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public static String getMainActivityName() {
        return mainActivityName;
    }

    /**
     * Callbacks that keep track of the resumed activity; mainActivityName is where the live module
     * returns to.
     */
    public static Application.ActivityLifecycleCallbacks getLifecycleCallbacks(String mainActivityClassName) {
        mainActivityName = mainActivityClassName;
        return new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity.get() == activity) currentActivity.clear();
            }
        };
    }
}
