package com.evdanix.v2tongji;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Page statistics: once prepared and initialised, every page the user opens is logged with its scene,
 * taken from the extra named in flags for that activity class, else from pageScene by simple name.
 */
public class V2TongjiStat {
    public static class Settings {
        static boolean prepared;

        public static void prepare() {
            prepared = true;
        }
    }

    public void init(Application application, HashMap<String, String> flags, HashMap<String, String> pageScene) {
        if (!Settings.prepared) {
            return;
        }
        Map<String, String> flagExtras = new HashMap<>(flags);
        Map<String, String> scenes = new HashMap<>(pageScene);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                String extra = flagExtras.get(activity.getClass().getName());
                String scene = extra != null && activity.getIntent() != null ? activity.getIntent().getStringExtra(extra) : null;
                if (scene == null) {
                    scene = scenes.get(activity.getClass().getSimpleName());
                }
                Log.i("V2Tongji", "page " + activity.getClass().getSimpleName() + " scene " + scene);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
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
            }
        });
    }
}
