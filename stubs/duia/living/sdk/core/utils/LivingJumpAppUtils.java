// Stand-in for the live-class SDK (not served): follows the app's activities (created, resumed, stopped, destroyed) so a live class knows where to return.
package duia.living.sdk.core.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LivingJumpAppUtils {
    private static Application application;
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();
    private static WeakReference<Activity> top;
    private static boolean mainActivityAlive;

    public static void initiateConfiguration(Context context) {
        application = (Application) context.getApplicationContext();
    }

    static Application getApplication() {
        if (application == null) {
            try {
                application = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception ignored) {
            }
        }
        return application;
    }

    public static synchronized void onCreateActivity(Activity activity) {
        if (application == null) application = activity.getApplication();
        activities.add(new WeakReference<>(activity));
    }

    public static synchronized void onResumeActivity(Activity activity, Application app) {
        if (app != null) application = app;
        top = new WeakReference<>(activity);
    }

    public static synchronized void onStopActivity(Activity activity) {
        if (getTopActivity() == activity) top = null;
    }

    /** Forgets the activity; when it is the app's main activity, the live SDK must reopen it on return. */
    public static synchronized void onDestoryedActivity(String mainActivityName, Activity activity) {
        for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext(); ) {
            Activity a = it.next().get();
            if (a == null || a == activity) it.remove();
        }
        if (getTopActivity() == activity) top = null;
        mainActivityAlive = false;
        for (WeakReference<Activity> ref : activities) {
            Activity a = ref.get();
            if (a != null && a.getClass().getName().equals(mainActivityName)) mainActivityAlive = true;
        }
    }

    public static synchronized Activity getTopActivity() {
        return top == null ? null : top.get();
    }

    public static synchronized int getActivityCount() {
        int n = 0;
        for (WeakReference<Activity> ref : activities) if (ref.get() != null) n++;
        return n;
    }

    public static synchronized boolean isMainActivityAlive() {
        return mainActivityAlive;
    }
}
