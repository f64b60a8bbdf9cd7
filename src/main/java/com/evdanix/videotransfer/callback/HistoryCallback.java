package com.evdanix.videotransfer.callback;

/**
 * Told when the video watch history of a sku has been brought in.
 */
public interface HistoryCallback {
    void onComplete();
}
