/*
 * Renders a footer row whose text depends on whether more items exist, and reports taps on the
 * whole row to the holder's listener.
 */
package com.evdanix.design.adapters;

import android.view.View;
import android.widget.TextView;

import com.evdanix.design.ResourceIds;
import com.evdanix.design.adapters.vlayoutbase.VBaseHolder;
import com.evdanix.design.bean.MoreBean;

public class MoreViewHolder extends VBaseHolder<MoreBean> {

    private TextView tv_more;

    public MoreViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(int position, MoreBean mData, boolean isLast) {
        super.setData(position, mData, isLast);

        if (mData.isHasMore())
            tv_more.setText("查看更多");
        else
            tv_more.setText("没有更多了");
    }

    @Override
    public void init() {
        super.init();

        tv_more = itemView.findViewById(ResourceIds.ViewIds.tv_more);
        itemView.setOnClickListener(null);
        // The listener reads the inherited mListener and mData when tapped, not at init. A tap
        // therefore reports the item most recently bound, and does nothing if no listener is set.
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onItemClick(v, getAdapterPosition(), mData);
            }
        });

    }
}
