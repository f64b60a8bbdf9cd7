/*
 * Shows a horizontal strip of live-class items in the home list and turns a tap on the "more" text
 * or icon into a tab switch. The constructor wires the views, the spacing and one HomeLiveAdapter
 * that starts with no data. Each bind only hands the new list to that same adapter, so the adapter
 * and its RecyclerView are reused across rebinds.
 */
package com.evdanix.ssx.app_ssx.adapters.home.holders;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.app_ssx.adapters.home.HomeLiveAdapter;
import com.evdanix.ssx.lib_common.ssx.event.TabSwitchEvent;
import com.evdanix.ssx.lib_common.ssx.bean.PubicClassBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LiveViewHolder extends AbsHolder<List<PubicClassBean>> implements View.OnClickListener {
    private HomeLiveAdapter adapter;
    private RecyclerView liveRecycler;
    private TextView moreText;
    private ImageView moreIcon;

    public LiveViewHolder(View itemView) {
        super(itemView);
        liveRecycler = itemView.findViewById(AppResource.Id.ssx_rv_home_live);
        moreText = itemView.findViewById(AppResource.Id.ssx_tv_home_live_more);
        moreIcon = itemView.findViewById(AppResource.Id.ssx_iv_live_more);
        moreText.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        liveRecycler.addItemDecoration(new LiveItemSpacing());
        liveRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        // Created with null data, so rows appear only after bind passes a list through setData.
        adapter = new HomeLiveAdapter(itemView.getContext(), null);
        liveRecycler.setAdapter(adapter);
    }

    @Override
    public void bind(Context context, List<PubicClassBean> data) {
        adapter.setData(data);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The text and the icon share this listener, so either id posts a TabSwitchEvent built
        // with argument 1 on the default EventBus for whatever subscriber handles it.
        if (id == AppResource.Id.ssx_tv_home_live_more || id == AppResource.Id.ssx_iv_live_more) {
            EventBus.getDefault().post(new TabSwitchEvent(1));
        }
    }

    /**
     * Puts a 10dp gap before the first item and after the last one, and none between items.
     */
    private class LiveItemSpacing extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int childPosition = parent.getLayoutManager().getPosition(view);
            // This is the index of the last item, not a count. With a single item it is 0, so the
            // first branch wins and only the left gap is applied.
            int childCount = parent.getLayoutManager().getItemCount() - 1;

            final float scale = view.getContext().getResources().getDisplayMetrics().density;
            // Rounds 10dp to whole pixels: at density 2.75 this is (int)(0.5 + 27.5) = 28.
            int offset = (int) (0.5f + 10 * scale);

            if (childPosition == 0) {
                outRect.left = offset;
                outRect.right = 0;
            } else if (childPosition == childCount) {
                outRect.right = offset;
                outRect.left = 0;
            } else {
                outRect.left = 0;
                outRect.right = 0;
            }
        }
    }
}
