/*
 * Draws a header for each group of consecutive rows that share a group id, and keeps the topmost
 * visible group's header pinned at the list top. getItemOffsets reserves headerHeight above each
 * group's first row, and onDrawOver paints the headers into that space. When the next group's
 * first row scrolls up, it pushes the pinned header out.
 */
package com.evdanix.ssx.app_ssx.ui.user;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Group headers for a list: a header line (from the listener) above the first row of each group, the
 * current group's header staying pinned at the top while its rows scroll under it.
 */
public class StickyDecoration extends RecyclerView.ItemDecoration {

    /**
     * Rows next to each other with equal ids form one group. getGroupFirstLine gives the header
     * text for a row's group.
     */
    public interface GroupListener {
        long getGroupId(int position);

        String getGroupFirstLine(int position);
    }

    private final GroupListener listener;
    private final int headerHeight;
    private final int textPadding;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickyDecoration(Context context, GroupListener listener) {
        this.listener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are in dp scaled by screen density. For example, at density 3 the header is 108 px
        // tall and the text is inset 45 px.
        headerHeight = (int) (36 * density);
        textPadding = (int) (15 * density);
        backgroundPaint.setColor(Color.parseColor("#F5F5F5"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(14 * density);
    }

    private boolean isFirstInGroup(int position) {
        // Position 0 always starts a group. Any other position starts one when its group id
        // differs from the row above.
        return position == 0 || listener.getGroupId(position - 1) != listener.getGroupId(position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
            // Only first rows get the extra top space, which is where their header is drawn.
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            // The topmost visible child always draws its group's header, even when it is not the
            // group's first row; this is what pins the header.
            if (i == 0) {
                // The pinned header is pushed up by the next group's header.
                int bottom = Math.max(headerHeight, child.getTop());
                int next = position + 1;
                // If the next row starts a new group and this child's bottom is above
                // headerHeight, the header follows the bottom up. For example, with headerHeight
                // 108 and a child bottom of 60, the header spans -48 to 60.
                if (next < state.getItemCount() && listener.getGroupId(next) != listener.getGroupId(position)
                        && child.getBottom() < headerHeight) {
                    bottom = child.getBottom();
                }
                drawHeader(c, left, right, bottom, listener.getGroupFirstLine(position));
            } else if (isFirstInGroup(position)) {
                // Other first rows get their header in the space reserved above their top.
                drawHeader(c, left, right, child.getTop(), listener.getGroupFirstLine(position));
            }
        }
    }

    private void drawHeader(Canvas c, int left, int right, int bottom, String text) {
        c.drawRect(left, bottom - headerHeight, right, bottom, backgroundPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so subtracting half of ascent plus descent centres the text
        // vertically in the header.
        float baseline = bottom - headerHeight / 2f - (fm.ascent + fm.descent) / 2f;
        c.drawText(text == null ? "" : text, left + textPadding, baseline, textPaint);
    }
}
