/*
 * Draws a 1dp light-grey vertical line inside some RecyclerView rows, placed `margin` pixels to
 * the right of each row's left edge. It draws in onDraw, which paints beneath the item views. The
 * adapter view type decides which rows get the line and where it starts. No item offsets are
 * added, so the line sits inside the rows' own space.
 */
package com.evdanix.ssx.app_ssx.ui.living;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.lib_common.utils.DensityUtils;

public class LivingLeftItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Converted once per instance. It serves both as the line's x offset from the row's left edge
     * and as the top inset for the first timeline row.
     */
    int margin = DensityUtils.dp2px(10.0F);
    /**
     * Overwritten for every child in onDraw, so between draws it holds the value computed for the
     * last child visited.
     */
    int lineX = margin;

    private Paint paint;

    public LivingLeftItemDecoration() {
        paint = new Paint();
        // drawLine uses the stroke width as the line's thickness.
        paint.setStrokeWidth(DensityUtils.dp2px(1.0F));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#FFEEEEEE"));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        int count = parent.getAdapter().getItemCount();
        for (int i = 0; i < childCount; i++) {
            View childView = parent.getChildAt(i);
            lineX = childView.getLeft() + margin;

            // A view that is being removed or animated can report NO_POSITION (-1), so the range
            // check below skips it rather than querying the adapter with a bad index.
            int position = parent.getChildAdapterPosition(childView);
            if (position >= 0 && position < count) {
                int itemViewType = parent.getAdapter().getItemViewType(position);
                // Type 1 rows get a full-height line, so consecutive rows join into one unbroken
                // line.
                if (itemViewType == 1) {
                    c.drawLine(lineX, childView.getTop(), lineX, childView.getBottom(), paint);
                } else if (itemViewType == 4) {
                    // A type 4 row that is the list's first row, or the second row right after a
                    // type 3 row at position 0, starts its line `margin` below its top. The line
                    // then does not reach above the first entry. Rows of any other type get no
                    // line.
                    if (position == 0 || (position == 1 && parent.getAdapter().getItemViewType(0) == 3)) {
                        c.drawLine(lineX, childView.getTop() + margin, lineX, childView.getBottom(), paint);
                    } else {
                        c.drawLine(lineX, childView.getTop(), lineX, childView.getBottom(), paint);
                    }
                }
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

    }
}
