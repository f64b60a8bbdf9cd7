/*
 * Lets a vertical drag move the parent of this layout and dismiss it. A vertical move past the
 * touch slop is taken from the children, then each move scrolls the parent by the finger's step
 * and broadcasts an "updatevideo" intent whose float extra f follows the finger's raw y. On
 * release, the parent slides out when dragged a third of this view's height either way, or springs
 * back otherwise. The Scroller animation is stepped in computeScroll, which calls FinishListener
 * when an exit animation ends. contentView and viewHeight are set in onLayout and used by every
 * scroll.
 */
package com.evdanix.wulivideo.core.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class TopToBottomFinishLayout extends RelativeLayout {
    Context context;

    /**
     * 在被判定为滚动之前用户手指可以移动的最大值。
     */
    private int touchSlop;
    /**
     * 记录手指按下时的横坐标。
     */
    private int downRawX;
    /**
     * 记录手指按下时的纵坐标。
     */
    private int downRawY;
    /**
     * 记录手指移动时的纵坐标。
     */
    private int lastRawY;

    /**
     * 整个布局的高度。
     */
    private int viewHeight;

    /**
     * 用于实现滚动效果的Scroller。
     */
    private Scroller scroller;

    /**
     * 手指是否正在滑动。
     */
    private boolean dragging;

    private ViewGroup contentView;

    /**
     * 是否正在执行关闭动画
     */
    private boolean finishing;

    /**
     * 关闭Activity的监听器，在Activity中实现此监听器的回调，可以在关闭事件发生时做一些事情
     */
    private FinishListener finishListener;

    public TopToBottomFinishLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopToBottomFinishLayout(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // The system touch slop scaled for the screen density, used as the threshold for starting
        // a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时，记录必要数据，纵坐标、横坐标
                downRawX = (int) ev.getRawX();
                downRawY = (int) ev.getRawY();
                lastRawY = downRawY;
                break;
            case MotionEvent.ACTION_MOVE:

                int moveY = (int) ev.getRawY();

                // Returning true takes the gesture from the children as soon as the finger is more
                // than touchSlop vertically from the down point.
                if (Math.abs(moveY - downRawY) > touchSlop || Math.abs(downRawY - moveY) > touchSlop
                        && Math.abs((int) ev.getRawX() - downRawX) < touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int moveY = (int) event.getRawY();
                    // yScrolledY and -moveYUp are the same step, last y minus current y. Moving
                    // the finger down by 10 px gives -10, a negative scrollY that moves the
                    // content down.
                    int yScrolledY = lastRawY - moveY;
                    int moveYUp = moveY - lastRawY;
                    lastRawY = moveY;

                    if (Math.abs(moveY - downRawY) > touchSlop || Math.abs(downRawY - moveY) > touchSlop
                            && Math.abs((int) event.getRawX() - downRawX) < touchSlop) {
                        dragging = true;
                    }
                    // Below the start point, f is raw y times 0.0005, so 800 gives 0.4; above it,
                    // f is 1 minus that, so 800 gives 0.6.
                    if (moveY - downRawY >= 0 && dragging) {

                        contentView.scrollBy(0, yScrolledY);
                        Log.e("TopToBottomFinishLayout", "(onTouchEvent:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> moveY=" + moveY);
                        context.sendBroadcast(new Intent().setAction("updatevideo").putExtra("f", Float.parseFloat(moveY * 0.0005 + "")));
                    }
                    if (downRawY - moveY >= 0 && dragging) {
                        contentView.scrollBy(0, -moveYUp);
                        Log.e("FinishAnimView", "(onTouchEvent:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> moveY=" + moveY);
                        context.sendBroadcast(new Intent().setAction("updatevideo").putExtra("f", Float.parseFloat((1 - moveY * 0.0005) + "")));
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    dragging = false;
                    // viewHeight / 3 uses integer division. With 1200 it is 400, so a scrollY of
                    // -400 or lower slides out, 400 or higher slides out the other way, and
                    // anything between springs back and broadcasts f = 0.
                    if (contentView.getScrollY() <= -(viewHeight / 3)) {
                        finishing = true;
                        slideOutUp();
                        context.sendBroadcast(new Intent().setAction("updatevideo").putExtra("f", Float.parseFloat("1")));
                    } else if (contentView.getScrollY() >= viewHeight / 3) {
                        finishing = true;
                        slideOutDown();
                    } else {
                        springBack();
                        finishing = false;
                        context.sendBroadcast(new Intent().setAction("updatevideo").putExtra("f", Float.parseFloat("0")));
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // The parent is cast to ViewGroup; it is the view that actually scrolls, while this
            // layout's own height sets the exit thresholds.
            contentView = (ViewGroup) getParent();
            viewHeight = getHeight();
        }
    }

    /**
     * 关闭Activity的监听器，会在回调中进行一些关闭Activity的操作，Activity中实现此接口即可
     */
    public interface FinishListener {
        void onFinish();
    }

    /**
     * 给关闭Activity监听器赋值
     *
     * @param listener 实现了FinishListener的监听器
     */
    public void setOnFinishListener(FinishListener listener) {
        this.finishListener = listener;
    }

    /**
     * 滚动到-viewHeight附近，使内容完全滑出屏幕。
     */
    private void slideOutUp() {
        // For example, with viewHeight 1200 and scrollY -500, distance is 700, so dy is -699 and
        // the scroll ends at -1199 after 700 ms. The duration in ms equals the distance in pixels.
        int distance = viewHeight + contentView.getScrollY();
        scroller.startScroll(0, contentView.getScrollY(), 0,
                -distance + 1, Math.abs(distance));
        postInvalidate();
    }


    /**
     * 滚动到viewHeight附近，使内容完全滑出屏幕。
     */
    private void slideOutDown() {
        int distance = viewHeight - contentView.getScrollY();
        scroller.startScroll(0, contentView.getScrollY(), 0,
                distance - 1, Math.abs(distance));
        postInvalidate();
    }

    /**
     * 滚回到原位置。
     */
    private void springBack() {
        // Scrolls back to 0 over a duration in ms equal to the distance; at scrollY 0 the scroll
        // has zero length and zero duration.
        int distance = contentView.getScrollY();
        scroller.startScroll(0, contentView.getScrollY(), 0, -distance, Math.abs(distance));
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // Runs during drawing. Each step scrolls the parent and posts another invalidate until the
        // Scroller finishes. When an exit finishes without a listener, the content springs back
        // and finishing is reset, so the end of that spring-back does not trigger this branch
        // again.
        if (scroller.computeScrollOffset()) {
            contentView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            if (scroller.isFinished() && finishing) {
                if (finishListener != null) {
                    finishListener.onFinish();
                } else {
                    springBack();
                    finishing = false;
                }
            }
        }
    }

}
