/*
 * Renders the home page as one row per BaseHomeBean. Each bean's viewType chooses the holder built
 * in onCreateViewHolder, and its getT payload is handed to that holder's bind. A row whose payload
 * is null or an empty list is hidden and given zero height rather than removed, so positions stay
 * fixed and a later notifyItemChanged shows it once data arrives. Every viewType outside 0 to 6
 * gets an UnknownViewHolder, which is not an AbsHolder and so is never bound or collapsed.
 */
package com.evdanix.ssx.app_ssx.adapters.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.app_ssx.adapters.home.holders.AbsHolder;
import com.evdanix.ssx.app_ssx.adapters.home.holders.BannerHolder;
import com.evdanix.ssx.app_ssx.adapters.home.holders.ForumHolder;
import com.evdanix.ssx.app_ssx.adapters.home.holders.FunViewHolder;
import com.evdanix.ssx.app_ssx.adapters.home.holders.InspirationHolder;
import com.evdanix.ssx.app_ssx.adapters.home.holders.LiveViewHolder;
import com.evdanix.ssx.app_ssx.adapters.home.holders.QbankHolder;
import com.evdanix.ssx.app_ssx.adapters.home.holders.VideoClassHolder;
import com.evdanix.ssx.lib_common.ssx.bean.BaseHomeBean;

import java.util.List;

/**
 * The SSX home list: one row per module, its view type being the module's viewType
 * (0 ads, 1 functions, 2 live, 3 video, 4 qbank, 5 inspiration, 6 forum, 7 placeholder).
 * A row whose data is still null is shown collapsed.
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<BaseHomeBean> items;
    private final Context context;

    public HomeAdapter(List<BaseHomeBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                return new BannerHolder(inflater.inflate(AppResource.LayoutIds.ssx_home_item_banner, parent, false));
            case 1:
                return new FunViewHolder(inflater.inflate(AppResource.LayoutIds.ssx_home_item_fun, parent, false));
            case 2:
                return new LiveViewHolder(inflater.inflate(AppResource.LayoutIds.ssx_home_item_live, parent, false));
            case 3:
                return new VideoClassHolder(inflater.inflate(AppResource.LayoutIds.ssx_home_item_video, parent, false));
            case 4:
                return new QbankHolder(inflater.inflate(AppResource.LayoutIds.ssx_home_item_qbank, parent, false));
            case 5:
                return new InspirationHolder(inflater.inflate(AppResource.LayoutIds.ssx_home_item_inspiration, parent, false));
            case 6:
                return new ForumHolder(inflater.inflate(AppResource.LayoutIds.ssx_home_item_forum, parent, false));
            // This branch covers 7 and any other unlisted value.
            default:
                return new UnknownViewHolder(parent.getContext());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object data = items.get(position).getT();
        // Holders that are not an AbsHolder, such as UnknownViewHolder, leave here before the
        // collapse code, so they keep their inflated size and visibility.
        if (!(holder instanceof AbsHolder)) {
            return;
        }
        // A module without data takes no room until its load fills it.
        boolean empty = data == null || (data instanceof List && ((List) data).isEmpty());
        // Both visibility and height are written on every bind because a recycled holder keeps the
        // previous row's values. For example, data = an empty ArrayList gives GONE and height 0,
        // while a non-empty list or any non-list object gives VISIBLE and WRAP_CONTENT.
        holder.itemView.setVisibility(empty ? View.GONE : View.VISIBLE);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params != null) {
            params.height = empty ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.setLayoutParams(params);
        }
        // The cast to AbsHolder<Object> is unchecked, so each viewType's payload must be of the
        // type its holder's bind expects, or the mismatch only surfaces when bind runs.
        if (!empty) {
            ((AbsHolder<Object>) holder).bind(context, data);
        }
    }

    /**
     * Payloads are ignored, so every partial update does a full rebind, including the collapse
     * check.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // notifyItemChanged(position, payload) rebinds the row in place with the current data.
        onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null item list counts as zero rows.
        return items == null ? 0 : items.size();
    }
}
