/*
 * Read-only description of the current video and its playback status, which a caller implements
 * and passes to initSmallVideo.
 */
package com.evdanix.wulivideo_export.proxy;

public interface VideoInfoProvider {
    /**
     * 获取用于小视频播放的视频系统类别
     */
    int getVideoType();

    /**
     * 获取视频的URL
     */
    String getVideoUrl();

    /**
     * 获取视频封面URL
     */
    String getCoverUrl();

    /**
     * 获取小视频是否点过赞
     */
    boolean isLiked();

    /**
     * 获取视频的progress
     */
    int getProgress();

    /**
     * 是否正在播放
     */
    boolean isPlaying();
}
