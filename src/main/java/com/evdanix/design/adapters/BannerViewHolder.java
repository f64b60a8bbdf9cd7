/*
 * Binds a list of image strings to a Banner widget. init looks up the banner view, and setData
 * hands the list to it and starts it, so init must have run before setData.
 */
package com.evdanix.design.adapters;

import android.view.View;

import com.evdanix.design.ResourceIds;
import com.evdanix.design.adapters.vlayoutbase.VBaseHolder;
import com.youth.banner.Banner;

import java.util.List;

public class BannerViewHolder extends VBaseHolder<List<String>> {
    private Banner banner;

    public BannerViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(int position, List<String> mData, boolean isLast) {
        super.setData(position, mData, isLast);

        banner.setDatas(mData);
        banner.start();
    }

    @Override
    public void init() {
        banner = itemView.findViewById(ResourceIds.ViewIds.bv_home_ad_banner);
        super.init();
    }
}
