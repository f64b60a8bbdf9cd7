/*
 * An ImageSpan that centres its drawable vertically on the text's middle, found from the baseline
 * y and the font's ascent and descent, and keeps x unchanged.
 */
package com.evdanix.wulivideo.core.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan2 extends ImageSpan {

    public CenteredImageSpan2(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        final Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        Drawable drawable = getDrawable();
        // bounds.bottom serves as the height, which holds when the bounds start at top 0.
        final int drawableHeight = drawable.getBounds().bottom;
        // 文字竖直中心坐标的两倍
        final int fontHeight = fontMetricsInt.descent  + y + y + fontMetricsInt.ascent;
        // 将drawable的中心点在y轴上的坐标对准文字的中心点
        final int transY =  fontHeight / 2 -  drawableHeight / 2;
        // Example: ascent -30, descent 8 and baseline 100 put the text middle at 178 / 2 = 89, so
        // a 20-pixel drawable is drawn from 79 to 99.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
