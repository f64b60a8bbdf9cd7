package com.evdanix.duiba.luntan.reply.view

import io.reactivex.disposables.Disposable
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe

/** What ReplyPresenter reports to a reply screen. */
interface ReplyView {
    fun onSendReplySuccess()
    fun onSendReplyFailure()
    fun onReplyStateChanged(position: Int)
    fun showNoInfo(e: Throwable)
    fun showWrongState(e: Throwable)
    fun showNoNet(e: Throwable)
    fun addDisposable(d: Disposable)
    fun finishLoading()
    /** The replies of list position (null: none). */
    fun setReplyDatas(position: Int, list: List<TopicGeneralRelyMe>?)
}
