/*
 * Sends the signed-in user's reply requests through LunTanApiClient's service, passing
 * UserHelper.USERID as read at call time. Each request runs on the io scheduler and hands its
 * result to the observer on the main thread. Each is bound to the fragment's lifecycle, so it
 * stops delivering once that lifecycle ends.
 */
package com.evdanix.duiabang.reply.model

import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.luntan.api.LunTanApiClient
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The reply calls of the signed-in user, bound to the fragment's lifecycle. */
class ReplyModel {

    fun submitReply(replyId: Int, context: RxFragment, observer: ApiObserver<BaseModleNoinfo>) {
        LunTanApiClient.getService().submitReply(UserHelper.USERID, replyId)
            .compose(context.bindToLifecycle<BaseModleNoinfo>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /** finish 1 marks the reply as handled (read). */
    fun updateReplyState(replyId: Int, finish: Int, rxFragment: RxFragment, observer: ApiObserver<BaseModleNoinfo>) {
        // finish is passed to the server unchanged; no value is checked here.
        LunTanApiClient.getService().updateReplyState(UserHelper.USERID, replyId, finish)
            .compose(rxFragment.bindToLifecycle<BaseModleNoinfo>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
