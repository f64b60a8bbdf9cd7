/*
 * Sends forum list requests and hands each outcome to an OnHttpResponseListenner2. Each public
 * call builds an Observable from LunTanApiClient's service and passes it to request. request runs
 * the call off the main thread and unwraps the BaseModle envelope into either onSuccsess or
 * onFailure. Subclasses add more lists through the same protected request, so every list shares
 * one threading and error scheme.
 */
package com.evdanix.duiba.luntan.topiclist.model

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.luntan.api.LunTanApiClient
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** Forum lists: a group's top topics and the replies to the user. Results come on the main thread. */
open class TopicListModel {

    /**
     * classId selects the group whose top topics are fetched, and the list reaches the listener
     * exactly as it comes in resInfo.
     */
    fun getTop3Topics(userId: Int, classId: Int, listener: OnHttpResponseListenner2<List<TopicGeneralTop3>>) {
        request(LunTanApiClient.getService().getTop3Topics(userId, classId), listener)
    }

    /** Replies to the signed-in user (topicId 0: on any topic; state -1: read or not). */
    fun getReplyMeList(topicId: Long, points: Long, state: Int, setMessageType: Int,
                       listener: OnHttpResponseListenner2<List<TopicGeneralRelyMe>>) {
        // The user id is read from UserHelper.USERID at each call rather than taken from the
        // caller, so the request always follows the current sign-in.
        request(LunTanApiClient.getService().getReplyMeList(UserHelper.USERID, topicId, points, state, setMessageType), listener)
    }

    /** A state other than 0 or a missing resInfo is a failure (HttpApiWrongState). */
    protected fun <T> request(call: Observable<BaseModle<T>>, listener: OnHttpResponseListenner2<T>) {
        // The network call runs on an io thread and every listener callback runs on the main
        // thread, so listeners may update views directly.
        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseModle<T>> {
                // The Disposable is handed to the listener, which lets a caller such as
                // TopicListFragment cancel the request when its view goes away.
                override fun onSubscribe(d: Disposable) = listener.onSubscribe(d)

                override fun onNext(t: BaseModle<T>) {
                    when {
                        // This check comes first, so a non-zero state fails even when resInfo
                        // holds data, and that data is still passed along as the failed result.
                        t.state != 0 -> listener.onFailure(t.resInfo, HttpApiWrongState(HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE, t.state, t.stateInfo))
                        // State 0 with a null resInfo also fails, this time with no result, so
                        // onSuccsess is only ever called with non-null data.
                        t.resInfo == null -> listener.onFailure(null, HttpApiWrongState(HttpApiWrongState.FAILURE_CAUSE_NO_INFO, t.state, t.stateInfo))
                        else -> listener.onSuccsess(t.resInfo)
                    }
                }

                // Network or parse errors arrive here and are reported as a failure with no
                // result.
                override fun onError(e: Throwable) = listener.onFailure(null, e)

                // Nothing is left to do here, because onNext or onError has already reported the
                // outcome.
                override fun onComplete() {}
            })
    }
}
