/*
 * Animates the short-video view inside a FullScreenVideoView between its own layout and the screen
 * rectangles captured by EasyTransitionOptions4View. prepare must run first: it captures the
 * locations, stores the resulting attribute list on the full-screen view and shows it, and
 * runEnter and runExit read that stored list back. Enter places the view on the captured rectangle
 * and animates it back to its layout; exit animates the reverse and hides the full-screen view
 * when it ends. Three static callbacks, shared by every caller, let outside code react when enter
 * begins, exit begins and exit ends.
 */
package com.evdanix.wulivideo.core.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

public class FullScreenTransition {

    /**
     * Process-wide hooks: each setter replaces the previous one, and a clear method sets its field
     * to null.
     */
    public static StartCallback startCallback;
    public static ExitCallback exitCallback;
    public static EnterCallback enterCallback;

    public static void prepare(FullScreenVideoView fullScreenVideoView, EasyTransitionOptions4View options){
        // captureLocations runs before getViewAttrs so the list stored on the view holds the
        // current screen positions.
        options.captureLocations();
        fullScreenVideoView.setEasyTransitionOptionsAttrs(options.getViewAttrs());
        fullScreenVideoView.setVisibility(View.VISIBLE);
        fullScreenVideoView.show();
    }

    /**
     * 运行进入动画
     */
    public static void runEnter(FullScreenVideoView fullScreenVideoView, long duration, TimeInterpolator interpolator, Animator.AnimatorListener listener) {
        applyEnter(fullScreenVideoView,fullScreenVideoView.getEasyTransitionOptionsAttrs(),duration,interpolator, listener);
    }

    private static void applyEnter(FullScreenVideoView fullScreenVideoView, ArrayList<EasyTransitionOptions4View.ViewAttrs> viewsOptions, long duration, TimeInterpolator interpolator, Animator.AnimatorListener listener) {
        // A null or empty list does nothing: no callback fires and the view keeps its current
        // transform.
        if (viewsOptions != null && viewsOptions.size() != 0) {
            Log.e("nnnnnAnimation","runEnterAnimation---start");
            // Every entry targets the same short-video view and adds its own pre-draw listener;
            // enterCallback runs once per entry whose view is present.
            for (final EasyTransitionOptions4View.ViewAttrs attrs : viewsOptions) {
                final View shortVideoView = fullScreenVideoView.getShortVideoView();
                if (shortVideoView == null) continue;
                if(enterCallback!=null){
                    enterCallback.run();
                }
                // Waiting for the next pre-draw pass means the view is laid out, so its width,
                // height and screen location are real; the listener removes itself so it runs only
                // once.
                shortVideoView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        shortVideoView.getViewTreeObserver().removeOnPreDrawListener(this);
                        final int[] location = new int[2];
                        shortVideoView.getLocationOnScreen(location);

                        // With the pivot at the top-left corner, scaling leaves that corner in
                        // place and the translation alone moves it onto the captured x and y.
                        shortVideoView.setPivotX(0f);
                        shortVideoView.setPivotY(0f);
                        shortVideoView.setScaleX(attrs.width / shortVideoView.getWidth());
                        shortVideoView.setScaleY(attrs.height / shortVideoView.getHeight());
                        // Example: captured x 40 with the view on screen at x 0 gives translationX
                        // 40, which then animates to 0.
                        shortVideoView.setTranslationX(attrs.x - location[0]);                        //  位置偏移
                        shortVideoView.setTranslationY(attrs.y - location[1]);

                        shortVideoView.animate().scaleX(1f).scaleY(1f)
                                .translationX(0).translationY(0)
                                .setDuration(duration)
                                .setInterpolator(interpolator)
                                .setListener(listener);
                        Log.e("nnnnnAnimation","runEnterAnimation---end");
                        // Returning true lets this frame draw, already showing the starting
                        // transform.
                        return true;
                    }
                });
            }
        }
    }
    /**
     * 运行退出动画，结束后隐藏全屏视图
     */
    public static void runExit(FullScreenVideoView fullScreenVideoView, long duration, TimeInterpolator interpolator) {
        applyExit(fullScreenVideoView,fullScreenVideoView.getEasyTransitionOptionsAttrs(),duration,interpolator);
    }

    private static void applyExit(final FullScreenVideoView fullScreenVideoView, ArrayList<EasyTransitionOptions4View.ViewAttrs> viewsOptions, long duration, TimeInterpolator interpolator) {
        if (viewsOptions != null && viewsOptions.size() != 0) {
            // startCallback fires once before the loop, and only when there is something to
            // animate.
            if (startCallback != null) startCallback.run();
            for (EasyTransitionOptions4View.ViewAttrs attrs : viewsOptions) {
                final View shortVideoView = fullScreenVideoView.getShortVideoView();
                int[] location = new int[2];
                shortVideoView.getLocationOnScreen(location);

                shortVideoView.setPivotX(0f);
                shortVideoView.setPivotY(0f);
                // The targets are the same scale and offset values that enter starts from, so exit
                // retraces the enter animation in reverse.
                shortVideoView.animate().scaleX(attrs.width / shortVideoView.getWidth())
                        .scaleY(attrs.height / shortVideoView.getHeight())
                        .translationX(attrs.x - location[0])
                        .translationY(attrs.y - location[1])
                        .setInterpolator(interpolator)
                        .setDuration(duration)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // exitCallback runs first, then the full-screen view goes GONE, so
                                // it stays visible for the whole animation.
                                exitCallback.run();
                                fullScreenVideoView.setVisibility(View.GONE);
                            }
                        });
            }
        }
    }
    public static void setStartCallback(StartCallback fn) {
        startCallback = fn;
    }

    public static void clearStartCallback() {
        startCallback = null;
    }

    public static void setExitCallback(ExitCallback fn) {
        exitCallback = fn;
    }

    public static void clearExitCallback() {
        exitCallback = null;
    }

    public static void setEnterCallback(EnterCallback fn) {
        enterCallback = fn;
    }

    public interface EnterCallback{
        void run();
    }
    public interface ExitCallback{
        void run();
    }
    public interface StartCallback{
        void run();
    }
}
