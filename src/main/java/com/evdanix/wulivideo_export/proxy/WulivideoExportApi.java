package com.evdanix.wulivideo_export.proxy;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.wulivideo_export.entity.NumResultEntity;

/**
 * Usually reached through BridgeLoader.getProxy(), so failed calls return defaults instead of
 * throwing.
 */
public interface WulivideoExportApi {
    /**
     * 初始化小视频功能
     */
    void initSmallVideo(VideoInfoProvider provider);

    /**
     * 获取全屏播放容器View
     */
    FrameLayout getFullScreenVideoView(Context context);

    /**
     * 全屏界面退场动画
     */
    void exitAnimate(FrameLayout view);

    /**
     * 获取TS采集fragment
     */
    Fragment getTSCollectFragment(long userId);

    /**
     * 清除TS Speak数据
     */
    void clearTSpeakData();

    /**
     * @param type     模块 id
     * @param lastRequestTime 上次请求时间
     * @param callback M接口回调
     */
    void refreshRedRot(int type, long lastRequestTime, MVPModelCallbacks<NumResultEntity> callback);

    /**
     * Stores the time per module type; getLastRequestTime reads it back by the same type.
     */
    void saveLastRequestTime(int type, long requestTime);

    long getLastRequestTime(int type);
}
