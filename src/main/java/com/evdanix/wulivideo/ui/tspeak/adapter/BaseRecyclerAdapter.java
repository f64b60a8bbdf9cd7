/*
 * Generic RecyclerView adapter base that keeps rows in a public items list, inflates item layouts
 * without attaching them, and wires click and long-click on every bound row. Row content is then
 * delegated to subclasses through bindItem. Subclasses supply onCreateViewHolder and bindItem.
 * getItemCount follows items, which setItems replaces wholesale.
 */
package com.evdanix.wulivideo.ui.tspeak.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    public ArrayList<T> items = new ArrayList<>();
    public LayoutInflater inflater;

    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public BaseRecyclerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public View inflateItem(int id, ViewGroup parent){
        return inflater.inflate(id, parent, false);
    }

    /**
     * Copies the elements into the adapter's own list, so the caller's list is not held. The
     * argument must be non-null for addAll, and every row is then refreshed.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {

        // Both listeners report the position the row had when it was bound, not when it is tapped.
        final int layoutPosition = holder.getLayoutPosition();
        //item 布局的点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, layoutPosition);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(v, layoutPosition);
                }
                // Returning false leaves the long press unconsumed, so the click listener also
                // fires when the finger lifts.
                return false;
            }
        });
        // Listeners are set before bindItem, so a subclass can replace them on holder.itemView.
        bindItem(holder, position);
    }

    protected abstract void bindItem(VH holder, int position);

    /**
     * item点击监听
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    /**
     * item 长按
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

}
