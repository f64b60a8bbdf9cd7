/*
 * Wraps a DuiaIjkVideoView in a FrameLayout with rounded clipping, and adds a play/loading marker,
 * a cover image, a seconds-based progress bar, an optional full-screen button and a double-tap
 * like animation. The constructor reads the corner radius and the full-screen flag from XML before
 * initView inflates the layout and bindListeners hooks the player proxy, because both steps read
 * those fields. Player callbacks switch the marker between the play icon, a spinning loading icon
 * and transparent, forward state to VideoPlayStateListener, and restart the video when it
 * completes. onTouchEvent sorts touches into single tap, double tap or drag, and startPlayback
 * only starts the video on Wi-Fi or when the static allowMobileData flag is set.
 */
package com.evdanix.wulivideo.core.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.evdanix.ssx.lib_common.utils.DensityUtils;
import com.evdanix.ssx.lib_common.utils.NetworkUtils;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.ImageLoader;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.video.ijk.DuiaIjkVideoView;
import com.evdanix.videotransfer.VideoPlayerProxyHelper;
import com.evdanix.videotransfer.callback.PlayerCallback;
import com.evdanix.wulivideo.core.manager.AnimShareHelper;
import com.evdanix.wulivideo.core.manager.AnalyticsHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Random;

import duia.duiaapp.core.R;

public class MarkShortVideoView extends FrameLayout {

    /**
     * 是否允许自动使用数据流量播放短视频
     */
    public static boolean allowMobileData = false;

    /**
     * When this listener is set, it also takes over resuming after a tap on the paused marker: the
     * view then only calls onResumeRequested and does not start playback itself.
     */
    public interface ShortVideoListener {

        /**
         * Called by startPlayback when the device is connected but not on Wi-Fi and mobile data is
         * not allowed.
         */
        void onPlayBlocked();


        void onResumeRequested();


        void onPauseRequested();


        /**
         * Fired from singleClickRunnable, 250 ms after a tap's ACTION_UP, if no second tap arrived
         * in between.
         */
        void onSingleClick();

        void onDoubleClick();

        /**
         * Fired on each completion, just before the view seeks to 0 and restarts, so it repeats on
         * every loop.
         */
        void onPlayComplete();
    }

    public interface FullScreenListener {
        void onFullScreenClick();
    }

    /**
     * onPlayStart, onPlaying and the buffering calls come from the player callbacks, while
     * onPlayResume and onPlayPause come only from startPlayback and pausePlayback, never from taps
     * on the marker.
     */
    public interface VideoPlayStateListener {


        void onPlaying();

        void onPlayStart();


        void onBufferingStart();


        void onBufferingEnd();


        void onPlayPause();

        void onPlayResume();
    }

    public LinearLayout buttonLayout;
    /**
     * True from a first ACTION_DOWN until its single click is dispatched, a double tap is
     * detected, or a drag passes 100 px; singleClickRunnable reads it too.
     */
    boolean clickPending = false;

    /**
     * Written only by setOrientationOrigin and read by getOrientation; originX and originY are
     * kept for callers and are not read elsewhere in this class.
     */
    public int orientation;
    public FullScreenListener fullScreenListener;
    public VideoPlayStateListener playStateListener;

    public float originX;
    public float originY;

    private String logTag = "ShortVideoView";
    private int duiaCorners = 0;
    /**
     * Treated as a radius in dp by the clip in dispatchDraw, and also passed to the inner video
     * view.
     */
    private int shortVideoCorners = 0;

    public String videoId;

    /**
     * 点赞动画
     */
    private Drawable likeDrawable;

    /**
     * Every use is null-checked; while it is unset, a tap on the paused marker starts playback
     * directly.
     */
    private ShortVideoListener shortVideoListener;

    /**
     * 是否播放过程中暂停过
     */
    private boolean pausedByUser = false;

    public void setOrientationOrigin(int orientation, float originX, float originY) {
        this.orientation = orientation;
        this.originX = originX;
        this.originY = originY;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * 判断是否全屏状态
     */
    private boolean fullscreenState;

    public MarkShortVideoView(Context context) {
        this(context, null);
    }

    public MarkShortVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before initView because initView uses fullscreenState and
     * shortVideoCorners for the button visibility and the video corners.
     */
    public MarkShortVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        /*
        获取xml设置的值
        */
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.shortvideoview);
        // Both default to 0, which gives square corners when the attribute is absent.
        duiaCorners = a.getInt(
                R.styleable.shortvideoview_duiavideocorners, 0);

        shortVideoCorners = a.getInt(
                R.styleable.shortvideoview_shortvideoviewcorners, 0);

        fullscreenState = a.getBoolean(R.styleable.shortvideoview_fullscreenstate, false);
        initView(context);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden button takes no layout space.
     */
    public void setFullscreenstate(boolean fullscreenState) {
        this.fullscreenState = fullscreenState;

        if (this.fullscreenState) {
            fullScreenButton.setVisibility(VISIBLE);
        } else {
            fullScreenButton.setVisibility(GONE);

        }
    }

    /**
     * Updates the inner video view's corners, and invalidate redraws the rounded clip in
     * dispatchDraw.
     */
    public void setShortVideoViewCorners(int shortVideoCorners) {
        this.shortVideoCorners = shortVideoCorners;
        videoView.setrCorners(this.shortVideoCorners);
        invalidate();
    }

    /**
     * 播放标记
     */
    private SimpleDraweeView loadingImage;
    /**
     * 视频第一帧或用户预设图
     */
    private SimpleDraweeView firstPicView;
    private ProgressBar progressBar;
    private SimpleDraweeView fullScreenButton;


    /**
     * Inflates the layout into this view and caches its children; bindListeners runs last because
     * it uses videoView, loadingImage and fullScreenButton.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.tp_mark_short_video_layout, this);

        firstPicView = (SimpleDraweeView) findViewById(R.id.iv_first);
        fullScreenButton = (SimpleDraweeView) findViewById(R.id.iv_full_screen);

        if (fullscreenState) {
            fullScreenButton.setVisibility(VISIBLE);
        } else {
            fullScreenButton.setVisibility(GONE);

        }
        videoView = (DuiaIjkVideoView) findViewById(R.id.duiaVideo);
        videoView.setrCorners(shortVideoCorners);
        videoView.setFocusable(false);

        likeDrawable = getResources().getDrawable(R.drawable.tp_fx_zan3x);
        loadingImage = (SimpleDraweeView) findViewById(R.id.iv_video_loding);
        // The marker starts as the play icon until playback begins.
        ImageLoader.loadResource(loadingImage, R.drawable.tp_mark_play);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_btn);

        bindListeners();
    }


    private void bindListeners() {
        // Registers the view with the player proxy, so playback events arrive through this
        // callback rather than from videoView listeners.
        VideoPlayerProxyHelper.getProxy().bindView(videoView, new PlayerCallback() {
            @Override
            public void onPlaying() {
                hideLoading();
                // Loading the transparent colour hides the marker image, but the view stays in
                // place and keeps its click listener, so tapping it still pauses.
                ImageLoader.loadResource(loadingImage, R.color.translate);
                Log.e(logTag, "视频播放ing");
                if (playStateListener != null) {
                    playStateListener.onPlaying();
                }
            }

            @Override
            public void onPrepared() {
                hideLoading();
                // The cover image is hidden only here, once the player is prepared; setVideoId and
                // setVideoUrl show it again for the next source.
                firstPicView.setVisibility(GONE);
                ImageLoader.loadResource(loadingImage, R.color.translate);
                Log.e(logTag, "视频开始播放");

                // The progress bar counts whole seconds: for example, a duration of 65432 ms gives
                // a max of 65, and onProgress uses the same unit.
                progressBar.setMax(new Double(videoView.getDuration() / 1000).intValue());

                if (playStateListener != null) {
                    playStateListener.onPlayStart();
                }
            }

            @Override
            public void onCompletion() {
                Log.e(logTag, "视频播放完成");
                if (shortVideoListener != null) {
                    shortVideoListener.onPlayComplete();
                }
                // Loops the video: after the listener is notified, playback restarts from 0 and
                // each loop is logged as a new short-video start.
                videoView.seekTo(0);
                videoView.start();

                AnalyticsHelper.logShortVideoStart(MarkShortVideoView.this.getContext());
            }

            @Override
            public void onError() {
                Log.e(logTag, "视频播放出错");
            }

            @Override
            public void onBufferingStart() {
                showLoading();
                Log.e(logTag, "视频缓冲开始");
                if (playStateListener != null) {
                    playStateListener.onBufferingStart();
                }
            }

            @Override
            public void onBufferingEnd() {
                Log.e(logTag, "视频缓冲结束");

                if (playStateListener != null) {
                    playStateListener.onBufferingEnd();
                }

                // Once buffering ends, the marker matches the real state: transparent while
                // playing, the play icon while paused.
                hideLoading();
                if (videoView.isPlaying()) {
                    ImageLoader.loadResource(loadingImage, R.color.translate);
                } else {
                    ImageLoader.loadResource(loadingImage, R.drawable.tp_mark_play);
                }
            }

            @Override
            public void onProgress(long progress) {
                // Long division truncates, so a progress of 12999 ms becomes 12, which fits the
                // seconds-based max.
                int pos = new Double(progress / 1000).intValue();
                progressBar.setProgress(pos);
            }

            @Override
            public void onLocalPath(String localPath) {
            }
        });

        loadingImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the marker toggles playback; pausing is always handled here, but
                // resuming is handed to the ShortVideoListener when one is set.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    if (shortVideoListener != null) {
                        shortVideoListener.onPauseRequested();
                    }
                    pausedByUser = true;

                    hideLoading();
                    ImageLoader.loadResource(loadingImage, R.drawable.tp_mark_play);
                } else {

                    pausedByUser = false;
                    /***
                     * 当组件注册了监听播放与停止的接口时，组件不进行状态更改交由外部完成
                     * 当组件没有注册播放与停止接口是，自行进行状态更改
                     */
                    if (shortVideoListener != null) {
                        shortVideoListener.onResumeRequested();
                    } else {
                        videoView.start();
                        hideLoading();
                        ImageLoader.loadResource(loadingImage, R.color.translate);
                    }
                }
            }
        });

        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullScreenListener != null) {
                    fullScreenListener.onFullScreenClick();
                }
            }
        });
    }


    /**
     * hideLoading only stops the rotation, so callers load another image afterwards to replace the
     * loading icon.
     */
    private void showLoading() {
        ImageLoader.loadResource(loadingImage, R.drawable.tp_mark_play_loading);

        Animation shortVideoLoadingAnim = AnimShareHelper.loadRotateAnimation(this.getContext());
        loadingImage.startAnimation(shortVideoLoadingAnim);
    }

    public void hideLoading() {
        loadingImage.clearAnimation();
    }

    public void setFullScreenImg(int resId) {
        ImageLoader.loadResource(fullScreenButton, resId);
    }

    private DuiaIjkVideoView videoView;
    private String videoUrl;

    /**
     * Touch coordinates in pixels, truncated to int; the ACTION_DOWN point is compared with later
     * MOVE and UP points against the 100 px drag limit.
     */
    int downX = 0;

    int downY = 0;

    int moveX = 0;

    int moveY = 0;

    /**
     * Posted 250 ms after a tap's ACTION_UP; a second ACTION_DOWN in between either removes it or
     * clears clickPending, and then it does nothing.
     */
    Runnable singleClickRunnable = new Runnable() {
        @Override
        public void run() {
            if (clickPending) {
                Log.e(logTag, "The mTimerForSecondClick has executed,so as a singleClick");
                if (shortVideoListener != null) {
                    shortVideoListener.onSingleClick();
                }
                clickPending = false;
            } else {
                Log.e(logTag, "The mTimerForSecondClick has executed, the doubleclick has executed ,so do thing");
            }
        }
    };

    /**
     * Holds the times of the last two ACTION_DOWN events from uptimeMillis: index 0 is the
     * previous tap and index 1 the current one.
     */
    long clickTimestamps[] = new long[2];

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            downX = (int) event.getX();
            downY = (int) event.getY();

            /**
             * 以下为双击事件
             */
            System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1);
            // With the shift above, [1000, 1300] becomes [1300, 1700]; 1700 - 1300 = 400 ms is
            // inside the 500 ms window.
            clickTimestamps[clickTimestamps.length - 1] = SystemClock.uptimeMillis();
            // A second ACTION_DOWN within 500 ms of the previous one, while its single click is
            // still pending, counts as a double tap. It
            // cancels the pending single-click runnable so the same gesture never reports both
            // single and double. The array starts as zeros, so the first tap falls outside the
            // window.
            if (clickPending && SystemClock.uptimeMillis() - clickTimestamps[0] <= 500) {
                clickPending = false;
                removeCallbacks(singleClickRunnable);
                // The heart appears where the second tap landed.
                showLikeEffect(downX, downY);

                if (shortVideoListener != null) {
                    shortVideoListener.onDoubleClick();
                }
            } else {
                // A tap that is not part of a double tap starts a new pending click; ACTION_UP
                // then decides whether to post the single-click runnable.
                clickPending = true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            moveX = (int) event.getX();
            moveY = (int) event.getY();

            // A drag of more than 100 px on either axis means the gesture is no longer a click, so
            // neither a single nor a double click is reported for it.
            if (Math.abs(moveX - downX) > 100 || Math.abs(moveY - downY) > 100) {
                clickPending = false;
                removeCallbacks(singleClickRunnable);
                Log.e(logTag, "The move distance too far:cancel the click");
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            moveX = (int) event.getX();
            moveY = (int) event.getY();

            if (Math.abs(moveX - downX) > 100 || Math.abs(moveY - downY) > 100) {
                clickPending = false;
                removeCallbacks(singleClickRunnable);
                Log.e(logTag, "The touch down and up distance too far:cancel the click");
            } else {

                if (clickPending) {
                    // Each ACTION_UP with a pending click posts the runnable; in a double tap, the
                    // second ACTION_DOWN removes the runnable posted by the first tap.
                    postDelayed(singleClickRunnable, 250);
                }

            }
        }
        // Returning true claims the whole gesture, so MOVE and UP events arrive here even when no
        // click results.
        return true;
    }

    /**
     * 显示点赞效果
     *
     * @param x
     * @param y
     */
    public void showLikeEffect(float x, float y) {
        // The image gets the drawable's intrinsic size and is placed with the tap point at its
        // bottom centre: a 120x100 image tapped at (300, 500) gets a left margin of 240 and a top
        // margin of 400.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(likeDrawable.getIntrinsicWidth(), likeDrawable.getIntrinsicHeight());
        params.leftMargin = Float.valueOf(x - likeDrawable.getIntrinsicWidth() / 2).intValue();
        params.topMargin = Float.valueOf(y - likeDrawable.getIntrinsicHeight()).intValue();
        final ImageView view = new ImageView(getContext());
        // The MATRIX scale type with an identity matrix draws the drawable unscaled from its
        // top-left corner.
        view.setScaleType(ImageView.ScaleType.MATRIX);
        Matrix mMatrix = new Matrix();
        view.setImageMatrix(mMatrix);
        view.setImageDrawable(likeDrawable);
        view.setLayoutParams(params);
        //方向
        view.setRotation(getRandomRotate());
        // Each like adds its own ImageView, so quick double taps can overlap; the fade listener
        // removes each view when its fade ends.
        addView(view);

        AnimatorSet scaleAnim = buildScaleAnimation(view);
        final AnimatorSet fadeAnim = buildFadeAnimation(view);

        // In order: a 100 ms shrink from 1.2x to 1x, then a 500 ms fade, grow and rise, then the
        // view is removed.
        scaleAnim.start();
        scaleAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fadeAnim.start();
            }
        });
        fadeAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeView(view);
            }
        });
    }

    /**
     * Returns a whole-degree tilt from -20 to 19, since nextInt(40) yields 0 to 39.
     */
    public float getRandomRotate() {
        Random random = new Random();
        return Float.valueOf(random.nextInt(40) - 20);
    }

    public AnimatorSet buildScaleAnimation(ImageView view) {
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnim, scaleYAnim);
        animatorSet.setDuration(100);
        return animatorSet;
    }

    public AnimatorSet buildFadeAnimation(ImageView view) {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.1f);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1f, 2f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1f, 2f);
        // Rises 150 px above its margin position while it fades to 10% alpha and doubles in size.
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(view, "translationY", 0f, -150f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnim, scaleXAnim, scaleYAnim, translationYAnim);
        animatorSet.setDuration(500);
        return animatorSet;
    }


    /**
     * Shows the cover image again, so it covers the view until onPrepared hides it for the new
     * source.
     */
    public void setVideoId(String videoId) {
        firstPicView.setVisibility(VISIBLE);
        this.videoId = videoId;
        videoView.setVideoId(this.videoId, true);
    }

    public void setFirstPicUrl(String firstPicUrl) {
        ImageLoader.loadUrl(this.firstPicView, firstPicUrl);
    }

    /**
     * When playback is blocked, nothing starts: offline shows a network toast, and a connection
     * without Wi-Fi or allowMobileData calls onPlayBlocked.
     */
    public void startPlayback() {

        if (!isPlayAllowed()) {
            if (NetworkUtils.isConnected(AppContextHelper.getContext())) {
                if (!NetworkUtils.isWifi(AppContextHelper.getContext()) && !allowMobileData) {
                    notifyPlayRequested();
                }
            } else {
                ToastHelper.show("请检查网络");
            }
            return;
        }

        hideLoading();
        ImageLoader.loadResource(loadingImage, R.color.translate);

        Log.e(logTag, "" + videoView.getDuration());
        // A duration below 1 means the video has not loaded yet, so the spinner is shown and a
        // start is logged; otherwise the marker is just cleared.
        if (videoView.getDuration() < 1) {
            showLoading();
            AnalyticsHelper.logShortVideoStart(MarkShortVideoView.this.getContext());
        } else {
            hideLoading();
            ImageLoader.loadResource(loadingImage, R.color.translate);
        }

        // onPlayResume fires for the first start as well as for later resumes.
        videoView.start();
        if (playStateListener != null) {
            playStateListener.onPlayResume();
        }
    }

    /**
     * Shows the play icon and notifies the listener, but unlike a tap on the marker it leaves
     * pausedByUser unchanged.
     */
    public void pausePlayback() {
        videoView.pause();

        ImageLoader.loadResource(loadingImage, R.drawable.tp_mark_play);
        if (playStateListener != null) {
            playStateListener.onPlayPause();
        }
    }

    public void setVideoUrl(String videoUrl) {
        // Shows the cover image again, so it covers the view until onPrepared hides it for the new
        // source.
        firstPicView.setVisibility(VISIBLE);

        this.videoUrl = videoUrl;
        videoView.setDataSource(this.videoUrl);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void setSeekTo(int seekTo) {
        videoView.seekTo(seekTo);
    }

    /**
     * Clears pausedByUser, stops any spin and shows the play icon before releasing the player.
     */
    public void stopPlayback() {
        pausedByUser = false;

        hideLoading();
        ImageLoader.loadResource(loadingImage, R.drawable.tp_mark_play);

        videoView.releasePlayer();
    }

    public DuiaIjkVideoView getVideoView() {
        return videoView;
    }


    /**
     * Clips all children, including the video and any like images, to a rounded rectangle the size
     * of the view, with shortVideoCorners converted from dp to px; a new Path is built on every
     * draw.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()),
                DensityUtils.dp2px(getContext(), shortVideoCorners), DensityUtils.dp2px(getContext(), shortVideoCorners), Path.Direction.CW);
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
    }

    /**
     * Playback is allowed only when connected and either on Wi-Fi or with allowMobileData set;
     * offline always gives false.
     */
    private boolean isPlayAllowed() {
        if (NetworkUtils.isConnected(AppContextHelper.getContext())) {
            return NetworkUtils.isWifi(AppContextHelper.getContext()) || allowMobileData;
        } else {
            return false;
        }
    }

    private void notifyPlayRequested() {
        if (shortVideoListener != null) {
            shortVideoListener.onPlayBlocked();
        }
    }

    /**
     * Replaces any earlier listener; passing null brings back the built-in resume on a marker tap.
     */
    public void setShortVideoListener(ShortVideoListener shortVideoListener) {
        this.shortVideoListener = shortVideoListener;
    }


    /**
     * 添加全屏事件回调
     *
     * @param fullScreenListener
     */
    public void setOnFullScreenListener(FullScreenListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    /**
     * 设置短视频播放状态信息，可以执行后续事件
     *
     * @param playerCallback
     */
    public void setOnVideoPlayStateChangeListener(VideoPlayStateListener playerCallback) {
        this.playStateListener = playerCallback;
    }
}
