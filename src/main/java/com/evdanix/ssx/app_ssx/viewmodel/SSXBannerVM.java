/*
 * Hands banner requests to an AdvertRepository that each view model instance creates and keeps for
 * its lifetime.
 */
package com.evdanix.ssx.app_ssx.viewmodel;

import com.evdanix.ssx.app_ssx.repository.AdvertRepository;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;
import com.evdanix.ssx.lib_common.viewmodel.BaseViewModel;

import io.reactivex.Observable;

import java.util.List;

/**
 * Banners of one position (3 self tab, 4 topic course, 5 live tab).
 */
public class SSXBannerVM extends BaseViewModel {
    private final AdvertRepository repository = new AdvertRepository();

    public Observable<List<AdvertisingVo>> getBanners(int appType, int sku, int position) {
        // Returns the repository's Observable unchanged; no scheduling is added here.
        return repository.getAdvertisings(appType, sku, position);
    }
}
