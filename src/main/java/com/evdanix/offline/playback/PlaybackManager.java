package com.evdanix.offline.playback;

/**
 * Holds the app's PlaybackCallback and plays downloaded course replays through it.
 */
public class PlaybackManager {
    private static final PlaybackManager INSTANCE = new PlaybackManager();
    private PlaybackCallback callback;

    public static PlaybackManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    public PlaybackCallback getCallback() {
        return callback;
    }

    /**
     * Plays the request; false when no callback is set or it is not available.
     */
    public boolean play(PlaybackRequest request) {
        if (callback == null || !callback.isAvailable()) return false;
        callback.play(request);
        return true;
    }
}
