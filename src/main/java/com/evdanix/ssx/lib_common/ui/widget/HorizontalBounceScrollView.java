/*
 * Adds a rubber-band effect to horizontal scrolling. While the view can't scroll any further in
 * the drag direction, move events shift the first child's translationX by half the finger movement
 * instead of scrolling. Up or cancel then animates the child back to zero over BOUNCE_DURATION
 * milliseconds. lastX and dragging are per-gesture state and are reset on down.
 */
package com.evdanix.ssx.lib_common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动视图：滑到头后继续拖动时内容跟着拖出一段（拖动距离的一半），松手后弹回原位。
 */
public class HorizontalBounceScrollView extends HorizontalScrollView {
    private static final long BOUNCE_DURATION = 300;
    private float lastX;
    private boolean dragging;

    public HorizontalBounceScrollView(Context context) {
        super(context);
        init();
    }

    public HorizontalBounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalBounceScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The built-in edge glow is turned off, because the child's translation already shows the
        // overscroll.
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is measured from the previous move, not from down, so each event adds
                // only its own step.
                float dx = ev.getX() - lastX;
                lastX = ev.getX();
                boolean atStart = !canScrollHorizontally(-1);
                boolean atEnd = !canScrollHorizontally(1);
                float translation = child.getTranslationX();
                // 在边缘继续往外拖，或已拖出时往回拖：移动内容而不滚动
                if ((atStart && (dx > 0 || translation > 0)) || (atEnd && (dx < 0 || translation < 0))) {
                    dragging = true;
                    // Halving damps the pull. A 40 px drag past the left edge moves the content 20
                    // px.
                    child.setTranslationX(translation + dx / 2);
                    // Consuming the event stops the superclass from also scrolling while the
                    // content is pulled out.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Checking the translation as well covers a gesture that ends with the content
                // still offset.
                if (dragging || child.getTranslationX() != 0) {
                    dragging = false;
                    child.animate().translationX(0).setDuration(BOUNCE_DURATION).start();
                }
                break;
            default:
                break;
        }
        // Moves inside the scroll range, down, up and cancel still reach normal scrolling.
        return super.onTouchEvent(ev);
    }
}
