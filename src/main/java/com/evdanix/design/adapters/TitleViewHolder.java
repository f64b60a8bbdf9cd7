/*
 * Shows a single string as a section title: init looks up the title TextView and setData writes
 * the bound string into it, so setData depends on init having run first.
 */
package com.evdanix.design.adapters;

import android.view.View;
import android.widget.TextView;

import com.evdanix.design.ResourceIds;
import com.evdanix.design.adapters.vlayoutbase.VBaseHolder;

public class TitleViewHolder extends VBaseHolder<String> {


    TextView tvTitle;

    public TitleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(int position, String mData, boolean isLast) {
        super.setData(position, mData, isLast);

        tvTitle.setText(mData);
    }

    @Override
    public void init() {
        super.init();

        tvTitle = itemView.findViewById(ResourceIds.ViewIds.tv_title);
    }
}
