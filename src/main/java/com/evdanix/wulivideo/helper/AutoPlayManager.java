/*
 * Decides which video in a scrolling list plays, judging each item by how much of its view lies
 * inside its visible rectangle. Scroll callbacks first stop the current video once it is 33%
 * visible or less. They then walk the layout manager's attached children, read each child's
 * VideoControl from its view tag, and play the first one more than 66% visible, stopping the
 * previous one. currentControl is the single shared playing slot, and continuePlay resumes
 * tempControl ahead of it while tempControl is set. setLayoutManager must be called before
 * onScrollUp, onScrollDown or autoPlay, which use the layout manager without a null check.
 */
package com.evdanix.wulivideo.helper;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.video.utils.ShareTextUtils;

import duia.duiaapp.wulivideo.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 自动播放管理
 * 要结合VideoControl看，VideoControl是控制的具体的视频
 */
public class AutoPlayManager {

    private static final String TAG = AutoPlayManager.class.getSimpleName();

    /**
     * 列表中的控制器，以弱引用持有
     */
    private List<WeakReference<VideoControl>> controls = new ArrayList<>();
    /**
     * 当前正在播放的
     */
    private VideoControl currentControl;

    /**
     * Control started by playTemporarily outside the scroll logic. While it is non-null,
     * continuePlay resumes it instead of currentControl. clearTemporary stops it unless it is also
     * currentControl, then nulls it.
     */
    private VideoControl tempControl;
    /**
     * 列表布局器，主要是为了获取列表中每个item的位置
     */
    private LinearLayoutManager layoutManager;

    /**
     * Releases the playing control and empties the slot, so the next scroll or autoPlay chooses a
     * video afresh. Unlike destroy, it keeps the registered controls list.
     */
    public void releaseCurrentControl() {
        if (currentControl != null) {
            currentControl.release();

        }
        currentControl = null;
    }


    /**
     * Required before the scroll and autoPlay methods, which read getChildCount and getChildAt
     * from it directly.
     */
    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }


    /**
     * 存储VideoControl
     */
    public void addControl(VideoControl control) {
        Log.e(TAG, "addControl");
        if (control == null) {
            return;
        }
        // Duplicates are found by an equals scan over each weak referent. Cleared references
        // return null and never match, and they are not removed here, so the list only shrinks
        // through destroy. Registered controls are used only by pauseAll.
        for (WeakReference<VideoControl> item : controls) {
            if (control.equals(item.get())) {
                return;
            }
        }
        controls.add(new WeakReference<>(control));
        Log.e(TAG, "addControl success");
        Log.e(TAG, "control size = " + controls.size());

    }

    /**
     * 销毁，停止当前播放并清空所有控制器
     */
    public void destroy() {
        Log.e(TAG, "destroy");
        if (currentControl != null) {
            currentControl.stopVideo();
        }
        if (controls != null) {
            controls.clear();
        }
        currentControl = null;
        ShareTextUtils.release(AppContextHelper.getContext());
    }

    /**
     * 检查当前播放的是否已大部分移出可视区域，是则停止
     */
    public void checkNowView() {
        Log.e(TAG, "checkNowView");
        if (currentControl == null) {
            Log.e(TAG, "checkNowView==null");

            return;
        }
        // Stopping uses the hidden threshold (33% or less), not the start threshold (over 66%). A
        // video 34% to 66% visible therefore keeps playing but would never be newly started by a
        // scroll, which gives hysteresis between the two states.
        if (isMostlyHidden(currentControl.getView())) {
            Log.e(TAG, "checkNowView stop");
            currentControl.stopVideo();
            currentControl = null;
        }
    }


    /**
     * 向上滚动时
     */
    public void onScrollUp() {
        Log.e(TAG, "onScrollUp");
        // checkNowView runs first, so a video that has scrolled away is stopped and currentControl
        // is cleared even when no other child qualifies.
        checkNowView();
        //查找全部的child
        for (int i = layoutManager.getChildCount() - 1; i >= 0; i--) {
            // Scans from the last attached child to the first, so the last mostly-visible child in
            // layout order wins. Every attached child must carry its VideoControl as a tag under
            // this key, because the cast and the getView call rely on it.
            VideoControl temp = (VideoControl) layoutManager.getChildAt(i).getTag(R.string.tspeak_tag_key);
            if (!isMostlyVisible(temp.getView())) {
                continue;
            }
            // When the first qualifying child is already current, the loop stops without looking
            // further, so at most one switch happens per call.
            if (temp.equals(currentControl)) {
                Log.e(TAG, "onScrollUp 同一个 return");

                return;
            }

            Log.e(TAG, "onScrollUp softPlay");
            if (currentControl != null) {
                currentControl.stopVideo();
            }
            temp.playVideo();
            currentControl = temp;
            break;
        }
    }

    /**
     * 向下
     */
    public void onScrollDown() {
        Log.e(TAG, "onScrollDown");
        checkNowView();
        //查找全部的child
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            // Same steps as onScrollUp, but the scan runs from first child to last, so the first
            // mostly-visible child in layout order wins.
            VideoControl temp = (VideoControl) layoutManager.getChildAt(i).getTag(R.string.tspeak_tag_key);
            if (!isMostlyVisible(temp.getView())) {
                continue;
            }
            if (temp.equals(currentControl)) {
                Log.e(TAG, "onScrollDown 同一个 return");

                return;
            }

            Log.e(TAG, "onScrollDown softPlay");
            if (currentControl != null) {
                currentControl.stopVideo();
            }
            temp.playVideo();
            currentControl = temp;
            break;
        }


    }

    /**
     * 自动播放
     */
    public void autoPlay() {
        Log.e(TAG, "autoPlay");
        //查找全部的child
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            VideoControl temp = (VideoControl) layoutManager.getChildAt(i).getTag(R.string.tspeak_tag_key);
            if (!isMostlyVisible(temp.getView())) {
                continue;
            }
            Log.e(TAG, "autoPlay softPlay");
            // Unlike the scroll methods, there is no checkNowView and no same-control check. The
            // first mostly-visible child is stopped and replayed even if it is already current. If
            // no child qualifies, currentControl is left unchanged.
            if (currentControl != null) {
                currentControl.stopVideo();
            }
            temp.playVideo();
            currentControl = temp;
            break;
        }
    }

    public void continuePlay() {
        Log.e(TAG, "continuePlay");
        // Priority order is the temporary control first, then the current control if it is still
        // more than 33% visible; otherwise autoPlay picks a fresh child.
        if (tempControl != null) {
            Log.e(TAG, "continuePlay temp softPlay");
            tempControl.playVideo();
        } else {
            if (currentControl != null && !isMostlyHidden(currentControl.getView())) {
                Log.e(TAG, "continuePlay this softPlay");
                currentControl.playVideo();
            } else {
                Log.e(TAG, "continuePlay auto softPlay");
                autoPlay();
            }
        }
    }

    /**
     * 暂时播放
     */
    public void playTemporarily(VideoControl control) {
        // Pauses rather than stops the current video and leaves currentControl set. After
        // clearTemporary, continuePlay can therefore resume it if it is still on screen.
        if (currentControl != null && !currentControl.equals(control)) {
            currentControl.pauseVideo();
        }
        tempControl = control;
        tempControl.playVideo();
    }

    /**
     * 清除暂时的
     */
    public void clearTemporary() {
        // The stop is skipped when the temporary control is also currentControl, so a video played
        // through both paths is not cut off.
        if (tempControl != null && !tempControl.equals(currentControl)) {
            tempControl.stopVideo();
        }
        tempControl = null;
    }

    public void pauseAll() {
        Log.e(TAG, "pauseAll");
        // Pauses every registered control whose weak reference has not been cleared, whether or
        // not it is current.
        for (WeakReference<VideoControl> item : controls) {
            if (item.get() == null) continue;
            item.get().pauseVideo();
        }
    }

    /**
     * Strictly greater than 66: a view at 67% qualifies, one at 66% does not.
     */
    private boolean isMostlyVisible(View itemView) {
        return getVisiblePercent(itemView) > 66;
    }

    /**
     * A return of 0 from getVisiblePercent (rectangle outside the view's bounds) always counts as
     * hidden.
     */
    private boolean isMostlyHidden(View itemView) {
        return getVisiblePercent(itemView) <= 33;
    }


    /**
     * 列表中单个视频的控制接口
     */
    public interface VideoControl {

        /**
         * Called only by play(). The scroll, autoPlay, continue and temporary paths call playVideo
         * instead.
         */
        void startPlay();

        void pauseVideo();

        void stopVideo();

        void playVideo();

        void release();

        View getView();
    }

    /**
     * 计算view在可视区域中所占的百分比
     */
    public int getVisiblePercent(View v) {
        // getLocalVisibleRect fills r with the visible part of the view in the view's own
        // coordinates. The percentage is then computed from whichever edge is cut off.
        Rect r = new Rect();
        v.getLocalVisibleRect(r);
        int height = v.getHeight();
        // A rectangle that reaches past the view's own top or bottom is reported as 0% visible.
        if (isPartiallyClipped(r, height)) {
            return 0;
        }

        int percent = 100;
        // Top cut off: the visible part runs from r.top to the bottom. For example, height 300 and
        // r.top 100 give (300-100)*100/300 = 66, which is neither mostly visible nor hidden.
        if (isTopOffscreen(r)) {
            percent = (height - r.top) * 100 / height;
        } else if (isBottomPartiallyVisible(r, height)) {
            percent = r.bottom * 100 / height;
        }
        return percent;
    }

    private boolean isTopOffscreen(Rect r) {
        return r.top > 0;
    }

    private boolean isBottomPartiallyVisible(Rect r, int height) {
        return r.bottom > 0 && r.bottom < height;
    }

    private boolean isPartiallyClipped(Rect r, int height) {
        return r.top < 0 || r.bottom > height;
    }

    /**
     * Unlike playTemporarily, this takes over currentControl, so later scroll checks judge this
     * control's visibility. Starting goes through startPlay rather than playVideo.
     */
    public void play(VideoControl control) {
        if (currentControl != null && !control.equals(currentControl)) {
            currentControl.stopVideo();
        }
        currentControl = control;
        currentControl.startPlay();
    }
}
