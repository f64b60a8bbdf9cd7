// Stand-in for the ijkplayer-based video view (not served): a FrameLayout that takes the URL (or a video id, whose stream the real player resolves itself) and plays it on a clock (no decoder), reporting prepared, playing, progress, paused and completed to its listener.
package com.evdanix.video.ijk;

import android.content.Context;
import android.graphics.Outline;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * A call to start with a URL or a video id posts one preparation to the main looper, which sets
 * the duration to DEFAULT_DURATION_MS and then plays. Each play posts a tick every TICK_MS that
 * advances the position and reports progress until the end, so 15000 / 500 gives 30 ticks before
 * onCompletion. pause, releasePlayer and detaching from the window all stop the ticks. Calling
 * start with neither a URL nor a video id reports onError to the listener.
 */
public class DuiaIjkVideoView extends FrameLayout {
    public interface OnPlayStateListener {
        void onPrepared();

        void onPlaying();

        void onPaused();

        void onCompletion();

        void onError();

        void onBufferingStart();

        void onBufferingEnd();

        void onProgress(long positionMs);
    }

    /** Length the stand-in gives every video (it decodes nothing). */
    public static final long DEFAULT_DURATION_MS = 15000;
    private static final long TICK_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPlayStateListener listener;
    private String dataSource;
    private String videoId;
    private boolean prepared;
    private boolean preparing;
    private boolean playing;
    private boolean seekToZero;
    private long position;
    private long duration;
    private int corners;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) return;
            position = Math.min(duration, position + TICK_MS);
            if (listener != null) listener.onProgress(position);
            if (position >= duration) {
                playing = false;
                if (listener != null) listener.onCompletion();
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public DuiaIjkVideoView(Context context) {
        super(context);
    }

    public DuiaIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPlayStateListener(OnPlayStateListener l) {
        listener = l;
    }

    public void setDataSource(String url) {
        releasePlayer();
        dataSource = url;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setVideoId(String videoId, boolean cache) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setSeektoZero(boolean seekToZero) {
        this.seekToZero = seekToZero;
    }

    /** Rounds the view's corners by this radius (px). */
    public void setrCorners(final int radius) {
        corners = radius;
        setClipToOutline(radius > 0);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), corners);
            }
        });
    }

    /** Prepares first (asynchronously, like a player) when needed, then plays. */
    public void start() {
        if (dataSource == null && videoId == null) {
            if (listener != null) listener.onError();
            return;
        }
        if (seekToZero) {
            position = 0;
            seekToZero = false;
        }
        if (!prepared) {
            if (preparing) return;
            preparing = true;
            if (listener != null) listener.onBufferingStart();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // If pause or releasePlayer runs between the post and this run, it clears
                    // preparing, so the posted preparation does nothing.
                    if (!preparing) return;
                    preparing = false;
                    prepared = true;
                    duration = DEFAULT_DURATION_MS;
                    if (listener != null) {
                        listener.onBufferingEnd();
                        listener.onPrepared();
                    }
                    play();
                }
            });
            return;
        }
        play();
    }

    private void play() {
        if (playing) return;
        if (position >= duration) position = 0;
        playing = true;
        if (listener != null) listener.onPlaying();
        handler.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        preparing = false;
        if (!playing) return;
        playing = false;
        handler.removeCallbacks(tick);
        if (listener != null) listener.onPaused();
    }

    public void seekTo(long msec) {
        position = Math.max(0, prepared ? Math.min(msec, duration) : msec);
    }

    public boolean isPlaying() {
        return playing;
    }

    /** 0 until prepared. */
    public long getDuration() {
        return prepared ? duration : 0;
    }

    public long getCurrentPosition() {
        return position;
    }

    public void releasePlayer() {
        handler.removeCallbacks(tick);
        playing = false;
        prepared = false;
        preparing = false;
        position = 0;
        duration = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        playing = false;
        super.onDetachedFromWindow();
    }
}
