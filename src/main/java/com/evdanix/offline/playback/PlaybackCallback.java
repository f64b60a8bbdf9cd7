package com.evdanix.offline.playback;

import android.os.Bundle;

/**
 * What the app does for offline (downloaded) course replays.
 */
public interface PlaybackCallback {
    void toLogin(Bundle bundle);

    PlaybackRecord getRecord(int classId, long siCourseId, int studentId);

    boolean isSkuVip(int sku);

    void play(PlaybackRequest request);

    boolean isAvailable();
}
