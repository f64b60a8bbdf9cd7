/*
 * Full-screen player screen that borrows the single ShortVideoView held by ShortVideoContainer,
 * attaches it to its own layout and starts playback, then hands it back when leaving. onCreate
 * sizes and adds the view, fades the background in and starts the TransitionHelper enter
 * transition; isVideoShown holds back the exit until that enter transition has ended. The
 * full-screen button toggles the requested orientation, and onConfigurationChanged resizes the
 * view for each orientation. Back, a tap on the root layout and an ExitScreenVideoViewEvent all go
 * through onBackPressed, which either runs the animated exit or, in landscape, detaches the view
 * and finishes at once.
 */
package com.evdanix.wulivideo.ui.videoview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.wulivideo.core.manager.DisplayUtils;
import com.evdanix.wulivideo.core.manager.ShortVideoContainer;
import com.evdanix.wulivideo.core.view.ShortVideoView;
import com.evdanix.wulivideo.core.view.TransitionHelper;
import com.evdanix.wulivideo.entity.ExitScreenVideoViewEvent;

import duia.duiaapp.res.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频播放界面
 */
public class PortraitScreenVideoActivity extends AppCompatActivity {
    /**
     * Shared by the enter fade, the exit fade and both TransitionHelper runs; it is set to 0 when
     * the activity is recreated from saved state, so all of them complete instantly.
     */
    long animDuration = 500; //动效显示时长

    public static String EXTRA_VIDEO_URL = "key_video_url"; //视频URL，传递用参数name

    public String videoUrl; //视频url
    public View bgView;  //背景layout
    public RelativeLayout rootLayout;
    public ShortVideoView videoView;

    /**
     * Stays false until the enter transition's end listener sets it; hideVideo returns early while
     * it is false and clears it as it starts, so the exit cannot begin before the entrance ends
     * and cannot run twice.
     */
    private boolean isVideoShown; //视频是否显示出来了

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //隐藏标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Registration lets ExitActivity receive ExitScreenVideoViewEvent; onDestroy unregisters
        // it.
        EventBusHelper.register(this);
        if (savedInstanceState != null) {
            animDuration = 0;  //没有动效
        }
        videoUrl = getIntent().getStringExtra(EXTRA_VIDEO_URL);

        setContentView(R.layout.tp_activty_horizontal_video_view);
        // The view comes from a shared container rather than from the inflated layout, so the same
        // instance is moved between screens.
        videoView = ShortVideoContainer.getInstance().getShortVideoView();

        rootLayout = findViewById(R.id.rl_layout);
        bgView = findViewById(R.id.v_bg);
        isVideoShown = false;

        addVideoToLayout();

        //动画设置
        TransitionHelper.setEnterCallback(new TransitionHelper.EnterCallback() {
            @Override
            public void run() {
                //背景渐显
                bgView.animate().setDuration(animDuration).alpha(1.f).setListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                TransitionHelper.clearEnterCallback();
                            }
                        }
                );
            }
        });
        TransitionHelper.runEnter(this, animDuration, new DecelerateInterpolator(),
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        //入场动画结束后，标记视频已显示
                        isVideoShown = true;
                    }
                });
        initListeners();
    }

    /**
     * 加载view，并自适应
     */
    private void addVideoToLayout() {
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        // The FLAG_FULLSCREEN set in onCreate is cleared here, so the portrait layout runs with
        // the status bar showing; onConfigurationChanged adds the flag back only in landscape.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        int screenWidth = DisplayUtils.getScreenWidth(this);
        int screenHeight = DisplayUtils.getScreenHeight(this);

        // Orientation 1 takes the aspect-fit branch; any other value gets a fixed 1920 by 1080
        // layout size and puts the view into its full-screen state.
        if (videoView.getOrientation() == 1) {
            // Example: a 2400x1080 screen has ratio 2.22 > 1.78, so width = 1080 / 16 * 9; integer
            // division runs first, giving 67 * 9 = 603 and a 603x1080 box. At 16:9 or narrower the
            // view fills the screen.
            if ((screenWidth * 1.0 / screenHeight) > (16 * 1.0 / 9)) {
                layoutParams.width = screenHeight / 16 * 9;
                layoutParams.height = screenHeight;
            } else {
                layoutParams.width = screenWidth;
                layoutParams.height = screenHeight;
            }
        } else {
            layoutParams.width = 1920;
            layoutParams.height = 1080;
            videoView.setFullscreenstate(true);
        }

        videoView.setShortVideoViewCorners(0);
        // The shared view must have no other parent at this point, since ViewGroup.addView rejects
        // a child that already has one.
        rootLayout.addView(videoView, layoutParams);
        videoView.startPlay();
    }

    public void initListeners() {

        // 切换全屏监听事件
        videoView.setOnFullScreenListener(new ShortVideoView.FullScreenListener() {
            @Override
            public void onFullScreenClick() {
                // Portrait or unspecified switches to landscape, and landscape switches back to
                // portrait; any other requested orientation leaves the click without effect.
                int currentOrientation = getRequestedOrientation();
                if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || currentOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        // A tap anywhere on the root layout behaves like the back key.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Portrait or unspecified runs the animated exit in hideVideo; landscape detaches the
        // view, returns it to the container and finishes with no animation; any other requested
        // orientation ignores the press.
        int currentOrientation = getRequestedOrientation();
        if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || currentOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            hideVideo();
        } else if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // The view is removed from this layout before ShortVideoContainer.show runs, so it no
            // longer has a parent here.
            rootLayout.removeView(videoView);
            ShortVideoContainer.getInstance().show();
            finish();
        }
    }

    /**
     * 隐藏视频view
     */
    private void hideVideo() {
        if (!isVideoShown) {
            return;
        }
        isVideoShown = false;

        // The start callback fades the background to transparent, mirroring the entrance fade, and
        // clears itself when the fade ends.
        TransitionHelper.setStartCallback(new TransitionHelper.StartCallback() {
            @Override
            public void run() {
                bgView.animate().setDuration(animDuration).alpha(0.f).setListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                TransitionHelper.clearStartCallback();
                            }
                        }
                );
            }
        });
        TransitionHelper.setExitCallback(new TransitionHelper.ExitCallback() {
            @Override
            public void run() {
                // The work is posted through runOnUiThread because view hierarchy changes must
                // happen on the main thread; as in onBackPressed, the view is removed before
                // ShortVideoContainer.show.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rootLayout.removeView(videoView);
                        ShortVideoContainer.getInstance().show();
                        TransitionHelper.clearExitCallback();
                    }
                });
            }
        });
        TransitionHelper.runExit(PortraitScreenVideoActivity.this, animDuration, new DecelerateInterpolator());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses whenever the activity leaves the foreground.
        videoView.pausePlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Events are delivered on the main thread, so the handler can call onBackPressed and touch
     * views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ExitActivity(ExitScreenVideoViewEvent event) {
        onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In portrait, the view spans the screen width at a 16:9 height and the button icon
        // changes; in landscape, the window goes full screen and the view is fitted by aspect
        // ratio.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            /** 切换为竖屏 **/
            resizeToPortrait();
            videoView.setFullScreenImg(R.drawable.tp_fx_qp3x);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            /** 切换为横屏 **/
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int width = getScreenWidth(this);
            int height = getScreenHeight(this);
            ViewGroup.LayoutParams params = videoView.getLayoutParams();

            // Example: a 2400x1080 landscape screen has ratio 2.22 > 1.78, so width = 1080 * 16 /
            // 9 = 1920 and the view is 1920x1080. A 1920x1080 screen is exactly 16:9, not greater,
            // so the view fills it.
            if ((width * 1.0 / height) > (16 * 1.0 / 9)) {
                params.width = height * 16 / 9;
                params.height = height;
            } else {
                params.width = width;
                params.height = height;
            }

            videoView.setLayoutParams(params);
            videoView.setFullScreenImg(R.drawable.tp_fx_sp3x);
        }
    }

    private void resizeToPortrait() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewGroup.LayoutParams videoLayoutParams = videoView.getLayoutParams();

        videoLayoutParams.width = getScreenWidth(this);
        // Example: a width of 1080 gives 1080 * 9 / 16f = 607.5, which the cast truncates to 607.
        videoLayoutParams.height = (int) ((getScreenWidth(this) * 9) / 16f);
        videoView.setLayoutParams(videoLayoutParams);
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Activity activity) {
        // getMetrics reports the app's usable display size, which can leave out system decoration
        // areas such as a navigation bar.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获取真实屏幕高度
     * 当apk设置未"与屏幕一致"时，应用获取屏幕真实高度会减去底部虚拟按键高度
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Above API 21 the height comes from Display.getRealSize, which includes system decoration
        // such as the navigation bar. Index 0 is used in portrait and 1 otherwise. getMetrics is
        // the fallback when no WindowManager is obtained, and on older versions.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Point[] realSizes = new Point[2];
            int orientationIndex = (activity == null ?
                    activity.getResources().getConfiguration().orientation :
                    activity.getResources().getConfiguration().orientation) == Configuration.ORIENTATION_PORTRAIT ? 0 : 1;
            if (realSizes[orientationIndex] == null) {
                WindowManager windowManager = (activity != null ? activity.getSystemService(WINDOW_SERVICE) :
                        activity.getSystemService(WINDOW_SERVICE)) instanceof WindowManager ? (WindowManager) (activity
                        != null ? activity.getSystemService(WINDOW_SERVICE) : activity.getSystemService(WINDOW_SERVICE))
                        : null;

                if (windowManager == null) {
                    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                    return dm.heightPixels;
                }

                Display display = windowManager.getDefaultDisplay();
                Point realSize = new Point();
                display.getRealSize(realSize);
                realSizes[orientationIndex] = realSize;
            }
            Log.e("getHeight", "getHeight :" + realSizes[orientationIndex].y);
            return realSizes[orientationIndex].y;
        } else {
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            return dm.heightPixels;
        }
    }

}
