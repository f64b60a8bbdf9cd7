/*
 * Wraps a DuiaIjkVideoView with a first-frame image, a play/pause and loading indicator, a
 * progress bar, an optional full-screen button and a double-tap like animation, all inflated from
 * one layout. Player events from the proxy callback bound in initListeners drive the indicator
 * icon and the progress bar, and are forwarded to the optional VideoPlayStateListener. On
 * completion, playback loops. Touches are split into single and double taps by timing and distance
 * and reported through ShortVideoListener. startPlay gates playback on network state and the
 * static allowPlayOnMobile flag, and pausedByUser decides whether autoResume may restart after a
 * pause.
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
import com.evdanix.tool_core.helper.EventHelper;
import com.evdanix.tool_core.helper.ImageLoader;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.video.ijk.DuiaIjkVideoView;
import com.evdanix.videotransfer.VideoPlayerProxyHelper;
import com.evdanix.videotransfer.callback.PlayerCallback;
import com.evdanix.wulivideo.core.manager.AnalyticsHelper;
import com.evdanix.wulivideo.core.manager.DisplayUtils;
import com.evdanix.wulivideo_export.flags.VideoTypeFlags;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Random;

import duia.duiaapp.core.R;

public class ShortVideoView extends FrameLayout {

    public int orientation;
    public float ratioWidth;
    public float ratioHeight;

    public LinearLayout buttonLayout;
    //布局中的控件
    private DuiaIjkVideoView videoView;
    private SimpleDraweeView loadingImage;
    private ProgressBar progressBar;
    private SimpleDraweeView firstImage;
    private SimpleDraweeView fullScreenImage;

    public void setOrientationRatio(int orientation, float ratioWidth, float ratioHeight) {
        this.orientation = orientation;
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * 布局上的监听器
     */
    public FullScreenListener fullScreenListener;//全屏监听器

    //单双击辨别
    boolean singleClickPending = false;
    private String tag = "ShortVideoView";
    private ShortVideoListener shortVideoListener;

    public ShortVideoView(Context context) {
        this(context, null);
    }

    public ShortVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //是否添加全屏功能
    private boolean fullscreenState;

    /**
     * Dereferences fullScreenImage, so it must run after initViews; the constructors already
     * ensure that.
     */
    public void setFullscreenstate(boolean state) {
        this.fullscreenState = state;
        if (fullscreenState) {
            fullScreenImage.setVisibility(VISIBLE);
        } else {
            fullScreenImage.setVisibility(GONE);
        }
    }

    /**
     * Attributes are read before initViews because initViews uses fullscreenState and
     * shortVideoCorners to set up the children. When an attribute is absent, the corners default
     * to 0 and fullscreen to false.
     */
    public ShortVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.shortvideoview);

        //视频圆角度
        duiaVideoCorners = a.getInt(R.styleable.shortvideoview_duiavideocorners, 0);
        //整体圆角度
        shortVideoCorners = a.getInt(R.styleable.shortvideoview_shortvideoviewcorners, 0);
        //是否添加全屏功能
        fullscreenState = a.getBoolean(R.styleable.shortvideoview_fullscreenstate, false);
        initViews(context);
    }

    /**
     * Java runs field initializers before the rest of the constructor body, so these zeros never
     * overwrite the values read from attributes.
     */
    private int duiaVideoCorners = 0;
    private int shortVideoCorners = 0;

    //设置短视频播放的整体view的圆角度
    public void setShortVideoViewCorners(int corners) {
        // Gives the inner video view the same radius and invalidates, so dispatchDraw re-clips the
        // children with the new value.
        this.shortVideoCorners = corners;
        videoView.setrCorners(shortVideoCorners);
        invalidate();
    }

    public void hideButtons() {
        buttonLayout.setVisibility(GONE);
    }

    public void showButtons() {
        buttonLayout.setVisibility(VISIBLE);
    }

    /**
     * 初始化布局
     */
    public void initViews(Context context) {
        // Inflates into this view itself, so the findViewById lookups below resolve children of
        // this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.tp_short_video_layout, this);

        firstImage = (SimpleDraweeView) findViewById(R.id.iv_first);
        fullScreenImage = (SimpleDraweeView) findViewById(R.id.iv_full_screen);
        if (fullscreenState) {
            fullScreenImage.setVisibility(VISIBLE);
        } else {
            fullScreenImage.setVisibility(GONE);
        }

        videoView = (DuiaIjkVideoView) findViewById(R.id.duiaVideo);

        //设置圆角度
        videoView.setrCorners(shortVideoCorners);
        //不获取焦点
        videoView.setFocusable(false);
        // Cached once here; showLikeAnimation sizes and positions every like image from this
        // drawable's intrinsic size, so it cannot run before initViews.
        likeDrawable = getResources().getDrawable(R.drawable.tp_fx_zan3x);

        loadingImage = (SimpleDraweeView) findViewById(R.id.iv_video_loding);
        // The indicator starts with tp_fx_bf3x, the resource shown below whenever playback is
        // paused or not running; tp_fx_zt3x is shown while playing.
        ImageLoader.load(loadingImage, R.drawable.tp_fx_bf3x);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_btn);
        // Bound last because the listeners capture videoView, loadingImage and fullScreenImage,
        // which must already be looked up.
        initListeners();


    }


    /**
     * 初始化各种监听
     */
    private void initListeners() {
        // One callback object receives every player event for videoView; the handlers update the
        // indicator and then forward to playStateListener when it is set.
        VideoPlayerProxyHelper.getProxy().bindView(videoView, new PlayerCallback() {


            @Override
            public void onPlaying() {
                // Stops any rotation started by showLoading before the icon is swapped, otherwise
                // the new icon would keep spinning.
                clearLoadingAnimation();
                ImageLoader.load(loadingImage, R.drawable.tp_fx_zt3x);
                Log.e(tag, "视频播放ing");
                if (playStateListener != null) {
                    playStateListener.onPlaying();
                }
            }

            /**
             * 视频准备完成
             */
            @Override
            public void onPrepared() {
                clearLoadingAnimation();
                // The first-frame image stays visible from setVideoId or setVideoUrl until the
                // player reports it is prepared.
                firstImage.setVisibility(View.GONE);
                ImageLoader.load(loadingImage, R.drawable.tp_fx_zt3x);
                Log.e(tag, "视频开始播放");

                //进度条的最大值
                progressBar.setMax(new Double(videoView.getDuration() / 1000).intValue());
                if (playStateListener != null) {
                    playStateListener.onPrepared();
                }
            }

            /**
             * 视频播放完成
             */
            @Override
            public void onCompletion() {
                Log.e(tag, "视频播放完成");
                // shortVideoListener is optional and is notified only when set. Playback then loops
                // by rewinding and starting again, and each loop is logged as a new start.
                if (shortVideoListener != null) {
                    shortVideoListener.onComplete();
                }
                //设置开始位置为0
                videoView.seekTo(0);
                //自动重新播放
                videoView.start();
                AnalyticsHelper.logShortVideoStart(getContext());
            }

            /**
             * 视频播放出错
             */
            @Override
            public void onError() {
                Log.e(tag, "视频播放出错");
            }

            /**
             * 视频缓冲开始
             */
            @Override
            public void onBufferingStart() {
                // Shows the loading resource and starts rotating it until onBufferingEnd,
                // onPlaying or onPrepared clears the animation.
                showLoading();
                Log.e(tag, "视频缓冲开始");
                if (playStateListener != null) {
                    playStateListener.onBufferingStart();
                }
            }

            /**
             * 视频缓冲结束
             */
            @Override
            public void onBufferingEnd() {
                Log.e(tag, "视频缓冲结束");
                if (playStateListener != null) {
                    playStateListener.onBufferingEnd();
                }
                clearLoadingAnimation();
                // Buffering can end while the player is paused, so the icon is chosen from the
                // actual player state, not assumed to be playing.
                if (videoView.isPlaying()) {
                    ImageLoader.load(loadingImage, R.drawable.tp_fx_zt3x);
                } else {
                    ImageLoader.load(loadingImage, R.drawable.tp_fx_bf3x);
                }
            }

            /**
             * 播放进度
             *
             * @param progress 播放进度
             */
            @Override
            public void onProgress(long progress) {
                //更新进度条
                int newP = new Double(progress / 1000).intValue();
                // progress is a long, so progress / 1000 truncates before the Double wrap; for
                // example, 12345 gives 12. The bar's max is divided by 1000 the same way in
                // onPrepared, so both stay on one scale.
                progressBar.setProgress(newP);
            }

            @Override
            public void onLocalPath(String localPath) {
            }
        });

        // Toggles playback. A pause from here sets pausedByUser so autoResume will not restart it;
        // resetPlayer or the next tap here clears the flag.
        loadingImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    if (shortVideoListener != null) {
                        shortVideoListener.onPausedByUser();
                    }
                    pausedByUser = true;
                    clearLoadingAnimation();
                    ImageLoader.load(loadingImage, R.drawable.tp_fx_bf3x);
                } else {
                    pausedByUser = false;
                    // With a ShortVideoListener set, resuming is left to it: this view neither
                    // starts the player nor changes the icon. Without one, it starts directly.
                    if (shortVideoListener != null) {
                        shortVideoListener.onResume();
                    } else {
                        videoView.start();
                        clearLoadingAnimation();
                        ImageLoader.load(loadingImage, R.drawable.tp_fx_zt3x);
                    }
                }

            }
        });
        //全屏按钮
        fullScreenImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullScreenListener != null) {
                    fullScreenListener.onFullScreenClick();
                }

            }
        });
    }

    private boolean pausedByUser = false;
    long touchTimes[] = new long[2];//用于存放两次点击事件的时间值，后面将相减得到两次点击事件间隔

    /**
     * 加载时动画
     */
    private void showLoading() {
        // The rotation keeps running until clearLoadingAnimation is called.
        ImageLoader.load(loadingImage, R.drawable.tp_loading_103x);
        Animation animation = DisplayUtils.loadRotateAnimation(getContext());
        loadingImage.startAnimation(animation);
    }

    public void clearLoadingAnimation() {
        loadingImage.clearAnimation();
    }

    public void setFullScreenImg(int resId) {
        ImageLoader.load(fullScreenImage, resId);
    }

    //记录down事件发生的位置的x与y坐标
    int downX = 0;
    int downY = 0;
    int moveX = 0;
    int moveY = 0;

    /**
     * 处理单击双击事件
     * 双击: 点赞
     * 单击: 延迟回调onSingleClick
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each down shifts the two stored times left and stores the new time last, so
        // touchTimes[0] is the previous down. A third quick down is compared only with the second,
        // so it can count as another double tap.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getX();
            downY = (int) event.getY();

            //将touchTimes数据朝左平移一个单位，最右端空出，将当前的时间存放在最右端
            System.arraycopy(touchTimes, 1, touchTimes, 0, touchTimes.length - 1);
            touchTimes[touchTimes.length - 1] = SystemClock.uptimeMillis();

            // For example, downs at 10000 and 10300 give 300, which is at most 500, so the second
            // down is a double tap. It cancels the single tap that the first up posted and reports
            // onDoubleClick.
            if (SystemClock.uptimeMillis() - touchTimes[0] <= 500) {
                //双击操作，显示点赞图片
                singleClickPending = false;
                removeCallbacks(singleClickRunnable);
                showLikeAnimation(downX, downY);
                // shortVideoListener is optional and is notified only when set.
                if (shortVideoListener != null) {
                    shortVideoListener.onDoubleClick();
                }
                return true;
            } else {
                singleClickPending = true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            moveX = (int) event.getX();
            moveY = (int) event.getY();
            // Drift of more than 100 px on either axis from the down point, during a move or at
            // the up, drops the pending single tap.
            if (Math.abs(moveX - downX) > 100 || Math.abs(moveY - downY) > 100) {
                //移动距离过大，此时进行处理时不正确的
                singleClickPending = false;
                removeCallbacks(singleClickRunnable);
                Log.e(tag, "The move distance too far:cancel the click");
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            moveX = (int) event.getX();
            moveY = (int) event.getY();
            if (Math.abs(moveX - downX) > 100 || Math.abs(moveY - downY) > 100) {
                //移动距离过大，此时进行处理时不正确的
                singleClickPending = false;
                removeCallbacks(singleClickRunnable);
                Log.e(tag, "The touch down and up distance too far:cancel the click");
            } else {
                if (singleClickPending) {
                    // The single tap fires 250 ms after the up, and only if no second down within
                    // that time cleared singleClickPending; the runnable checks the flag again
                    // before reporting.
                    postDelayed(singleClickRunnable, 250);
                }
            }
        }
        // Consuming every event keeps the MOVE and UP of each gesture coming to this view.
        return true;
    }

    Runnable singleClickRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing the flag after reporting makes a later run of the same runnable do nothing.
            if (singleClickPending) {
                Log.e(tag, "The mTimerForSecondClick has executed,so as a singleClick");
                if (shortVideoListener != null) {
                    shortVideoListener.onSingleClick();
                }

                singleClickPending = false;
            } else {
                Log.e(tag, "The mTimerForSecondClick has executed, the doubleclick has executed ,so do thing");
            }
        }
    };


    // 点赞资源
    private Drawable likeDrawable;

    /**
     * 显示点赞动画
     */
    public void showLikeAnimation(float x, float y) {
        // Sized to the drawable's intrinsic size and placed so the image is centred horizontally
        // on the touch point and ends just above it. For example, a 90x80 drawable tapped at (300,
        // 400) gets left margin 255 and top margin 320.
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(
                likeDrawable.getIntrinsicWidth(), likeDrawable.getIntrinsicHeight());
        llp.leftMargin = (Float.valueOf(x - (likeDrawable.getIntrinsicWidth() / 2))).intValue();
        llp.topMargin = (Float.valueOf(y - (likeDrawable.getIntrinsicHeight()))).intValue();

        final ImageView likeImageView = new ImageView(getContext());
        // MATRIX scale type with an identity matrix draws the drawable unscaled from the top-left
        // corner of the view.
        likeImageView.setScaleType(ImageView.ScaleType.MATRIX);
        likeImageView.setImageMatrix(new Matrix());
        likeImageView.setImageDrawable(likeDrawable);
        likeImageView.setLayoutParams(llp);
        likeImageView.setRotation(getRandomRotate());
        // Each double tap adds a new child, so several like images can be on screen at once; each
        // one removes itself when its fade ends.
        addView(likeImageView);

        AnimatorSet sizeAnimatorSet = createScaleAnimator(likeImageView);
        final AnimatorSet disappearAnimatorSet = createFadeOutAnimator(likeImageView);
        // The fade starts only when the 100 ms scale set ends, giving about 600 ms before the
        // image is removed.
        sizeAnimatorSet.start();
        sizeAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                disappearAnimatorSet.start();
            }
        });
        disappearAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 动画完成后从父容器中删除当前imageView
                removeView(likeImageView);

            }
        });
    }

    /**
     * 获得20范围内的随机角度
     */
    public float getRandomRotate() {
        // nextInt(40) yields 0 to 39, so the rotation falls between -20 and 19 degrees.
        return Float.valueOf((new Random().nextInt(40)) - 20);
    }


    /**
     * 创建点赞时放大动画
     */
    public AnimatorSet createScaleAnimator(ImageView view) {
        // Starts 20% larger and settles to normal size, giving a short pop when the image appears.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 1f);

        AnimatorSet sizeAnimatorSet = new AnimatorSet();
        sizeAnimatorSet.playTogether(
                scaleXAnimator,
                scaleYAnimator
        );
        sizeAnimatorSet.setDuration(100);
        return sizeAnimatorSet;
    }


    /**
     * 创建点赞时消失动画
     * 透明度渐变+上移+放大
     */
    public AnimatorSet createFadeOutAnimator(ImageView view) {
        // Over 500 ms the image fades to 10% alpha, doubles in size and rises 150 px; it is still
        // faintly visible when removeView takes it away.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.1f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 2f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1f, 2f);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, -150f);
        AnimatorSet fadeOutAnimatorSet = new AnimatorSet();
        fadeOutAnimatorSet.playTogether(
                alphaAnimator,
                scaleXAnimator, scaleYAnimator, translationYAnimator
        );
        fadeOutAnimatorSet.setDuration(500);
        return fadeOutAnimatorSet;
    }

    public String videoId;

    public void setVideoId(String videoId) {
        // Shows the first-frame image again for the new video until onPrepared hides it.
        firstImage.setVisibility(VISIBLE);
        this.videoId = videoId;
        videoView.setVideoId(this.videoId, true);
    }

    public String getVideoId() {
        return videoId;
    }

    public void setFirstPicUrl(String url) {
        ImageLoader.load(firstImage, url);
    }

    /**
     * 开始播放
     */
    public void startPlay() {
        // When playback is not allowed, nothing starts. With a connection that is not Wi-Fi and
        // mobile play not allowed, a VideoTypeFlags event is posted for subscribers to handle.
        // Without a connection, a toast is shown.
        if (!isPlayAllowed()) {
            if (NetworkUtils.isConnected(AppContextHelper.getAppContext())) {
                //当前网络状态良好，不是在wifi下，用户不允许移动数据播放的情况
                if (!NetworkUtils.isWifi(AppContextHelper.getAppContext()) && !allowPlayOnMobile) {
                    //在移动网络下
                    sendMobileDataEvent();
                }
            } else {
                //当前网络错误
                ToastHelper.show("请检查网络");
            }

            return;
        }
        clearLoadingAnimation();
        ImageLoader.load(loadingImage, R.drawable.tp_fx_zt3x);
        Log.e(tag, "" + videoView.getDuration());
        // A duration below 1 is treated as media not loaded yet: the rotating loading icon is
        // shown and a start is logged, and onPrepared later swaps it for the playing icon.
        // Otherwise this is a resume and only the icon is reset.
        if (videoView.getDuration() < 1) {
            showLoading();
            AnalyticsHelper.logShortVideoStart(getContext());
        } else {
            clearLoadingAnimation();
            ImageLoader.load(loadingImage, R.drawable.tp_fx_zt3x);
        }
        videoView.start();
        // Notified only from this method, after start has been requested.
        if (playStateListener != null) {
            playStateListener.onStart();
        }
        // Called on every allowed start, including restarts through autoResume, but not on the
        // automatic loop in onCompletion.
        if (mnVideoLookCallback != null) {
            mnVideoLookCallback.onVideoLook();
            com.tencent.mars.xlog.Log.e("videoPlayProgress>>[i]>>", "", false,
                    "小视频统计ShortVideoView>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

    /**
     * 自动恢复播放，在页面初始化等操作中用到
     */
    public void autoResume() {
        // Restarts only when the last pause did not come from the user tapping the indicator.
        if (!pausedByUser) {
            startPlay();
        }
    }

    public void pausePlay() {
        // Does not set pausedByUser, so a later autoResume can restart playback after this pause.
        videoView.pause();
        ImageLoader.load(loadingImage, R.drawable.tp_fx_bf3x);
        if (playStateListener != null) {
            playStateListener.onPause();
        }
    }

    /**
     * 设置视频播放地址
     */
    private String videoUrl;

    public void setVideoUrl(String url) {
        firstImage.setVisibility(VISIBLE);
        videoUrl = url;
        videoView.setDataSource(videoUrl);
    }

    /**
     * 视频是否在播放
     */
    public boolean isVideoPlaying() {
        return videoView.isPlaying();
    }


    public void setSeekTo(int msec) {
        videoView.seekTo(msec);
    }

    public void resetPlayer() {
        // Also clears pausedByUser, so the next autoResume starts playback again from position 0.
        pausedByUser = false;
        clearLoadingAnimation();
        ImageLoader.load(loadingImage, R.drawable.tp_fx_bf3x);
        videoView.pause();
        videoView.seekTo(0);
    }

    boolean seekToStart = false;

    public void pauseAndRewind() {
        // Unlike resetPlayer, the rewind is left to videoView through setSeektoZero, and
        // pausedByUser is kept as it was.
        videoView.pause();
        videoView.setSeektoZero(true);
        seekToStart = false;
    }


    public DuiaIjkVideoView getVideoView() {
        return videoView;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), DensityUtils.dip2px(getContext(), shortVideoCorners), DensityUtils.dip2px(getContext(), shortVideoCorners), Path.Direction.CW);
        // The path is intersected with any clip already on the canvas. Children are clipped to a rounded
        // rectangle whose radius is shortVideoCorners converted from dp, recomputed on every draw.
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
    }

    /**
     * 允许在移动网络播放视频
     */
    public static boolean allowPlayOnMobile = false;

    /**
     * 有网络，且处于wifi下或允许在移动网络播放时，返回true
     *
     * @return
     */
    private boolean isPlayAllowed() {
        // True only when connected and either on Wi-Fi or allowPlayOnMobile is set; the flag is
        // static, so one change applies to every instance.
        if (NetworkUtils.isConnected(AppContextHelper.getAppContext())) {
            return (NetworkUtils.isWifi(AppContextHelper.getAppContext()) || allowPlayOnMobile);
        } else {
            return false;
        }
    }

    /**
     * 发出小视频类型的移动网络播放事件
     */
    private void sendMobileDataEvent() {
        VideoTypeFlags videoTypeFlags = new VideoTypeFlags();
        // Tags the event as coming from short-video playback, so a subscriber can tell it apart
        // from other video types.
        videoTypeFlags.state = VideoTypeFlags.TYPE_SMALL_VIDEO;
        EventHelper.post(videoTypeFlags);
    }

    /**
     * 接口回调部分
     * ShortVideoListener : 播放控制及点击回调
     * FullScreenListener : 全屏按钮监听
     * VideoPlayStateListener : 播放状态监听
     */
    public interface ShortVideoListener {
        /**
         * Called from the indicator click when the player is not playing; the listener is then
         * responsible for starting playback.
         */
        void onResume();

        void onPausedByUser();

        void onSingleClick();

        void onDoubleClick();

        void onComplete();
    }

    public interface FullScreenListener {
        void onFullScreenClick();
    }

    /**
     * onPause fires only from pausePlay, not from the indicator click or resetPlayer, and onStart
     * only from startPlay.
     */
    public interface VideoPlayStateListener {
        void onPlaying();

        void onPrepared();

        void onBufferingStart();

        void onBufferingEnd();

        void onPause();

        void onStart();
    }

    //监听
    MnVideoLookCallback mnVideoLookCallback;

    public void setMnVideoLookCallback(MnVideoLookCallback callback) {
        this.mnVideoLookCallback = callback;
    }


    public void setShortVideoListener(ShortVideoListener shortVideoListener) {
        this.shortVideoListener = shortVideoListener;
    }

    public void setOnFullScreenListener(FullScreenListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    public VideoPlayStateListener playStateListener;

    public interface MnVideoLookCallback {
        void onVideoLook();
    }

    public void setOnVideoPlayStateChangeListener(VideoPlayStateListener listener) {
        this.playStateListener = listener;
    }
}
