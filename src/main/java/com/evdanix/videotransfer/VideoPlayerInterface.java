package com.evdanix.videotransfer;

import android.widget.FrameLayout;

import com.evdanix.videotransfer.callback.PlayerCallback;

/**
 * 与播放器相关的接口
 */

public interface VideoPlayerInterface {

    //绑定视频播放器的视图
    void bindView(FrameLayout videoLayout, PlayerCallback callback);
}
