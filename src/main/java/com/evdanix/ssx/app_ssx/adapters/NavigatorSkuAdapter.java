/*
 * Lists skus in a drawer and reports the chosen one as a SwitchSkuEvent on the default EventBus. A
 * tap marks that bean selected, clears the flag on the others and posts the event at once. The
 * observer registered in the constructor covers refills: after any notifyDataSetChanged it posts
 * for the first selected bean, but only when that bean differs from current, the last one
 * announced. Callers that refill the list returned by getData must call notifyDataSetChanged for
 * this to happen.
 */
package com.evdanix.ssx.app_ssx.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.event.SwitchSkuEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer list of the skus (big main categories). Tapping a row selects it and posts SwitchSkuEvent;
 * when the list is (re)filled, the entry marked selected becomes the current sku the same way.
 */
public class NavigatorSkuAdapter extends RecyclerView.Adapter<NavigatorSkuAdapter.SkuHolder> {

    public interface OnItemClickListener {
        void onItemClick(int level, int position, BigMainBean bean);
    }

    private final Context context;
    private final List<BigMainBean> data;
    private OnItemClickListener listener;
    private BigMainBean current;

    public NavigatorSkuAdapter(Context context, List<BigMainBean> data) {
        this.context = context;
        // A null list becomes an empty one, so getData never returns null and getItemCount starts
        // at 0.
        this.data = data == null ? new ArrayList<>() : data;
        // onChanged fires only on notifyDataSetChanged, not on the notifyItem… range calls, so
        // only a full refresh re-checks the selection.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // The first selected bean wins. If none is selected, nothing is posted and current
                // keeps its old value.
                for (BigMainBean bean : NavigatorSkuAdapter.this.data) {
                    if (bean.isSelected()) {
                        if (bean != current) {
                            current = bean;
                            EventBus.getDefault().post(new SwitchSkuEvent(bean));
                        }
                        return;
                    }
                }
            }
        });
    }

    public List<BigMainBean> getData() {
        return data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public SkuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SkuHolder(LayoutInflater.from(context).inflate(AppResource.LayoutIds.ssx_item_navigator_sku, parent, false));
    }

    @Override
    public void onBindViewHolder(SkuHolder holder, int position) {
        final BigMainBean bean = data.get(position);
        holder.nameText.setText(bean.getSkuName());
        holder.nameText.setSelected(bean.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than when the row was bound,
                // because later changes to the list can shift it.
                int pos = holder.getAdapterPosition();
                for (BigMainBean item : data) {
                    item.setSelected(item == bean);
                }
                // current is set before notifyDataSetChanged, so the observer then sees bean ==
                // current and returns without posting. Tapping a row therefore posts exactly one
                // event from here, not two.
                current = bean;
                notifyDataSetChanged();
                EventBus.getDefault().post(new SwitchSkuEvent(bean));
                if (listener != null) {
                    // This adapter always reports level 0.
                    listener.onItemClick(0, pos, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class SkuHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        SkuHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(AppResource.Id.ssx_tv_navigator_sku_name);
        }
    }
}
