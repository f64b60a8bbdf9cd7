package com.evdanix.ssx.app_ssx.navigation;

import android.content.Context;

import com.evdanix.design.live.LiveRecordHelper;
import com.evdanix.ssx.lib_common.ssx.bean.PubicClassBean;

/**
 * Opens a public class: the live room while it is on (states 1), its playback once it is over (states 2).
 * The live and home screens name the two actions differently; all go through LiveRecordHelper.
 */
public class LiveNavigator {
    private LiveNavigator() {
    }

    public static void startLive(Context context, PubicClassBean bean) {
        LiveRecordHelper.submitLiveClass(context, bean);
    }

    public static void startPlayback(Context context, PubicClassBean bean) {
        LiveRecordHelper.submitPlayback(context, bean);
    }

    public static void openLive(Context context, PubicClassBean bean) {
        startLive(context, bean);
    }

    public static void openLiving(Context context, PubicClassBean bean) {
        startLive(context, bean);
    }

    public static void openReplay(Context context, PubicClassBean bean) {
        startPlayback(context, bean);
    }

    public static void openLiveCourse(Context context, PubicClassBean bean) {
        startPlayback(context, bean);
    }
}
