/*
 * Runs the topic page's server calls and hands the answers to TopicDetailView on the main thread.
 * Every request goes through onView, which binds it to the view's activity lifecycle and
 * subscribes on io. On error it shows a network toast unless the caller passes its own handler. A
 * detail load reaches the caller's listener only for state 0 with a body. Praise, collect and join
 * update the view on success, and praise and join also post an EventBus event.
 */
package com.evdanix.duiba.luntan.topicdetail.presenter

import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnCompleteListenner
import com.evdanix.duiba.luntan.api.LunTanApiClient
import com.evdanix.duiba.luntan.topicdetail.entity.TopicDetailAllContent
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailView
import com.evdanix.duiba.luntan.topiclist.entity.EventBusJoinHuoDongSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusZanSuccess
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/** The topic detail screen's server calls: detail, praise, collect, join, share report. */
class TopicDetailPresenter(private val view: TopicDetailView) {

    /**
     * No Disposable is kept. The lifecycle binding is what ends a pending request early, so
     * answers after the activity's end are not delivered.
     */
    private fun <T> Observable<T>.onView(onNext: (T) -> Unit, onError: (Throwable) -> Unit = { view.showMessage("网络不给力") }) {
        compose(view.getActivity().bindToLifecycle<T>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onNext(it) }, { onError(it) })
    }

    fun getTopicDetail(listener: OnCompleteListenner<TopicDetailAllContent>) {
        deliver(LunTanApiClient.getService().getTopicDetail(UserHelper.USERID, view.getTopicId()), listener)
    }

    fun getExeTiTopicDetail(listener: OnCompleteListenner<TopicDetailAllContent>) {
        deliver(LunTanApiClient.getService().getExeTiTopicDetail(UserHelper.USERID, view.getTopicId()), listener)
    }

    private fun deliver(request: Observable<BaseModle<TopicDetailAllContent>>, listener: OnCompleteListenner<TopicDetailAllContent>) {
        request.onView({
            // A state-0 answer without resInfo counts as a failure and shows stateInfo or the
            // fallback text.
            if (it.state == 0 && it.resInfo != null) listener.onComplete(it.resInfo)
            else view.showMessage(it.stateInfo ?: "帖子加载失败")
        })
    }

    /** Praises the topic unless the user already did; the server answers the new count. */
    fun praise(isPraise: Boolean, upNum: Int) {
        // An already praised topic sends no request and only shows a message.
        if (isPraise) {
            view.showMessage("您已经赞过了")
            return
        }
        val topicId = view.getTopicId()
        LunTanApiClient.getService().praiseTopic(UserHelper.USERID, topicId).onView({
            val info = it.resInfo
            if (it.state == 0 && info != null) {
                // The count shown is the server's upNum rather than a local +1, so praises made
                // elsewhere meanwhile are included.
                view.onPraiseSuccess(info.upNum)
                view.updatePraiseUi(true, info.upNum)
                EventBus.getDefault().post(EventBusZanSuccess(topicId, info.upNum))
            } else view.showMessage(it.stateInfo ?: "点赞失败")
        })
    }

    /** Collects the topic, or cancels the collect when isCollect. */
    fun collect(isCollect: Boolean) {
        // The flag sent is the target state: isCollect true sends 0 to cancel, and false sends 1.
        // On success the stored flag and the icon both flip. For example, isCollect false leads to
        // setCollect(true), updateCollectUi(true) and "收藏成功".
        LunTanApiClient.getService().collectTopic(UserHelper.USERID, view.getTopicId(), if (isCollect) 0 else 1).onView({
            if (it.state == 0) {
                view.setCollect(!isCollect)
                view.updateCollectUi(!isCollect)
                view.showMessage(if (isCollect) "已取消收藏" else "收藏成功")
            } else view.showMessage(it.stateInfo ?: "收藏失败")
        })
    }

    /** Joins the activity topic unless already joined, then reloads the page. */
    fun joinActivity(isJoin: Boolean) {
        if (isJoin) {
            view.showMessage("您已经加入该活动")
            return
        }
        val topicId = view.getTopicId()
        LunTanApiClient.getService().joinActivity(UserHelper.USERID, topicId).onView({
            if (it.state == 0) {
                // The event is posted with 1 and the topic id before the page reloads to show the
                // joined state.
                EventBus.getDefault().post(EventBusJoinHuoDongSuccess(1, topicId))
                view.reLoadWapPage()
            } else view.showMessage(it.stateInfo ?: "加入活动失败")
        })
    }

    /** Tells the server the topic was shared (type 1: shared from the detail page). */
    fun reportShare(topicId: Long, userId: String, type: Int) {
        // Both handlers are empty, so a failed share report shows nothing, not even the default
        // network toast.
        LunTanApiClient.getService().reportShare(topicId, userId, type).onView({}, {})
    }
}
