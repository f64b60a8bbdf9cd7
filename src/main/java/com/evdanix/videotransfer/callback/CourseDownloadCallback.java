package com.evdanix.videotransfer.callback;

/**
 * Result of adding a download: resultCode 0 when it was queued, else errorMessage tells why not.
 */
public interface CourseDownloadCallback {
    void onResult(int resultCode, String errorMessage);
}
