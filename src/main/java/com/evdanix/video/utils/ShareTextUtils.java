package com.evdanix.video.utils;

import android.content.Context;
import android.content.Intent;

import com.evdanix.duia_offline.ui.offlinecache.view.OfflineCacheActivity;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.videotransfer.entity.DownLoadCourse;

/**
 * The video module's facade for the app: hands over the user and opens the video cache, counts
 * the downloaded videos, forgets the user on sign-out, and resets the pending share text.
 */
public class ShareTextUtils {

    private static ShareTextUtils instance;

    public static synchronized ShareTextUtils getInstance() {
        if (instance == null) {
            instance = new ShareTextUtils();
        }
        return instance;
    }

    /** Keeps the user's video settings, then opens the offline cache screen. */
    public void toCache(UserVideoInfo userVideoInfo) {
        Context context = AppContextHelper.getContext();
        UserVideoInfoDao.getInstence().saveUser(context, userVideoInfo);
        Intent intent = new Intent(context, OfflineCacheActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Number of downloaded videos over all courses. */
    public int getVideoCount() {
        t store = new t();
        int count = 0;
        for (DownLoadCourse course : store.getCourses(0)) {
            count += store.getFinishedVideos(course.getCourseId()).size();
        }
        return count;
    }

    public void clear() {
        UserVideoInfoDao.getInstence().deleteUser(AppContextHelper.getContext());
    }

    /** The text of the pending share, "" when none. */
    public static String getDefaultText() {
        return ShareStateUtils.getText(AppContextHelper.getContext());
    }

    public static void reset() {
        instance = null;
    }

    public static void reset(Context context) {
        ShareStateUtils.setState(context, "", 0);
    }

    public static void release(Context context) {
        reset(context);
    }
}
