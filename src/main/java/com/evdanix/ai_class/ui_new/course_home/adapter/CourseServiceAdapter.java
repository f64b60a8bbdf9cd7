/*
 * Shows each ServiceItem's name as a padded TextView in a RecyclerView. Each tap reports the item
 * and its bound position to the shared CourseHomeActionListener.
 */
package com.evdanix.ai_class.ui_new.course_home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.ui.mycertificate.callback.CourseHomeActionListener;
import com.evdanix.ai_class.ui_new.course_home.bean.ServiceItem;

import java.util.List;

/**
 * The horizontal service entries of the class home; a tap reports action 51 with the item.
 */
public class CourseServiceAdapter extends RecyclerView.Adapter<CourseServiceAdapter.Holder> {
    private final Context context;
    /**
     * Held by reference, not copied; after the caller changes it, this adapter must be notified.
     */
    private final List<ServiceItem> items;
    private final CourseHomeActionListener listener;

    public CourseServiceAdapter(Context context, List<ServiceItem> items, CourseHomeActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // The padding values are in pixels.
        view.setPadding(24, 24, 24, 24);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final ServiceItem item = items.get(position);
        ((TextView) holder.itemView).setText(item.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps are ignored.
                if (listener != null) listener.onAction(position, item, 51);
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
