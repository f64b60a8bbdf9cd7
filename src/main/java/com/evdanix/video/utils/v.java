/*
 * Passes the playback states of a DuiaIjkVideoView on to a PlayerCallback by setting one listener
 * on the view in bindView. The listener holds the callback and calls it from the view's state
 * methods, so the callback hears of states only after bindView has run.
 */
package com.evdanix.video.utils;

import android.widget.FrameLayout;

import com.evdanix.video.ijk.DuiaIjkVideoView;
import com.evdanix.videotransfer.VideoPlayerInterface;
import com.evdanix.videotransfer.callback.PlayerCallback;

/**
 * The video module's player binding (VideoPlayerInterface, loaded by name through
 * VideoPlayerProxyHelper): reports a DuiaIjkVideoView's states to a PlayerCallback.
 */
public class v implements VideoPlayerInterface {

    /**
     * The layout must really be a DuiaIjkVideoView: the cast throws ClassCastException for any
     * other FrameLayout, before any listener is set.
     */
    @Override
    public void bindView(FrameLayout videoLayout, final PlayerCallback callback) {
        ((DuiaIjkVideoView) videoLayout).setOnPlayStateListener(new DuiaIjkVideoView.OnPlayStateListener() {
            @Override
            public void onPrepared() {
                callback.onPrepared();
            }

            @Override
            public void onPlaying() {
                callback.onPlaying();
            }

            @Override
            public void onPaused() {
            }

            @Override
            public void onCompletion() {
                callback.onCompletion();
            }

            @Override
            public void onError() {
                callback.onError();
            }

            @Override
            public void onBufferingStart() {
                callback.onBufferingStart();
            }

            @Override
            public void onBufferingEnd() {
                callback.onBufferingEnd();
            }

            // positionMs reaches the callback unchanged, so it stays in milliseconds.
            @Override
            public void onProgress(long positionMs) {
                callback.onProgress(positionMs);
            }
        });
    }
}
