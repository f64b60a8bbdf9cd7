package com.evdanix.videotransfer.callback;

/**
 * Outcome of a download-queue change.
 */
public interface DownloadListener {
    void onSuccess();

    void onFailure(String code);
}
