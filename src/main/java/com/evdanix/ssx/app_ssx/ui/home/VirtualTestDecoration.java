/*
 * Adds a right margin of 10 dp, converted to pixels, after a RecyclerView's last item and none
 * after any other, by comparing the view's layout position with the adapter's item count.
 */
package com.evdanix.ssx.app_ssx.ui.home;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.lib_common.utils.DensityUtils;

public class VirtualTestDecoration extends RecyclerView.ItemDecoration {

    // 只给最后一项右侧留出间距
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager().getPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.right = DensityUtils.dp2px(10.0F);
        } else {
            outRect.right = 0;
        }
    }
}
