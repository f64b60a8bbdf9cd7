/*
 * Chains two loads on each refresh: fetchTodayPublicClasses gets the day's public classes and
 * keeps the booked ones, then calls fetchMyClasses after either outcome, and that method's
 * callback publishes the class list. Only the first request is held in the disposables; the
 * class-list load runs through a callback and is not held.
 */
package com.android.duia.courses.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.duia.courses.api.CourseApiClient
import com.android.duia.courses.api.CourseApiClient.payload
import com.android.duia.courses.model.PublicClassBean
import com.evdanix.ai_class.frame.ClassListBean
import com.evdanix.ai_class.ui.home.model.ClassListModel
import com.evdanix.login.LoginChecker
import com.evdanix.tool_core.callback.ResultCallBack
import io.reactivex.disposables.CompositeDisposable

/**
 * Today's classes for the reminder: the public classes the user booked for today, then the user's
 * own classes (set second, so their observer sees the public classes already loaded).
 */
class CourseNoticeViewModel : ViewModel() {

    val todayBookedPublicClasses = MutableLiveData<List<PublicClassBean>>()
    private val myClassList = MutableLiveData<List<ClassListBean>>()
    private val disposables = CompositeDisposable()

    fun getMyClassList(): LiveData<List<ClassListBean>> = myClassList

    fun fetchTodayPublicClasses(skuId: Int) {
        // When the user is logged out, neither request starts and neither LiveData changes.
        if (!LoginChecker.isLogin()) return
        disposables.add(CourseApiClient.service().findToday(skuId, LoginChecker.getUserId().toInt()).payload()
            .subscribe({ classes ->
                todayBookedPublicClasses.value = classes.filter { it.state == 1 }
                fetchMyClasses()
            }, {
                // On failure the booked list keeps its previous value, but the class list is still
                // loaded.
                fetchMyClasses()
            }))
    }

    private fun fetchMyClasses() {
        ClassListModel().loadClassList(object : ResultCallBack {
            override fun successCallBack(data: Any?, totalPages: Int, isEnd: Boolean) {
                // Data that is not a list becomes an empty list, and any element that is not a
                // ClassListBean is dropped.
                myClassList.value = (data as? List<*>)?.filterIsInstance<ClassListBean>() ?: emptyList()
            }

            override fun noDataCallBack(status: Int, type: Boolean) {
                myClassList.value = emptyList()
            }

            // With no network, myClassList is left unchanged, so its observers receive nothing.
            override fun noNetCallBack(status: Int, type: Boolean) {}
        })
    }

    override fun onCleared() {
        disposables.clear()
    }
}
