/*
 * Binds footprint goods to rows with a cover, a name, a tap that opens the goods page and a delete
 * button. setItems replaces the whole list. Deleting is only reported through
 * OnItemDeleteListener; the adapter does not remove the row itself.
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
import com.evdanix.ssx.lib_common.ssx.bean.CommodityInnerVo;
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

import pay.freelogin.WapJumpUtils;

/**
 * The footprint page's rows (goods seen, grouped by day by StickyDecoration): a row opens the goods
 * page, its delete button asks the listener to delete the footprint.
 */
public class SSXFootprintAdapter extends RecyclerView.Adapter<SSXFootprintAdapter.FootprintHolder> {

    /**
     * Receives the row's adapter position at click time and the item's id. The receiver is
     * responsible for removing the row and calling setItems or a notify method.
     */
    public interface OnItemDeleteListener {
        void onDelete(int position, int id);
    }

    private final List<CommodityInnerVo> items = new ArrayList<>();
    private OnItemDeleteListener deleteListener;

    /**
     * Copies the given list into the adapter's own list, so later changes to the caller's list are
     * not seen. A null list clears the rows, and every call redraws all rows.
     */
    public void setItems(List<CommodityInnerVo> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.deleteListener = listener;
    }

    @Override
    public FootprintHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FootprintHolder(LayoutInflater.from(parent.getContext()).inflate(AppResource.LayoutIds.ssx_item_footprint, parent, false));
    }

    @Override
    public void onBindViewHolder(final FootprintHolder holder, int position) {
        final CommodityInnerVo item = items.get(position);
        holder.nameText.setText(item.getName());
        // The placeholder shows until the cover loads, and also stays shown when loading fails.
        ImageLoader.with(holder.itemView).load(ImageUrlUtils.getFullUrl(item.getCoverUrl()))
                .placeholder(AppResource.DrawableRes.ssx_video_pla).into(holder.coverImage);
        // The int id is turned into a string for the goods page, with "footprint" as the source
        // tag.
        holder.itemView.setOnClickListener(v -> WapJumpUtils.jumpToGoodsDetail(v.getContext(), "" + item.getId(), "footprint"));
        holder.deleteView.setOnClickListener(v -> {
            if (deleteListener != null) {
                // The position is read when the button is pressed, so it is correct even after
                // earlier rows were moved. The id comes from the item bound to this holder.
                deleteListener.onDelete(holder.getAdapterPosition(), item.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class FootprintHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView nameText;
        View deleteView;

        FootprintHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(AppResource.Id.ssx_iv_footprint_cover);
            nameText = itemView.findViewById(AppResource.Id.ssx_tv_footprint_name);
            deleteView = itemView.findViewById(AppResource.Id.ssx_tv_footprint_delete);
        }
    }
}
