/*
 * Horizontal banner built on a ViewPager that fills the layout. setSource replaces the items,
 * installs a fresh adapter and restarts auto-scroll. Scrolling runs only while the view is
 * attached, has more than one item and has a positive interval. Taps on page views go to the
 * listener set by setOnItemClickL.
 */
package com.evdanix.tool_core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A paging banner: subclasses make the view of each item; setSource gives the items and the
 * auto-scroll interval in seconds (0 = no auto-scroll); a tap reports the item and its position.
 */
public abstract class BaseBanner<E> extends RelativeLayout {
    public interface OnItemClickListener {
        void onItemClick(Object item, int position);
    }

    protected final List<E> items = new ArrayList<>();
    protected final ViewPager pager;
    private OnItemClickListener itemClickListener;
    private long intervalMs;
    /**
     * Advances one page, wrapping with the modulo: with 3 items, page 2 goes to 0. It re-posts
     * itself, and stops once the list has one item or none.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size(), true);
                postDelayed(this, intervalMs);
            }
        }
    };

    public BaseBanner(Context context) {
        this(context, null);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The view that shows item at position. */
    public abstract View onCreateItemView(E item, int position);

    public void setSource(List<E> list, int intervalSeconds) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Converts seconds to milliseconds in long arithmetic, so 3 becomes 3000; 0 or a negative
        // value disables scrolling.
        intervalMs = intervalSeconds * 1000L;
        // A new adapter each time, so the pager builds its pages from the new items.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = onCreateItemView(items.get(position), position);
                // The listener is read at tap time, so setOnItemClickL may be called before or
                // after setSource.
                view.setOnClickListener(v -> {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(items.get(position), position);
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        restartScroll();
    }

    public void setOnItemClickL(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private void restartScroll() {
        // Removing first keeps at most one pending advance, so repeated calls never speed up the
        // scroll.
        removeCallbacks(next);
        // Nothing is posted while detached; onAttachedToWindow calls this again.
        if (intervalMs > 0 && items.size() > 1 && isAttachedToWindow()) {
            postDelayed(next, intervalMs);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so that no advance is posted for a detached view.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
