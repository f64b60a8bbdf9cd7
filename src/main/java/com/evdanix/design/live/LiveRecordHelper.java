/*
 * Both public calls first write the class to a private preferences file, then build LiveParams
 * from the login state, the sku and the bean, and hand them to LiveLauncher. submitLiveClass sets
 * action 2 and opens the live room. submitPlayback opens the replay and leaves the action unset.
 * Every call overwrites the same keys, so only the last opened class is kept.
 */
package com.evdanix.design.live;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.live.LiveLauncher;
import com.evdanix.live.LiveParams;
import com.evdanix.login.LoginChecker;
import com.evdanix.common.SkuHelper;
import com.evdanix.ssx.lib_common.ssx.bean.PubicClassBean;

/**
 * Opens a public class in the live SDK (the live room while it is on, its replay once over) and
 * records it as the user's last watched public class (SharedPreferences "design_live_record").
 */
public class LiveRecordHelper {
    private static final String PREFS = "design_live_record";
    private static final int ACTION_LIVING = 2;

    private LiveRecordHelper() {
    }

    public static void submitLiveClass(Context context, PubicClassBean bean) {
        record(context, bean);
        LiveParams params = params(context, bean);
        params.setAction(ACTION_LIVING);
        LiveLauncher.startLiving(params);
    }

    public static void submitPlayback(Context context, PubicClassBean bean) {
        record(context, bean);
        LiveLauncher.startRecord(params(context, bean));
    }


    private static void record(Context context, PubicClassBean bean) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        // A null live id falls back to the numeric id as text, so the stored liveId is never null.
        editor.putString("liveId", bean.getLiveId() != null ? bean.getLiveId() : String.valueOf(bean.getId()));
        editor.putString("title", bean.getTitle());
        editor.putLong("time", System.currentTimeMillis());
        editor.apply();
    }

    private static LiveParams params(Context context, PubicClassBean bean) {
        LiveParams params = new LiveParams();
        params.isLogin = LoginChecker.isLogin();
        // LiveParams takes int ids here, so the user and sku ids are cast down from their wider
        // type.
        params.userID = (int) LoginChecker.getUserId();
        params.skuID = (int) SkuHelper.getSkuId(context);
        params.id = bean.getId();
        params.liveId = bean.getLiveId();
        params.title = bean.getTitle();
        // The bean's title fills both the room title and the course name.
        params.courseName = bean.getTitle();
        params.teacherName = bean.getTeacherName();
        params.startTime = bean.getStartTime();
        params.endTime = bean.getEndTime();
        params.picUrl = bean.getLivePicUrl();
        return params;
    }
}
