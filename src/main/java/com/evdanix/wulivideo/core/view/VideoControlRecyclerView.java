/*
 * A RecyclerView that drives autoplay of video items through an AutoPlayManager as the list
 * scrolls and as its host changes lifecycle state and visibility. Playback is allowed only while
 * three things all hold: the app's package is on top, the user-visible hint is set and the started
 * flag is set. Scroll callbacks collect direction and distance and call the manager's scroll-up,
 * scroll-down or autoplay methods; during a fast fling they only ask the manager to check the
 * current view until scrolling settles. The host must forward the lifecycle calls and
 * setUserVisibleHint, and must set a LinearLayoutManager.
 */
package com.evdanix.wulivideo.core.view;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.wulivideo.helper.AutoPlayManager;

import java.util.List;

public class VideoControlRecyclerView extends RecyclerView {
    public static final String TAG = VideoControlRecyclerView.class.getSimpleName();

    /**
     * Created in the constructor; every method below calls it without a null check.
     */
    private AutoPlayManager controlHelper;

    private Adapter adapter;

    private Context context;
    /**
     * Saved and restored through the Bundle in onSaveInstanceState and onRestoreInstanceState.
     */
    private boolean userVisibleHint = false;            // 用户可见状态

    private boolean started = false;                    // start标记，区别于resume状态
    private boolean inTransition = false;   //跳转transition标记
    /**
     * Holds -1 until the first scroll-state change.
     */
    private int lastScrollState = -1;

    // 总的滑动距离
    private int scrollDistance = 0;
    // 滑动最小距离
    private static final int DISTANCE = 35;
    // 滑动方向
    private int scrollDirection = 0;
    /**
     * Set by a fling faster than 3000 px/s vertically; cleared when the state turns idle or
     * dragging while playback is allowed.
     */
    private boolean flinging = false;
    /**
     * At most one delayed start or autoplay task is pending; scheduling a new one cancels the old
     * one first.
     */
    private Runnable pendingRunnable;

    public VideoControlRecyclerView(Context context) {
        this(context, null);
    }

    public VideoControlRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        Log.e(TAG,"onNestedScrollAccepted");
    }
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        Log.e(TAG,"onStartNestedScroll");
        return super.onStartNestedScroll(child, target, nestedScrollAxes);
    }
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Reads back the Bundle written by onSaveInstanceState; any other state goes to super
        // unchanged.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            userVisibleHint = bundle.getBoolean("isUserVisibleHint");
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isUserVisibleHint", userVisibleHint);
        bundle.putParcelable("superState", super.onSaveInstanceState());
        return bundle;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        Log.e(TAG,"onScrollChanged");
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        Log.e(TAG,"onNestedScroll");
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        Log.e(TAG,"onOverScrolled");
    }

    @Override
    public void onStopNestedScroll(View child) {
        super.onStopNestedScroll(child);
        Log.e(TAG,"onStopNestedScroll");
    }

    public VideoControlRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initControlHelper();
    }

    public void initControlHelper() {
        controlHelper  = new AutoPlayManager();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(target, dx, dy, consumed);
        Log.e(TAG,"onNestedPreScroll");
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        Log.e(TAG, "fling velocityY = " + velocityY);
        if (Math.abs(velocityY) > 3000) {
            flinging = true;
        }

        return super.fling(velocityX, velocityY);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        Log.e(TAG, "onScrollStateChanged");

        // The previous state is kept so the change out of settling can be detected;
        // lastScrollState updates even when playback is not allowed.
        int tempLastScrollState = lastScrollState;

        lastScrollState = state;

        if (!isPlayable()) {
            return;
        }

        if (state == SCROLL_STATE_IDLE || state == SCROLL_STATE_DRAGGING) {

            flinging = false;

            // Dispatches only when a fling or settle ends, or is interrupted by a drag; a drag
            // that ends in idle relies on the distance dispatch in onScrolled.
            if (tempLastScrollState == SCROLL_STATE_SETTLING) {

                dispatchScroll();

            }

        }

    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        Log.e(TAG, "onScrolled dy=" + dy);

        // Direction is recorded before the playability check, so it stays current even while
        // paused.
        if (dy > 0) {
            scrollDirection = 1;
        } else if (dy < 0) {
            scrollDirection = -1;
        } else {
            scrollDirection = 0;
        }

        if (!isPlayable()) {
            return;
        }

        // During a fast fling the distance is not accumulated; only the current view is checked.
        if (flinging && lastScrollState == SCROLL_STATE_SETTLING) {

            controlHelper.checkNowView();

            Log.e(TAG, "FlingLock=true return");

            return;
        }

        // Example: dy 20 and then 20 sums to 40, which reaches 35, so it dispatches and resets to
        // 0; -40 also dispatches.
        scrollDistance += dy;

        if (Math.abs(scrollDistance) >= DISTANCE) {
            dispatchScroll();
            scrollDistance = 0;
        }

    }

    public void dispatchScroll() {

        // Positive dy, meaning the list moves toward later items, calls onScrollUp; a last dy of 0
        // falls through to autoPlay.
        if (scrollDirection > 0) {

            controlHelper.onScrollUp();
        } else if (scrollDirection < 0) {

            controlHelper.onScrollDown();

        } else {

            controlHelper.autoPlay();

        }
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // super runs first, so a non-linear manager is already installed when the exception is
        // thrown.
        super.setLayoutManager(layout);
        if (!(layout instanceof LinearLayoutManager)) {
            throw new IllegalArgumentException("当前仅支持LinearLayoutManager");
        }

        controlHelper.setLayoutManager((LinearLayoutManager) layout);
    }

    public void pause() {
        // Clearing started blocks playback until start, resume or a visible hint sets it again.
        started = false;
        Log.e(TAG, "onPause");
        controlHelper.pauseAll();

    }


    /**
     * Only sets the flag; playback continues through resume or setUserVisibleHint.
     */
    public void start() {
        Log.e(TAG, "onStart");
        started = true;

    }

    public void resume() {
        started = true;
        Log.e(TAG, "onResume");
        if (isPlayable()) {

            // Continues only when the list has items.
            if(getAdapter().getItemCount()>0){
                controlHelper.continuePlay();

            }
        }
    }

    public void create() {
        Log.e(TAG, "onCreate");

    }

    public void stop() {

        started = false;
        Log.e(TAG, "onStop");

        controlHelper.pauseAll();

    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        controlHelper.destroy();
    }

    /**
     * 与Fragment交互的关键
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisibleHint = isVisibleToUser;

        // Becoming visible also sets started, so a visible list may play before start is called.
        if (isVisibleToUser) {
            started = true;
        }


        // Playback starts after the 300 ms delay in scheduleStart; anything else pauses every
        // video at once.
        if (isVisibleToUser && isPlayable() && getAdapter().getItemCount() > 0) {
            scheduleStart();
        } else {
            controlHelper.pauseAll();

        }
    }

    public AutoPlayManager getVideoControlHelper() {
        return controlHelper;
    }



    public void enterTransition(AutoPlayManager.VideoControl control) {
        inTransition = true;
        // The given control plays temporarily until exitTransition clears it.
        controlHelper.playTemporarily(control);
    }

    public void exitTransition(final AutoPlayManager.VideoControl control) {
        inTransition = false;

        controlHelper.clearTemporary();
    }

    private boolean isPlayable() {
        return isAppForeground() && userVisibleHint && started ;
    }

    public boolean isAppForeground(){
        return isPackageOnTop(context,context.getPackageName());
    }

    //判断是否处于顶端
    public boolean isPackageOnTop(Context context, String pkgName) {
        // A null context or an empty package name gives false.
        if (context != null && !TextUtils.isEmpty(pkgName)) {
            //5.1及之前不查询任务栈
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                return com.blankj.utilcode.util.AppUtils.isAppForeground();
            } else {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Asks only for the top task and compares the package of its top activity with
                // this app's package.
                List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
                if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
                    if (pkgName.equals(runningTaskInfos.get(0).topActivity.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * When playback is not allowed, the current control is released at once; otherwise autoplay is
     * posted after 300 ms and runs only if playback is still allowed then.
     */
    public void schedulePause() {
        if (!isPlayable()) {
            controlHelper.releaseCurrentControl();
            return;
        }

        if (pendingRunnable != null)
            removeCallbacks(pendingRunnable);

        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                if (isPlayable()) {
                    controlHelper.autoPlay();

                }
            }
        };

        postDelayed(pendingRunnable, 300);
    }


    /**
     * Unlike schedulePause it has no early exit; the 300 ms task checks playability itself before
     * continuing playback.
     */
    public void scheduleStart() {


        if (pendingRunnable != null)
            removeCallbacks(pendingRunnable);

        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                if (isPlayable()) {
                    controlHelper.continuePlay();

                }
            }
        };
        postDelayed(pendingRunnable, 300);
    }
}
