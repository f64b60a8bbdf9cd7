/*
 * Reports a short-video-start event to Umeng through MobclickAgent, keyed by a fixed event id.
 */
package com.evdanix.wulivideo.core.manager;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟数据统计
 */

public class AnalyticsHelper {

    /**
     * 短视频开始数据上传
     * @param context
     */
    public static void logShortVideoStart(Context context) {
        MobclickAgent.onEvent(context, "short_video_start");
    }

}
