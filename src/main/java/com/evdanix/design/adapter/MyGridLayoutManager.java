/*
 * A GridLayoutManager whose vertical scrolling can be switched off at runtime with
 * setScrollEnabled. It is on by default.
 */
package com.evdanix.design.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class MyGridLayoutManager extends GridLayoutManager {

    private boolean scrollEnabled = true;

    public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public MyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold. A horizontal grid reports no vertical scrolling whatever the
        // flag says, and a disabled vertical grid reports none either.
        return scrollEnabled && super.canScrollVertically();
    }
}
