/*
 * Runs the same scale-and-translate transition across Activities: the captured view rectangles
 * arrive in the Intent extra easy_transition_options, and the animated view is the one held by the
 * ShortVideoContainer singleton. runEnter sets the view's starting transform on the next pre-draw
 * pass and animates it back to its own layout. runExit animates the view onto the captured
 * rectangle, then finishes the activity with its window animation turned off. Static callbacks,
 * shared by all callers, let other code hook the start of enter, the start of exit and the end of
 * exit.
 */
package com.evdanix.wulivideo.core.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.evdanix.wulivideo.core.manager.ShortVideoContainer;

import java.util.ArrayList;

public class TransitionHelper {

    /**
     * Process-wide hooks that every caller shares; the set and clear methods below replace or null
     * them.
     */
    public static StartCallback startCallback;
    public static ExitCallback exitCallback;
    public static EnterCallback enterCallback;
    /**
     * 在 Activity 被创建后，onResume 前运行
     *
     * @param activity Activity
     * @param duration 动画时间
     */
    public static void runEnter(Activity activity, long duration, TimeInterpolator interpolator, Animator.AnimatorListener listener) {

        // 从 Intent 中拿数据
        Intent currentIntent=activity.getIntent();
        // Enter and exit read the same extra, so both use the same rectangles; when the extra is
        // absent the list is null and nothing happens.
        ArrayList<EasyTransitionOptions.ViewAttrs> viewsOptions = currentIntent.getParcelableArrayListExtra("easy_transition_options");
        applyEnter(activity,viewsOptions,duration,interpolator, listener);
    }

    private static void applyEnter(Activity activity, ArrayList<EasyTransitionOptions.ViewAttrs> viewsOptions, long duration, TimeInterpolator interpolator, Animator.AnimatorListener listener) {
        if (viewsOptions != null && viewsOptions.size() != 0) {
            for (final EasyTransitionOptions.ViewAttrs attrs : viewsOptions) {
                final View view = ShortVideoContainer.getInstance().getShortVideoView();
                if (view == null) continue;
                // Runs once for each entry whose view is present, before its pre-draw listener is
                // added.
                enterCallback.run();
                // The pre-draw pass comes after layout, so the view's size and screen location are
                // final; removing the listener keeps this to a single run.
                view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        view.getViewTreeObserver().removeOnPreDrawListener(this);
                        final int[] location = new int[2];
                        view.getLocationOnScreen(location);

                        // With the pivot at the top-left corner, scale and translation together
                        // put that corner exactly on the captured x and y.
                        view.setPivotX(0f);
                        view.setPivotY(0f);
                        view.setScaleX(attrs.width / view.getWidth());
                        view.setScaleY(attrs.height / view.getHeight());
                        // Example: captured y 300 with the view on screen at y 100 gives
                        // translationY 200, which then animates to 0.
                        view.setTranslationX(attrs.x - location[0]);                        //  位置偏移
                        view.setTranslationY(attrs.y - location[1]);

                        view.animate().scaleX(1f).scaleY(1f)
                                .translationX(0).translationY(0)
                                .setDuration(duration)
                                .setInterpolator(interpolator)
                                .setListener(listener);
                        // Returning true lets this frame draw with the starting transform applied.
                        return true;
                    }
                });
            }
        }
    }


    /**
     * 运行退出动画，结束后关闭 Activity
     *
     * @param activity Activity
     * @param duration 动画时间
     */
    public static void runExit(Activity activity, long duration, TimeInterpolator interpolator) {
        // 从 Intent 中拿数据
        Intent currentIntent=activity.getIntent();
        ArrayList<EasyTransitionOptions.ViewAttrs> viewsOptions = currentIntent.getParcelableArrayListExtra("easy_transition_options");
        // With a null or empty list applyExit does nothing, so the activity is neither animated
        // nor finished here.
        applyExit(activity,viewsOptions,duration,interpolator);
    }

    private static void applyExit(final Activity activity, ArrayList<EasyTransitionOptions.ViewAttrs> viewsOptions, long duration, TimeInterpolator interpolator) {
        if (viewsOptions != null && viewsOptions.size() != 0) {
            // startCallback fires once per exit, before any view is animated.
            if (startCallback != null) startCallback.run();
            for (EasyTransitionOptions.ViewAttrs attrs : viewsOptions) {
                final View view = ShortVideoContainer.getInstance().getShortVideoView();
                if (view == null) {
                    // Nothing to animate back: the activity closes at once.
                    activity.finish();
                    return;
                }
                int[] location = new int[2];
                view.getLocationOnScreen(location);

                view.setPivotX(0f);
                view.setPivotY(0f);
                // The animation targets the same scale and offset values that enter starts from,
                // so the view shrinks back onto its source rectangle.
                view.animate().scaleX(attrs.width / view.getWidth())
                        .scaleY(attrs.height / view.getHeight())
                        .translationX(attrs.x - location[0])
                        .translationY(attrs.y - location[1])
                        .setInterpolator(interpolator)
                        .setDuration(duration)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // exitCallback runs before finish, so the hook sees the activity
                                // while it is still alive.
                                exitCallback.run();
                                activity.finish();
                                //  去掉 Activity 的切换动画
                                activity.overridePendingTransition(0, 0);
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

    /**
     * Sets the shared static to null, which affects every caller.
     */
    public static void clearEnterCallback() {
        enterCallback = null;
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
