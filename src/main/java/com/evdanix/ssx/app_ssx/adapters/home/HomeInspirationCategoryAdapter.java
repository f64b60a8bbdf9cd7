/*
 * Binds picture categories as cells with a cover and a name, and forwards taps to an optional
 * OnCategoryClickListener. The adapter itself does no navigation; whoever sets the listener
 * decides what a tap opens. Without a listener, taps do nothing.
 */
package com.evdanix.ssx.app_ssx.adapters.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.lib_common.ImageLoader;
import com.evdanix.ssx.lib_common.ssx.bean.PicCategories;
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils;

import java.util.List;

/**
 * The inspiration row's picture categories (cover and name); a tap reports the category and its position.
 */
public class HomeInspirationCategoryAdapter extends RecyclerView.Adapter<HomeInspirationCategoryAdapter.CategoryHolder> {

    /**
     * Receives the category that was tapped and its adapter position at the moment of the tap.
     */
    public interface OnCategoryClickListener {
        void onCategoryClick(PicCategories pictures, int position);
    }

    private final Context context;
    private final List<PicCategories> categories;
    private OnCategoryClickListener listener;

    public HomeInspirationCategoryAdapter(Context context, List<PicCategories> categories) {
        this.context = context;
        this.categories = categories;
    }

    /**
     * The listener can be set or replaced at any time, because the click handler reads the field
     * when the tap happens rather than when the row was bound.
     */
    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(LayoutInflater.from(context).inflate(AppResource.LayoutIds.ssx_item_home_inspiration_category, parent, false));
    }

    @Override
    public void onBindViewHolder(final CategoryHolder holder, int position) {
        final PicCategories category = categories.get(position);
        holder.nameText.setText(category.getName());
        // The cover URL goes through ImageUrlUtils.getFullUrl before loading, with ssx_banner_pla
        // set as the placeholder.
        ImageLoader.with(context).load(ImageUrlUtils.getFullUrl(category.getCoverUrl()))
                .placeholder(AppResource.DrawableRes.ssx_banner_pla).into(holder.coverImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) if the row is
                    // being removed or the data changed before the next layout, so a listener that
                    // indexes with it must check for -1.
                    listener.onCategoryClick(category, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return categories == null ? 0 : categories.size();
    }

    static class CategoryHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView nameText;

        CategoryHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(AppResource.Id.ssx_iv_inspiration_category_cover);
            nameText = itemView.findViewById(AppResource.Id.ssx_tv_inspiration_category_name);
        }
    }
}
