/*
 * Shows the inspiration categories on the home list. The constructor sets up an evenly spaced
 * horizontal list and makes both the more icon and the more text open the inspiration screen. bind
 * creates an adapter for the given categories, and a click on a category opens the same screen
 * with the clicked position attached.
 */
package com.evdanix.ssx.app_ssx.adapters.home.holders;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.app_ssx.adapters.home.HomeInspirationCategoryAdapter;
import com.evdanix.ssx.lib_common.ssx.bean.PicCategories;

import java.util.List;

public class InspirationHolder extends AbsHolder<List<PicCategories>> {

    HomeInspirationCategoryAdapter categoryAdapter;
    private RecyclerView categoryList;
    private ImageView moreIcon;
    private TextView moreText;

    public InspirationHolder(View view) {
        super(view);
        categoryList = view.findViewById(AppResource.Id.ssx_rv_home_inspiration_category);
        moreIcon = view.findViewById(AppResource.Id.ssx_iv_inspiration_more);
        moreText = view.findViewById(AppResource.Id.ssx_tv_home_inspiration_more);
        // Added once in the constructor; doing it in bind would add another decoration on every
        // rebind.
        categoryList.addItemDecoration(new SpaceDecoration());
        categoryList.setLayoutManager(new LinearLayoutManager(categoryList.getContext(), RecyclerView.HORIZONTAL, false));
        moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/ssx/inspiration/InspirationActivity").navigation();
            }
        });
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/ssx/inspiration/InspirationActivity").navigation();
            }
        });
    }

    @Override
    public void bind(Context context, List<PicCategories> data) {
        // A new adapter is created on every bind. Its click listener passes the clicked index
        // under extra_current_index.
        categoryAdapter = new HomeInspirationCategoryAdapter(context, data);
        categoryAdapter.setOnCategoryClickListener(new HomeInspirationCategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(PicCategories pictures, int position) {
                ARouter.getInstance().build("/ssx/inspiration/InspirationActivity")
                        .withInt("extra_current_index", position)
                        .navigation();
            }
        });
        categoryList.setAdapter(categoryAdapter);
    }

    private class SpaceDecoration extends RecyclerView.ItemDecoration{

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            int currentPosition = 0;
            // Without a layout manager the position stays 0; likewise the count stays 0 without an
            // adapter.
            if (layoutManager != null) {
                currentPosition = parent.getChildLayoutPosition(view);
            }
            int count = 0;
            if (parent.getAdapter() != null)
            {
                count = parent.getAdapter().getItemCount();
            }
            // Splits the 20dp margin so that both edges and every gap are equal. With 4 items and
            // 20 px, the lefts are 20, 15, 10, 5 and the rights are 5, 10, 15, 20. Each gap is
            // therefore 5 + 15 = 20 px, and both ends get 20 px.
            int scope = (int) (20 * view.getContext().getResources().getDisplayMetrics().density + 0.5);
            outRect.left = (count - currentPosition) * scope / count;
            outRect.right = (count + 1) * scope / count - outRect.left;
        }
    }

}
