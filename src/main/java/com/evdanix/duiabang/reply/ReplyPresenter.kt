/*
 * Connects the reply screens to the network models. ReplyModel sends a reply and changes a reply's
 * state, while a TopicListModelImpl fetches the replies for a topic. Each result is reported
 * through the optional ReplyView, so with a null view the callbacks run but nothing is shown.
 * Failures are sorted by getHttpApiFailureCause into no-info, wrong-state and no-network cases,
 * and each case has its own view method. Any other cause shows no message.
 */
package com.evdanix.duiabang.reply

import android.content.Context
import com.evdanix.duiabang.reply.model.ReplyModel
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.luntan.reply.view.ReplyListView
import com.evdanix.duiba.luntan.reply.view.ReplyView
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import com.evdanix.duiba.luntan.topiclist.model.TopicListModel
import com.evdanix.duiba.luntan.topiclist.model.TopicListModelImpl
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.disposables.Disposable

/**
 * replyModel defaults to a new ReplyModel when none is passed in. The topic model is always a
 * fresh TopicListModelImpl created in init.
 */
class ReplyPresenter(private val context: Context, view: ReplyView? = null, private val replyView: ReplyListView? = null,
                     replyModel: ReplyModel = ReplyModel()) {
    val view: ReplyView?
    private val replyModel: ReplyModel
    private val topicModel: TopicListModel?

    init {
        this.view = view
        this.replyModel = replyModel
        topicModel = TopicListModelImpl()
    }

    /**
     * 回复
     */
    fun submitReply(replyId: Int, context: RxFragment) {
        replyModel.submitReply(replyId, context,object :ApiObserver<BaseModleNoinfo>(true){
            override fun onSuccess(baseModule: BaseModleNoinfo) {
                view?.onSendReplySuccess()
            }

            override fun onFailure(noinfo: BaseModleNoinfo?, e: Throwable) {
                // The view hears onSendReplyFailure for every failure, before any cause-specific
                // message, so its send state is reset whatever the cause.
                view?.onSendReplyFailure()

                val httpApiFailureCause=e.getHttpApiFailureCause()
                if (httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_INFO) {
                    view?.showNoInfo(e)
                } else if (httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
                    view?.showWrongState(e)

                } else if (httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_NET) {
                    view?.showNoNet(e)

                }
            }

            // onComplete and onSubscribe are left empty here, so this request's Disposable is not
            // passed to the view, unlike in loadTopicReplies.
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }
        })
    }

    /**
     * 修改回复状态
     */
    fun updateReplyState(position: Int, replyId: Int, finish: Int, rxFragment: RxFragment) {
        // position is not sent with the request. It is only passed back to onReplyStateChanged so
        // the view knows which row changed.
        replyModel.updateReplyState(replyId, finish,rxFragment,object :ApiObserver<BaseModleNoinfo>(true){
            override fun onSuccess(baseModule: BaseModleNoinfo) {
                view?.onReplyStateChanged(position)
            }

            // Unlike submitReply, a failed state change sends no general failure callback. Only
            // the cause-specific method runs, if the cause matches one.
            override fun onFailure(noinfo: BaseModleNoinfo?, e: Throwable) {
                val httpApiFailureCause=e.getHttpApiFailureCause()
                if (httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_INFO) {
                    view?.showNoInfo(e)
                } else if (httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
                    view?.showWrongState(e)

                } else if (httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_NET) {
                    view?.showNoNet(e)

                }
            }

            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }
        })
    }

    /**
     * 获取回复列表
     */
    fun loadTopicReplies(position: Int, topicId: Long, points: Long, state: Int, setMessageType: Int) {
        // The four values are passed to getReplyMeList unchanged, and position is kept only to
        // label the result.
        topicModel?.getReplyMeList(topicId,points,state,setMessageType,object :OnHttpResponseListenner2<List<TopicGeneralRelyMe>>{
            override fun onSubscribe(d: Disposable) {
                // The subscription is handed to the view so it can be disposed along with the
                // view's other requests.
                view?.addDisposable(d)
            }

            override fun onSuccsess(list: List<TopicGeneralRelyMe>?) {
                view?.finishLoading()

                // position tells the view which item these replies belong to.
                view?.setReplyDatas(position,list!!)
            }

            // On failure the model may still return a list. If that list has items, it is shown
            // like a normal result and no error appears. Only an empty or missing list clears the
            // item with null and shows the cause.
            override fun onFailure(list: List<TopicGeneralRelyMe>?, e: Throwable) {
                view?.finishLoading()
                if (list == null || list.isEmpty()) {
                    view?.setReplyDatas(position,null)
                    val httpApiFailureCause=e.getHttpApiFailureCause()
                    if (httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_INFO) {
                        view?.showNoInfo(e)
                    } else if (httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
                        view?.showWrongState(e)

                    } else if (httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_NET) {
                        view?.showNoNet(e)

                    }
                } else {
                    view?.setReplyDatas(position,list)

                }
            }
        })
    }
}
