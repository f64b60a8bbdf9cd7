/*
 * Fetches the goods for one sku and course type into goods each time load() is called. A failed
 * request publishes an empty list, and onCleared disposes any request still pending.
 */
package com.android.duia.courses.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.duia.courses.api.CourseApiClient
import com.android.duia.courses.api.CourseApiClient.payload
import com.android.duia.courses.model.CourseGoodsBean
import io.reactivex.disposables.CompositeDisposable

/** The goods of sku cCID of course type scene. */
class GoodsViewModel(private val cCID: Int, private val scene: Int) : ViewModel() {

    val goods = MutableLiveData<List<CourseGoodsBean>>()
    private val disposables = CompositeDisposable()

    fun load() {
        disposables.add(CourseApiClient.service().goodsByCourseType(cCID, scene).payload()
            .subscribe({ goods.value = it }, { goods.value = emptyList() }))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
