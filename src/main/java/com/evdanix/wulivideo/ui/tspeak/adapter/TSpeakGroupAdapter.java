/*
 * Renders a list of categories as selectable rows and reports taps on a different category to a
 * GroupClickListener. The adapter holds the category list, the selected id, and the Context it
 * captures when a holder is created. Binding compares each category's id with selectedId to choose
 * the row's styling. setData and setSelectedId replace that state and redraw every row. When
 * headerView is non-null, it appears as an extra row of type 0 at position 0, and getItemCount
 * grows by one.
 */
package com.evdanix.wulivideo.ui.tspeak.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.wulivideo.entity.CategoryEntity;

import java.util.ArrayList;
import java.util.List;

import duia.duiaapp.res.R;

/**
 * 分类分组列表适配器，选中项以加粗、放大和下划线标出
 */
public class TSpeakGroupAdapter extends RecyclerView.Adapter {
    List<CategoryEntity> categories = new ArrayList<>();

    GroupClickListener listener;
    /**
     * Id of the highlighted category. It starts at 1, so the category whose id is 1 is styled as
     * selected until setData or setSelectedId changes it.
     */
    int selectedId = 1;
    Context context;
    private View headerView;

    public TSpeakGroupAdapter(List<CategoryEntity> categories) {
        this.categories = categories;
    }

    public void setData(List<CategoryEntity> categories, int selectedId) {
        this.categories = categories;
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            return 1;
        }
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    public GroupViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The Context is kept here because binding needs it for color lookups. RecyclerView
        // creates a holder before binding it, so this is set by the time bindItemViewHolder runs.
        context = parent.getContext();
        if (headerView != null && viewType == 0) {
            return new GroupViewHolder(headerView);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tp_item_tspeack_group, parent, false);
        return new GroupViewHolder(v);
    }

    public void bindItemViewHolder(GroupViewHolder holder, final int position) {
        if (getItemViewType(position) == 0) {
            return;
        }
        holder.titleView.setText(categories.get(position).getName());
        // Selected rows get 17sp bold text in cl_333333 and a visible underline. Other rows get
        // 15sp normal text in cl_999999 with the underline INVISIBLE, which keeps its space so
        // every row has the same height.
        holder.titleView.setTextSize(selectedId == categories.get(position).getId() ? 17 : 15);
        holder.titleView.setTypeface(selectedId == categories.get(position).getId() ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        holder.titleView.setTextColor(selectedId == categories.get(position).getId() ? context.getResources().getColor(R.color.cl_333333) : context.getResources().getColor(R.color.cl_999999));
        holder.lineView.setVisibility(selectedId == categories.get(position).getId() ? View.VISIBLE : View.INVISIBLE);
        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the already selected category do nothing. The listener is called before
                // selectedId is updated, so inside onGroupClick selectedId still holds the
                // previous id.
                if (selectedId != categories.get(position).getId()) {
                    if (listener != null) {
                        listener.onGroupClick(categories.get(position).getId());
                    }
                    selectedId = categories.get(position).getId();
                }
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((GroupViewHolder) holder, position);
    }

    public void setOnGroupClickListener(GroupClickListener listener) {
        this.listener = listener;

    }

    @Override
    public int getItemCount() {
        return headerView == null ? categories.size() : categories.size() + 1;
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {
        View itemRoot;
        View lineView;
        TextView titleView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            lineView = itemView.findViewById(R.id.item_tspeak_group_line);
            titleView = itemView.findViewById(R.id.item_tspeak_group_title);
        }
    }

    public interface GroupClickListener {

        public void onGroupClick(int categoryId);
    }


}
