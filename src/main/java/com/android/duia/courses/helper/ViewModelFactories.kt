/*
 * Builds goods and banner view model factories, passing both ints straight to each constructor;
 * nothing is cached, so every call makes a new factory.
 */
package com.android.duia.courses.helper

import com.android.duia.courses.viewmodel.BannerViewModelFactory
import com.android.duia.courses.viewmodel.GoodsViewModelFactory

object ViewModelFactories {

    fun createGoodsViewModelFactory(cCID: Int, scene: Int): GoodsViewModelFactory {
        return GoodsViewModelFactory(cCID, scene)
    }

    fun createBannerViewModelFactory(cCID: Int, scene: Int): BannerViewModelFactory {
        return BannerViewModelFactory(cCID, scene)
    }
}
