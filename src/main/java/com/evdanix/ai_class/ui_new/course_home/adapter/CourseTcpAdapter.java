/*
 * Shows each TcpItem's title as a padded TextView in a RecyclerView. Each tap reports the item and
 * its bound position to the shared CourseHomeActionListener.
 */
package com.evdanix.ai_class.ui_new.course_home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.ui.mycertificate.callback.CourseHomeActionListener;
import com.evdanix.ai_class.ui_new.course_home.model.TcpItem;

import java.util.List;

/**
 * The class plan rows of the class home; a tap reports action 61 with the item.
 */
public class CourseTcpAdapter extends RecyclerView.Adapter<CourseTcpAdapter.Holder> {
    private final Context context;
    /**
     * Kept by reference, so changes made by the caller need a notify call on this adapter.
     */
    private final List<TcpItem> items;
    private final CourseHomeActionListener listener;

    public CourseTcpAdapter(Context context, List<TcpItem> items, CourseHomeActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // The padding is set in pixels, not dp.
        view.setPadding(24, 24, 24, 24);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final TcpItem item = items.get(position);
        ((TextView) holder.itemView).setText(item.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes taps do nothing.
                if (listener != null) listener.onAction(position, item, 61);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
