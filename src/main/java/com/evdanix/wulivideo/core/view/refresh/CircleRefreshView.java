/*
 * Draws a filled white pie wedge whose sweep is a fraction of a full turn set from outside.
 * onMeasure sizes the view and builds the arc's bounding box from that size. setPercent stores the
 * fraction and requests a redraw in a way that works from any thread. onDraw paints the wedge, and
 * once an empty wedge has been drawn it raises a flag so that later negative values cause no
 * further redraws.
 */
package com.evdanix.wulivideo.core.view.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evdanix.tool_core.utils.UiUtils;

import duia.duiaapp.res.R;

public class CircleRefreshView extends View {
    private Paint paint;
    private RectF arcBounds;
    /**
     * Fraction of a full turn to sweep: 0 draws nothing, 0.5 draws a half disc, and 1 or more
     * draws a full disc.
     */
    private float percent;
    // Set once an empty arc has been drawn; negative percents then skip redrawing.
    private boolean resetPending;

    public CircleRefreshView(Context context) {
        super(context);
        initPaint(context, null);
    }

    public CircleRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs);
    }

    private void initPaint(Context context, AttributeSet attrs) {
        // Fill style with no stroke, so the wedge is a solid shape and has no outline.
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.cl_ffffff));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
        // The difference is computed in int before it becomes a float. At the default 45x39 px it
        // gives 3, so the bounds are 0,-3 to 45,42: a 45-px square centred on the view, whose top
        // and bottom 3 px fall outside it.
        float space = (getMeasuredWidth() - getMeasuredHeight()) / 2;
        arcBounds = new RectF(0, -space, getMeasuredWidth(),
                getMeasuredHeight() + space);
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {// match_parent , accurate
            result = specSize;
        } else {
            // The 45 dp by 39 dp defaults match the box that the refresh header gives this view.
            // They apply when the parent does not fix a size, and under AT_MOST the parent's limit
            // still caps them.
            int defDesiredWidth = UiUtils.dpToPx(45f);
            if (specMode == MeasureSpec.AT_MOST) {// wrap_content
                result = Math.min(defDesiredWidth, specSize);
            } else {
                result = defDesiredWidth;
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {// match_parent , accurate
            result = specSize;
        } else {
            int defDesiredHeight = UiUtils.dpToPx(39f);
            if (specMode == MeasureSpec.AT_MOST) {// wrap_content
                result = Math.min(defDesiredHeight, specSize);
            } else {
                result = defDesiredHeight;
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Angles run clockwise from 3 o'clock, so 90 starts at 6 o'clock. With useCenter true the
        // arc closes through the centre into a pie. For example, percent 0.25 fills the quarter
        // from the bottom round to the left.
        canvas.drawArc(arcBounds, 90, 360 * percent, true, paint);
        if (percent == 0) {
            resetPending = true;
        }
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        // A negative value is clamped to 0 and leaves the flag untouched. After an empty wedge has
        // been drawn, repeated negatives therefore skip refresh. Any value of 0 or more clears the
        // flag and always redraws.
        if (percent < 0) {
            this.percent = 0;
        } else {
            this.percent = percent;
            this.resetPending = false;
        }
        if (!resetPending) {
            refresh();
        }
    }

    private void refresh() {
        // invalidate must run on the main thread. From any other thread, postInvalidate queues the
        // redraw instead.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }
}
