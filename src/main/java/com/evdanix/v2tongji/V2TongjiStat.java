/*
 * Page-level usage tracking hooked into the application's activity lifecycle. init runs only after
 * Settings.prepare and registers callbacks that log each resume with its scene and store the
 * resume time per activity instance. The matching pause removes that time and hands the page,
 * scene and elapsed milliseconds to reportTime, which posts them asynchronously with the current
 * app type, sku and user.
 */
package com.evdanix.v2tongji;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.evdanix.duiba.base_core.global.config.AppTypeHelper;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.duiba.base_core.global.config.UserHelper;
import com.evdanix.v2tongji.activitytrack.ActivityViewingHours;
import com.evdanix.v2tongji.activitytrack.PublicParams;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Page statistics: once prepared and initialised, every page the user opens is logged with its scene,
 * taken from the extra named in flags for that activity class, else from pageScene by simple name.
 * The time from a page's resume to its pause is reported through ActivityViewingHours (track/v2/activityTime).
 */
public class V2TongjiStat {
    public static class Settings {
        /**
         * Read once when init runs, so a prepare that comes later does not enable an earlier init.
         */
        static boolean prepared;

        public static void prepare() {
            prepared = true;
        }
    }

    /**
     * Each call registers another set of callbacks, so two calls log and report each page twice.
     */
    public void init(Application application, HashMap<String, String> flags, HashMap<String, String> pageScene) {
        if (!Settings.prepared) {
            return;
        }
        // Copies, so later changes to the caller's maps do not reach the callbacks.
        Map<String, String> flagExtras = new HashMap<>(flags);
        Map<String, String> scenes = new HashMap<>(pageScene);
        // Keyed by instance, so two open activities of one class keep separate start times.
        Map<Activity, Long> resumedAt = new HashMap<>();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Example: if flags maps the class name to "from" and the intent extra "from" holds
            // "home", the scene is "home". With no such extra, pageScene is looked up by simple
            // name, and if neither matches, the scene is null.
            private String sceneOf(Activity activity) {
                String extra = flagExtras.get(activity.getClass().getName());
                String scene = extra != null && activity.getIntent() != null ? activity.getIntent().getStringExtra(extra) : null;
                if (scene == null) {
                    scene = scenes.get(activity.getClass().getSimpleName());
                }
                return scene;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.i("V2Tongji", "page " + activity.getClass().getSimpleName() + " scene " + sceneOf(activity));
                // elapsedRealtime ignores wall-clock changes: a resume at 10000 and a pause at
                // 13500 report 3500 ms.
                resumedAt.put(activity, SystemClock.elapsedRealtime());
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // a page resumed before init (the splash) has no start time: nothing to report
                Long start = resumedAt.remove(activity);
                // Because the time is removed, a second pause without a resume reports nothing.
                if (start != null) {
                    reportTime(activity.getClass().getSimpleName(), sceneOf(activity), SystemClock.elapsedRealtime() - start);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Sends one page's time (milliseconds) with the app type, sku and user as they are now. */
    private static void reportTime(String page, String scene, long duration) {
        Map<String, Object> extend = new HashMap<>();
        extend.put("page", page);
        extend.put("scene", scene);
        extend.put("duration", duration);
        // deviceId is null, so CommonParams leaves it out; the timestamp is the sending time, not
        // the resume time.
        PublicParams params = new PublicParams(AppTypeHelper.INSTANCE.getAPP_TYPE(), SkuHelper.INSTANCE.getSKU_ID_CURRENT(),
                UserHelper.INSTANCE.getUSERID(), null, System.currentTimeMillis(), extend);
        ActivityViewingHours.ActivityViewingHoursCompanion track = ActivityViewingHours.ActivityViewingHoursCompanion;
        track.getHttpApi().trackActivityTime(track.buildRequestBody(track.buildTrackJson(params))).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // A failed report is only logged and is not retried.
                Log.w("V2Tongji", "page time of " + page + " not sent", t);
            }
        });
    }
}
