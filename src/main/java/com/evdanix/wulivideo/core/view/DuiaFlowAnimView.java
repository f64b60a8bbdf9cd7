/*
 * Draws an expanding ring for a tap burst. Each frame fills a circle sized by the outer progress
 * in a private bitmap, erases a circle sized by the inner progress from it, and copies the bitmap
 * to the screen. Both progresses run from 0 to 1 and scale to half the view width. ObjectAnimator
 * drives them through the two setters.
 */
package com.evdanix.wulivideo.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import duia.duiaapp.res.R;

public class DuiaFlowAnimView extends View {

    /**
     * This initial value is always overwritten in the constructor by the styled attribute or its
     * #F93361 default.
     */
    private int color = 0xFFF85680;

    private Paint fillPaint = new Paint();
    private Paint clearPaint = new Paint();

    private float outerProgress = 0f;
    private float innerProgress = 0f;
    private int maxRadius;

    private Bitmap bitmap;
    private Canvas canvas;

    public DuiaFlowAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.duiaflowanimview);
        color = a.getColor(R.styleable.duiaflowanimview_color, Color.parseColor("#F93361"));
        initPaints();
    }

    private void initPaints() {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(color);
        // The CLEAR transfer mode makes every pixel it covers transparent, so the inner circle
        // cuts a hole instead of painting.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Progress 1 reaches the side edges; at a width of 120 and outer progress 0.5, the filled
        // circle's radius is 30. The bitmap is recreated on every size change.
        maxRadius = w / 2;
        bitmap = Bitmap.createBitmap(getWidth(), getWidth(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bitmap keeps its pixels between frames, so it is wiped first; otherwise earlier,
        // larger circles would remain.
        this.canvas.drawColor(0x00FFFFFF, PorterDuff.Mode.CLEAR);
        this.canvas.drawCircle(getWidth() / 2, getHeight() / 2, outerProgress * maxRadius, fillPaint);
        this.canvas.drawCircle(getWidth() / 2, getHeight() / 2,  innerProgress * maxRadius, clearPaint);
        // Erasing inside the private bitmap removes only this view's fill; the result is then
        // composited over whatever lies beneath the view.
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    /**
     * postInvalidate lets the animator call this from any thread and schedules the redraw that
     * shows the new radius.
     */
    public void setInnerCircleRadiusProgress(float innerCircleRadiusProgress) {
        this.innerProgress = innerCircleRadiusProgress;
        postInvalidate();
    }

    public void setOuterCircleRadiusProgress(float outerCircleRadiusProgress) {
        this.outerProgress = outerCircleRadiusProgress;
        postInvalidate();
    }

}
