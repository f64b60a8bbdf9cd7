/*
 * Loads the banners for one sku and banner position and publishes them through banners. load() may
 * be called again and again; each call adds a request, and onCleared disposes whatever is still
 * pending. A failure publishes an empty list, so observers get a value whenever a request
 * completes.
 */
package com.android.duia.courses.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.duia.courses.api.CourseApiClient
import com.android.duia.courses.api.CourseApiClient.payload
import com.android.duia.courses.model.BannerBean
import com.evdanix.common.AdConfig
import io.reactivex.disposables.CompositeDisposable

/** The banners of sku cCID at banner position scene. */
class BannerViewModel(private val cCID: Int, private val scene: Int) : ViewModel() {

    val banners = MutableLiveData<List<BannerBean>>()
    private val disposables = CompositeDisposable()

    fun load() {
        disposables.add(CourseApiClient.service().banners(AdConfig.getAppType(), cCID, scene, 1).payload()
            .subscribe({ banners.value = it }, { banners.value = emptyList() }))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
