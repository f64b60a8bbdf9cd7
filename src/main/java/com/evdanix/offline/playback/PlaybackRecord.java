/*
 * Holds a saved replay position as three ints that are fixed in the constructor and only read
 * afterwards.
 */
package com.evdanix.offline.playback;

/**
 * The saved position of a course replay.
 */
public class PlaybackRecord {
    private final int progress;
    private final int videoLength;
    private final int maxProgress;

    /**
     * Stores the three values exactly as given, with no checks on their range or on how they
     * relate to each other.
     */
    public PlaybackRecord(int progress, int videoLength, int maxProgress) {
        this.progress = progress;
        this.videoLength = videoLength;
        this.maxProgress = maxProgress;
    }

    public int getProgress() {
        return progress;
    }

    public int getVideoLength() {
        return videoLength;
    }

    public int getMaxProgress() {
        return maxProgress;
    }
}
