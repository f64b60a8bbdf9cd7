/*
 * Binds forum labels into horizontal cells that show each label's text and icon. A tap opens
 * FiltrateSearchResultActivity with TopicConstants.FILTER_ALL together with the label's type,
 * value and shown text. The list is kept by reference as passed in, so any change to it must be
 * followed by a notify call on this adapter.
 */
package com.evdanix.ssx.app_ssx.adapters.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiba.luntan.api.TopicConstants;
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch;
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity;
import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.lib_common.ImageLoader;
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils;

import java.util.List;

/**
 * The forum row's horizontal list of labels; a label opens the topics filed under it.
 */
public class BBSCategoryAdapter extends RecyclerView.Adapter<BBSCategoryAdapter.CategoryHolder> {
    private final Context context;
    private final List<LabelLunTanHomeSearch> labels;

    public BBSCategoryAdapter(Context context, List<LabelLunTanHomeSearch> labels) {
        this.context = context;
        this.labels = labels;
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(LayoutInflater.from(context).inflate(AppResource.LayoutIds.ssx_item_home_bbs_category, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        final LabelLunTanHomeSearch label = labels.get(position);
        holder.nameText.setText(label.getShowLabel());
        // The icon value goes through ImageUrlUtils.getFullUrl before it is loaded, with
        // ssx_banner_pla set as the placeholder drawable.
        ImageLoader.with(context).load(ImageUrlUtils.getFullUrl(label.getIcon()))
                .placeholder(AppResource.DrawableRes.ssx_banner_pla).into(holder.iconImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // label is the final local captured at bind time. A recycled holder gets a new
                // listener on every bind, so a tap always opens the label currently shown in that
                // row.
                FiltrateSearchResultActivity.Companion.start(context, TopicConstants.FILTER_ALL, label.getType(), label.getValue(), label.getShowLabel());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never called against a null
        // list.
        return labels == null ? 0 : labels.size();
    }

    static class CategoryHolder extends RecyclerView.ViewHolder {
        ImageView iconImage;
        TextView nameText;

        CategoryHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(AppResource.Id.ssx_iv_bbs_category_icon);
            nameText = itemView.findViewById(AppResource.Id.ssx_tv_bbs_category_name);
        }
    }
}
