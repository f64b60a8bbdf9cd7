/*
 * A process-wide singleton whose two values change only through its setters; nothing here watches
 * the activity lifecycle itself.
 */
package com.evdanix.tool_core.helper;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The activity on top (last resumed) and whether the app is in the foreground.
 */
public class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();
    /**
     * Held weakly so a finished activity can be collected; getTopActivity then returns null, as it
     * does before the first set.
     */
    private WeakReference<Activity> top = new WeakReference<>(null);
    private boolean foreground;

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void setTopActivity(Activity activity) {
        top = new WeakReference<>(activity);
    }

    public Activity getTopActivity() {
        return top.get();
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isForeground() {
        return foreground;
    }
}
