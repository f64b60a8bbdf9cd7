/*
 * Hosts a ShortVideoView in an overlay, fades its background in and out around
 * FullScreenTransition enter and exit runs, and rotates the video container 90 degrees for
 * landscape viewing. setActivity must come before setShortVideoView, because layoutVideo reads the
 * screen size through the activity and then adds the video and binds its listeners. The flags
 * shown and animating gate exitFullScreen, so a click during entry or during a rotation is
 * ignored. The pause button's image tracks the player's state through the listeners bound in
 * bindVideoListeners.
 */
package com.evdanix.wulivideo.core.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evdanix.tool_core.helper.ImageLoader;
import com.evdanix.wulivideo.core.manager.DisplayUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import duia.duiaapp.core.R;

import java.util.ArrayList;

public class FullScreenVideoView extends FrameLayout {
    /**
     * Milliseconds for the background fades and the enter and exit transitions; the rotations use
     * their own 1 ms duration.
     */
    long animDuration = 500;
    private Activity activity;
    /**
     * Set true only when the enter transition ends, and cleared at the start of exitFullScreen, so
     * a repeated exit click does nothing.
     */
    private boolean shown;
    /**
     * True only while rotateToFullScreen runs; the restore path never sets it.
     */
    private boolean animating = false;

    private RelativeLayout layoutContainer;
    private FrameLayout videoContainer;
    private RelativeLayout background;
    private ImageView fullScreenIcon;
    private SimpleDraweeView pauseButton;
    private ImageView backButton;

    private ShortVideoView videoView;
    /**
     * Only stored and returned here, for callers that run the transitions.
     */
    ArrayList<EasyTransitionOptions4View.ViewAttrs> transitionAttrs;

    /**
     * Picks the playing or paused image from the player's current state before showing or hiding
     * all three controls together.
     */
    public void updateControlsVisibility(int status) {
        if (videoView.isVideoPlaying()) {
            ImageLoader.loadImage(pauseButton,R.drawable.tp_fx_zt3x);
        } else {
            ImageLoader.loadImage(pauseButton,R.drawable.tp_fx_bf3x);
        }
        fullScreenIcon.setVisibility(status);
        pauseButton.setVisibility(status);
        backButton.setVisibility(status);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public FullScreenVideoView(Context context) {
        this(context, null);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.tp_view_full_screen_video, this);
        layoutContainer = ((RelativeLayout) findViewById(R.id.rl_layout));
        background = ((RelativeLayout) findViewById(R.id.rl_bg));
        videoContainer = ((FrameLayout) findViewById(R.id.fm_layout));
        fullScreenIcon = (ImageView) findViewById(R.id.iv_full);
        pauseButton = (SimpleDraweeView) findViewById(R.id.iv_full_pause);
        backButton = (ImageView) findViewById(R.id.iv_back);
        // A click anywhere on the overlay that no child consumes exits.
        this.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                exitFullScreen();
            }
        });
        pauseButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The image is swapped by hand right after each call, without waiting for the
                // state listener.
                if (videoView.isVideoPlaying()) {
                    videoView.pausePlay();
                    ImageLoader.loadImage(pauseButton, Integer.valueOf(R.drawable.tp_fx_bf3x));
                } else {
                    videoView.startPlay();
                    ImageLoader.loadImage(pauseButton, Integer.valueOf(R.drawable.tp_fx_zt3x));
                }
            }
        });
        fullScreenIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Undoes the rotation, hides this view's controls at the start and brings back the
                // player's own buttons at the end.
                restoreFromFullScreen(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                        videoView.showButtons();
                    }
                    public void onAnimationStart(Animator animation) {
                        updateControlsVisibility(GONE);
                    }
                });
            }
        });

    }

    public void show() {
        // Registers the background fade-in with FullScreenTransition before runEnter.
        FullScreenTransition.setEnterCallback(new FullScreenTransition.EnterCallback() {
            public void run() {
                background.animate().setDuration(animDuration).alpha(1).setListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animator) {
                    }
                });
            }
        });
        FullScreenTransition.runEnter(this, animDuration, new DecelerateInterpolator(),
                new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animator) {
                        shown = true;
                    }

                    public void onAnimationStart(Animator animator) {
                        // Sets the playing image as the enter transition starts.
                        ImageLoader.loadImage(pauseButton, Integer.valueOf(R.drawable.tp_fx_zt3x));
                    }
                });
    }


    public void setEasyTransitionOptionsAttrs(ArrayList<EasyTransitionOptions4View.ViewAttrs> attrs) {
        transitionAttrs = attrs;
    }

    public ArrayList<EasyTransitionOptions4View.ViewAttrs> getEasyTransitionOptionsAttrs() {
        return transitionAttrs;
    }

    public void exitFullScreen() {
        // Ignored before entry has finished and while a rotation is running.
        if (!shown || animating) {
            return;
        }
        shown = false;

        // A positive rotation means the video is still turned to landscape, so it is turned back
        // before the background is hidden.
        if (videoContainer.getRotation() > 0) {
            restoreFromFullScreen(
                    new AnimatorListenerAdapter() {
                        public void onAnimationEnd(Animator animation) {
                            videoView.showButtons();
                            hideBackground();
                        }

                        public void onAnimationStart(Animator animation) {
                            updateControlsVisibility(GONE);
                        }
                    });
        } else {
            hideBackground();
        }
    }

    private void hideBackground() {
        // The fade-out callback removes itself from FullScreenTransition once the background
        // reaches alpha 0.
        FullScreenTransition.setStartCallback(new FullScreenTransition.StartCallback() {
            public void run() {
                background.animate().setDuration(animDuration).alpha(0f).setListener(
                        new AnimatorListenerAdapter() {
                            public void onAnimationEnd(Animator animator) {
                                FullScreenTransition.clearStartCallback();
                            }
                        });
            }
        });
        FullScreenTransition.runExit(this, animDuration, new DecelerateInterpolator());
    }

    public void setShortVideoView(ShortVideoView videoView) {
        this.videoView = videoView;
        layoutVideo();
    }

    public void layoutVideo() {
        // Width -1 is match_parent and height -2 is wrap_content, but both are overwritten below.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);//-1=match_parent,参考RelativeLayout的LayoutParams定义模板
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        int width = DisplayUtils.getScreenWidth(activity);
        int height = DisplayUtils.getScreenHeight(activity);
        // Orientation 1 fits the video inside the screen by its aspect ratio. For example, on a
        // 720x1280 screen with a 3:4 ratio, 720/1280 = 0.5625 is not above 0.75, so the box is 720
        // wide and 720/3*4 = 960 high.
        if (videoView.getOrientation() == 1) {
            // When the screen is relatively wider than the video, height is the limit and the
            // width is derived from it.
            if (width * 1.0 / height > videoView.ratioWidth / (videoView.ratioHeight)) {
                params.width = (int) (height / videoView.ratioHeight * videoView.ratioWidth);
                params.height = height;
            } else {
                params.width = width;
                params.height = (int) (width / videoView.ratioWidth * videoView.ratioHeight);
            }
            videoView.setFullscreenstate(false);
        } else {
            // Any other orientation takes the full screen width, for example 720*9/16 = 405 high
            // for a 16:9 video.
            params.width = width;
            params.height = (int) (width * videoView.ratioHeight / videoView.ratioWidth);
            videoView.setFullscreenstate(true);
        }
        videoContainer.setLayoutParams(params);

        FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Corner radius 0 keeps the video square-edged in this view.
        videoView.setShortVideoViewCorners(0);
        // Android's addView throws if the video still has a parent, so a second layoutVideo needs
        // removeVideoView first.
        videoContainer.addView(videoView, videoParams);

        bindVideoListeners();
    }

    private void bindVideoListeners() {

        videoView.setOnFullScreenListener(new ShortVideoView.FullScreenListener() {
            @Override
            public void onFullScreenClick() {
                // The pivot at the video's centre makes the rotation and scale turn in place
                // instead of around the corner.
                videoContainer.setPivotX(videoView.getWidth() / 2);
                videoContainer.setPivotY(videoView.getHeight() / 2);
                // Toggles between the rotated and upright states on each full-screen click.
                if (videoContainer.getRotation() > 0) {
                    restoreFromFullScreen(new AnimatorListenerAdapter() {
                        public void onAnimationEnd(Animator animation) {
                            videoView.showButtons();
                        }

                        public void onAnimationStart(Animator animation) {
                            updateControlsVisibility(GONE);
                        }
                    });
                } else {
                    rotateToFullScreen(new AnimatorListenerAdapter() {
                        public void onAnimationStart(Animator animation) {
                            animating = true;
                        }

                        // Once rotated, the player's own buttons are hidden and this view's
                        // controls take over.
                        public void onAnimationEnd(Animator animation) {
                            animating = false;
                            videoView.hideButtons();
                            updateControlsVisibility(VISIBLE);
                        }

                    });
                }
            }
        });

        videoView.setOnVideoPlayStateChangeListener(new ShortVideoView.VideoPlayStateListener() {

            @Override
            public void onPlaying() {
                // The player state listeners keep the pause button's image in step with playback.
                ImageLoader.loadImage(pauseButton,Integer.valueOf(R.drawable.tp_fx_zt3x));
            }

            @Override
            public void onPrepared() {
                ImageLoader.loadImage(pauseButton,Integer.valueOf(R.drawable.tp_fx_zt3x));
            }

            @Override
            public void onBufferingStart() {
                //改变buffering状态下的播放按钮
                ImageLoader.loadImage(pauseButton,Integer.valueOf(R.drawable.tp_loading_103x));
                // The spinning loading image plays until onBufferingEnd clears the animation.
                Animation animation = DisplayUtils.loadRotateAnimation(getContext());
                pauseButton.startAnimation(animation);
            }

            @Override
            public void onBufferingEnd() {
                pauseButton.clearAnimation();
                // After buffering, the image reflects whether playback resumed or stayed paused.
                if (videoView.isVideoPlaying()) {
                    ImageLoader.loadImage(pauseButton,Integer.valueOf(R.drawable.tp_fx_zt3x));
                } else {
                    ImageLoader.loadImage(pauseButton,Integer.valueOf(R.drawable.tp_fx_bf3x));
                }
            }

            @Override
            public void onPause() {
                ImageLoader.loadImage(pauseButton,Integer.valueOf(R.drawable.tp_fx_bf3x));
            }

            @Override
            public void onStart() {
                ImageLoader.loadImage(pauseButton,Integer.valueOf(R.drawable.tp_fx_zt3x));
            }

        });
    }


    private void rotateToFullScreen(Animator.AnimatorListener animatorListener) {

        int width = DisplayUtils.getScreenWidth(activity);
        int height = DisplayUtils.getScreenHeight(activity);
        float toRealControlWidth;float toRealControlHeight;
        // Because the box will be turned 90 degrees, the screen ratio is compared with the
        // inverted video ratio. On a 720x1280 screen with 16:9 video, 0.5625 is not above 9/16, so
        // the unrotated box is 1280 wide and 720/9*16 high, and its long side then spans the
        // screen height.
        if (width * 1.0 / height > videoView.ratioHeight / (videoView.ratioWidth)) {
            toRealControlWidth = height;
            toRealControlHeight = (int) (toRealControlWidth / videoView.ratioWidth * videoView.ratioHeight);
        } else {
            toRealControlHeight = width;
            toRealControlWidth = (int) (toRealControlHeight / videoView.ratioHeight * videoView.ratioWidth);

        }

        // The scale is relative to the container's current size. For example, a 720x405 container
        // gets about 1.78 on each axis, and the 1 ms duration makes the change near instant while
        // still firing the listener.
        videoContainer.animate()
                .scaleX(toRealControlWidth / videoContainer.getWidth())
                .scaleY(toRealControlHeight / videoContainer.getHeight())
                .rotation(90)
                .setDuration(1)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(animatorListener);
        // Swaps the player's full-screen icon to mark the rotated state, and restoreFromFullScreen
        // sets it back.
        videoView.setFullScreenImg(R.drawable.tp_fx_sp3x);
    }

    private void restoreFromFullScreen(Animator.AnimatorListener animatorListener) {
        // Scale 1 and rotation 0 return the container to the size set in layoutVideo.
        videoContainer.animate()
                .scaleX(1)
                .scaleY(1)
                .rotation(0)
                .setDuration(1)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(animatorListener);
        videoView.setFullScreenImg(R.drawable.tp_fx_qp3x);

    }

    public ShortVideoView getShortVideoView() {
        return videoView;
    }

    public void removeVideoView() {
        // Detaches the video so that it can be added to another parent or laid out here again.
        videoContainer.removeView(videoView);
    }


}
