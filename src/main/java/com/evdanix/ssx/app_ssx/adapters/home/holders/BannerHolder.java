/*
 * Shows the home advertising banners. The constructor finds the Banner view, shifts it
 * horizontally by 20dp and wraps it in a BannerController. Each bind passes the latest list of ads
 * to that controller.
 */
package com.evdanix.ssx.app_ssx.adapters.home.holders;

import android.content.Context;
import android.view.View;

import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.app_ssx.ui.banner.BannerController;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;
import com.evdanix.ssx.lib_common.utils.DensityUtils;
import com.youth.banner.Banner;

import java.util.List;

public class BannerHolder extends AbsHolder<List<AdvertisingVo>> {

    private Banner bannerView;
    private BannerController bannerAdapter;

    public BannerHolder(View view) {
        super(view);
        bannerView = view.findViewById(AppResource.Id.bv_home_ad_banner);
        bannerView.offsetLeftAndRight(DensityUtils.dp2px(20.0F));
        // The controller is built once per holder, so every rebind of a recycled holder reuses it
        // and only hands it new data.
        bannerAdapter = new BannerController(view.getContext(), bannerView, 15f, AppResource.DrawableRes.ssx_banner_pla);
    }

    @Override
    public void bind(Context context, List<AdvertisingVo> data) {
        bannerAdapter.showBanners(data);
    }

}
