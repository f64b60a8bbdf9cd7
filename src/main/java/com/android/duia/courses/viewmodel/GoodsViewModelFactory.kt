/*
 * Builds a GoodsViewModel from the given cCID and scene for any requested class, which is why the
 * cast is unchecked.
 */
package com.android.duia.courses.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class GoodsViewModelFactory(private val cCID: Int, private val scene: Int) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = GoodsViewModel(cCID, scene) as T
}
