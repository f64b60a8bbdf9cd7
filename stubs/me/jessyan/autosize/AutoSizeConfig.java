// Stand-in for AndroidAutoSize (not served): records the activities for which size adaptation is stopped (the stand-in never rescales).
package me.jessyan.autosize;

import android.app.Activity;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class AutoSizeConfig {
    private static final AutoSizeConfig instance = new AutoSizeConfig();
    private final Set<Activity> stopped = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    public static AutoSizeConfig getInstance() {
        return instance;
    }

    public void stop(Activity activity) {
        stopped.add(activity);
    }

    public boolean isStop(Activity activity) {
        return stopped.contains(activity);
    }
}
