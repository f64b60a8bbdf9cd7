/*
 * Extends the FlycoTabLayout sliding tab strip so the selected title is scaled 1.2 on both axes
 * and every other title is set back to 1. The scale is applied again after each way the selection
 * or the tabs can change: a page swipe, a direct setCurrentTab call, or a data reload.
 */
package com.evdanix.design.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;

/**
 * Tab strip over a ViewPager whose selected title is drawn larger than the others.
 */
public class SlidingScaleTabLayout extends SlidingTabLayout {

    private static final float SELECTED_SCALE = 1.2f;

    public SlidingScaleTabLayout(Context context) {
        super(context);
    }

    public SlidingScaleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingScaleTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onPageSelected(int position) {
        // super runs first so the library's own selection styling is in place before the scale is
        // set.
        super.onPageSelected(position);
        updateScale(position);
    }

    @Override
    public void setCurrentTab(int currentTab) {
        super.setCurrentTab(currentTab);
        updateScale(currentTab);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        updateScale(getCurrentTab());
    }

    private void updateScale(int selected) {
        for (int i = 0; i < getTabCount(); i++) {
            TextView title = getTitleView(i);
            // An index with no title view is skipped rather than scaled.
            if (title == null) continue;
            float scale = i == selected ? SELECTED_SCALE : 1f;
            title.setScaleX(scale);
            title.setScaleY(scale);
        }
    }
}
