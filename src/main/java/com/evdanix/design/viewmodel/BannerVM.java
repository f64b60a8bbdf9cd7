/*
 * Thin ViewModel that forwards to two repositories: banner and advertising lists come from
 * KeTangRepository, and category labels come from BangRepository. getAdvertising is an alias of
 * getBannerList with the same arguments, so both build the same request. Nothing is cached here,
 * so each call returns a new Observable from the repository.
 */
package com.evdanix.design.viewmodel;

import androidx.lifecycle.ViewModel;

import com.evdanix.design.repository.BangRepository;
import com.evdanix.design.repository.KeTangRepository;
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;

import io.reactivex.Observable;

import java.util.List;

/**
 * Banners (KeTang) and the home category labels (forum) of the design home and mine tabs.
 */
public class BannerVM extends ViewModel {

    private final KeTangRepository keTangRepository = new KeTangRepository();
    private final BangRepository bangRepository = new BangRepository();

    public Observable<List<AdvertisingVo>> getBannerList(int appType, int skuId, int position) {
        return keTangRepository.getAdvertisingList(appType, skuId, position);
    }

    public Observable<List<AdvertisingVo>> getAdvertising(int appType, int skuId, int position) {
        return getBannerList(appType, skuId, position);
    }

    public Observable<List<LabelLunTanHomeSearch>> getLabels(int id) {
        return bangRepository.getLabelCategory(id);
    }
}
