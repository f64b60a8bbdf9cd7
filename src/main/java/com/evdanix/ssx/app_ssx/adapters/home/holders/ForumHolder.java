/*
 * Shows the forum section of the home list. The constructor finds a horizontal category list, a
 * vertical list of top posts, a scroll container and an entry icon, and wires the icon to log an
 * analytics event and open ForumHomeActivity. Each bind builds fresh adapters from the ForumBean:
 * its hot posts go to the vertical list and its topics to the horizontal one, and the scroll
 * container is hidden when there are no topics. An inner decoration spaces the horizontal items.
 */
package com.evdanix.ssx.app_ssx.adapters.home.holders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiba.luntan.forumhome.ForumHomeActivity;
import com.evdanix.ssx.app_ssx.adapters.home.BBSCategoryAdapter;
import com.evdanix.ssx.app_ssx.adapters.home.BBSTopAdapter;
import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.lib_common.ssx.bean.ForumBean;
import com.evdanix.ssx.lib_common.ui.widget.HorizontalBounceScrollView;
import com.umeng.analytics.MobclickAgent;

public class ForumHolder extends AbsHolder<ForumBean> {
    private RecyclerView moduleRecycler;
    private RecyclerView topsRecycler;

    private ImageView freeForumIcon;
    private BBSCategoryAdapter categoryAdapter;
    private BBSTopAdapter topAdapter;
    private HorizontalBounceScrollView topScrollView;

    public ForumHolder(View itemView) {
        super(itemView);
        moduleRecycler = itemView.findViewById(AppResource.Id.rv_home_bbs_module);
        topsRecycler = itemView.findViewById(AppResource.Id.rv_home_bbs_tops);
        freeForumIcon = itemView.findViewById(AppResource.Id.ssx_iv_free_forum);
        topScrollView = itemView.findViewById(AppResource.Id.ssx_hbv_ssx_vt);
        // The decoration and layout managers are set once here, so rebinding only swaps adapters
        // and never stacks decorations.
        moduleRecycler.addItemDecoration(new EdgeSpacingDecoration());
        moduleRecycler.setLayoutManager(new LinearLayoutManager(moduleRecycler.getContext(), RecyclerView.HORIZONTAL, false));
        // Uses the category list's context; both lists come from the same item view, so it is the
        // same context.
        topsRecycler.setLayoutManager(new LinearLayoutManager(moduleRecycler.getContext(), RecyclerView.VERTICAL,false));
        freeForumIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(freeForumIcon.getContext(), "syluntan");
                freeForumIcon.getContext().startActivity(new Intent(freeForumIcon.getContext(), ForumHomeActivity.class));
            }
        });
    }

    @Override
    public void bind(Context context, ForumBean data) {
        // Visibility follows the topic list, not the hot list: a null or empty topic list hides
        // the container. data itself must not be null.
        if (data.getTopicBeans() == null || data.getTopicBeans().isEmpty()) {
            topScrollView.setVisibility(View.GONE);
        }else {
            topScrollView.setVisibility(View.VISIBLE);
        }
        // New adapters on every bind replace the previous ones, so a recycled holder shows only
        // the current bean's lists.
        topAdapter = new BBSTopAdapter(context, data.getHot3Beans());
        topsRecycler.setAdapter(topAdapter);
        categoryAdapter = new BBSCategoryAdapter(context, data.getTopicBeans());
        moduleRecycler.setAdapter(categoryAdapter);
    }


    /**
     * Gives the horizontal category list 20dp outer margins and 15dp gaps between items.
     */
    private class EdgeSpacingDecoration extends RecyclerView.ItemDecoration{

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The position comes from the layout manager, which the constructor sets right after
            // adding this decoration and before any layout pass.
            int currentPosition = parent.getLayoutManager().getPosition(view);
            // Converts dp to pixels with rounding. At density 3, 20 * 3 + 0.5 = 60.5, which
            // truncates to 60 px, and 15dp gives 45 px.
            int spaceEdge =(int) (20 * view.getContext().getResources().getDisplayMetrics().density + 0.5f);
            int borderSpace = (int) (15 * view.getContext().getResources().getDisplayMetrics().density + 0.5f);
            // The first item gets the leading edge plus a gap, the last gets only the trailing
            // edge, and every other item gets only a right gap. A single item matches the first
            // branch, so its right side is 15dp, not 20dp.
            if (currentPosition == 0) {
                outRect.left = spaceEdge;
                outRect.right = borderSpace;
            }else if (currentPosition == parent.getAdapter().getItemCount() - 1) {
                outRect.right = spaceEdge;
                outRect.left = 0;
            } else {
                outRect.left = 0;
                outRect.right = borderSpace;
            }
        }
    }



}
