package com.evdanix.videotransfer.callback;

/**
 * Player states reported to a short-video view (VideoPlayerInterface.bindView).
 */
public interface PlayerCallback {
    void onPrepared();

    void onPlaying();

    void onCompletion();

    void onError();

    void onBufferingStart();

    void onBufferingEnd();

    /** Playback position in milliseconds. */
    void onProgress(long progress);

    /** Path of the local copy when the video plays from the download cache. */
    void onLocalPath(String localPath);
}
