/*
 * Reserves and paints gaps between list items. getItemOffsets sets each item's leading and
 * trailing gap from its adapter position, the item count and the mode. onDraw fills a band of size
 * pixels after each attached child. A horizontal LinearLayoutManager puts the gaps left and right;
 * any other layout manager is treated as vertical.
 */
package com.evdanix.ssx.lib_common.recyclerview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分隔：给条目之间留出 size 像素，并以 color 填充（0 即透明）。
 * 模式 0 只在条目之间留空，模式 1 首尾也留空。方向取自 LinearLayoutManager。
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    public static final int MODE_BETWEEN = 0;
    public static final int MODE_ALL = 1;

    private final int size;
    private final Paint paint = new Paint();
    private int dividerMode = MODE_BETWEEN;

    public DividerDecoration(int color, int size) {
        // Negative sizes are clamped to 0.
        this.size = Math.max(0, size);
        paint.setColor(color);
    }

    /**
     * Read on each getItemOffsets call, so a change shows after the next layout.
     */
    public void setDividerMode(int dividerMode) {
        this.dividerMode = dividerMode;
    }

    private boolean horizontal(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof LinearLayoutManager && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // A view with no adapter position, such as one being removed, returns before any offset is
        // set.
        if (position == RecyclerView.NO_POSITION) return;
        // Only position 0 can get a leading gap, and only when the mode is not MODE_BETWEEN. Later
        // items are separated by the previous item's trailing gap.
        int before = position == 0 && dividerMode == MODE_BETWEEN ? 0 : (position == 0 ? size : 0);
        // Every item but the last gets a trailing gap, and the last one too in MODE_ALL. With 3
        // items in MODE_BETWEEN, positions 0 and 1 get size and position 2 gets 0.
        int after = position < count - 1 || dividerMode == MODE_ALL ? size : 0;
        if (horizontal(parent)) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Color 0 is transparent, so nothing is drawn; the gaps from getItemOffsets still apply.
        if (paint.getColor() == 0 || size == 0) return;
        boolean horizontal = horizontal(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (horizontal) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            } else {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            }
        }
    }
}
