/*
 * Returns a new BannerViewModel built from the given cCID and scene, whatever class is asked for,
 * which is why the cast is unchecked.
 */
package com.android.duia.courses.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BannerViewModelFactory(private val cCID: Int, private val scene: Int) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = BannerViewModel(cCID, scene) as T
}
