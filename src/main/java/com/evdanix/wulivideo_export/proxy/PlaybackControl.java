package com.evdanix.wulivideo_export.proxy;

/**
 * 播放控制类
 */
public interface PlaybackControl {
    /**
     * 恢复播放
     */
    void resume();

    /**
     * 暂停播放
     */
    void pause();
}
