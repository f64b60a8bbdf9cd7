/*
 * Holds a copy of a footprint list and shows each item as a RecyclerView cell with its name and
 * cover image, reporting taps to an optional listener. setData replaces every item and redraws the
 * whole list. onBindViewHolder fills a TrackHolder from the item at its position and sets its
 * click handler.
 */
package com.evdanix.ssx.app_ssx.ui.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.lib_common.ImageLoader;
import com.evdanix.ssx.lib_common.ssx.bean.UserTrackVo;
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The self tab's grid of the latest footprints (goods seen); a tap reports the item.
 */
public class UserCenterFootprintAdapter extends RecyclerView.Adapter<UserCenterFootprintAdapter.TrackHolder> {

    public interface OnItemClickListener {
        void onItemClick(UserTrackVo userTrackVo, int position);
    }

    private final List<UserTrackVo> data = new ArrayList<>();
    private OnItemClickListener listener;

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * show until setData runs again; a null list clears every item.
     */
    public void setData(List<UserTrackVo> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public TrackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrackHolder(LayoutInflater.from(parent.getContext()).inflate(AppResource.LayoutIds.ssx_item_user_center_footprint, parent, false));
    }

    @Override
    public void onBindViewHolder(final TrackHolder holder, int position) {
        final UserTrackVo item = data.get(position);
        holder.nameText.setText(item.getName());
        ImageLoader.with(holder.itemView).load(ImageUrlUtils.getFullUrl(item.getCoverUrl()))
                .placeholder(AppResource.DrawableRes.ssx_video_pla).into(holder.coverImage);
        // The listener is read when the tap happens, not at bind time, so a listener set after
        // binding still gets the tap.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when the tap happens, so it follows later moves; it is
                // RecyclerView.NO_POSITION (-1) if the holder no longer has a position.
                listener.onItemClick(item, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class TrackHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView nameText;

        TrackHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(AppResource.Id.ssx_iv_user_footprint_cover);
            nameText = itemView.findViewById(AppResource.Id.ssx_tv_user_footprint_name);
        }
    }
}
