package com.evdanix.duiba.luntan.topicdetail.view

import android.webkit.JavascriptInterface
import com.badoo.mobile.util.WeakHandler

/**
 * "supportJs" in the topic page. The page's replyList()/replyListAgain() report back through
 * replyListLoaded with the paging state (st, mid) of the next request; calls come on a JS thread
 * and are handed to the main thread through handler.
 */
class TopicDetailJsInterface(private val activity: TopicDetailActivity, private val handler: WeakHandler) {

    var mReplyListMid: Long = DEFAULT_REPLY_LIST_MID
    var mReplyListSt: String = "0"

    @JavascriptInterface
    fun replyListLoaded(st: String?, mid: Long, hasMore: Boolean) {
        handler.post(Runnable {
            mReplyListSt = st ?: "0"
            mReplyListMid = mid
            activity.setLoadingMore(false)
            if (!hasMore) activity.finishLoadMore(false)
            activity.stopRefresh()
        })
    }

    /** A topic linked from the page. */
    @JavascriptInterface
    fun openTopic(topicId: Long, topicTypeName: String?) {
        handler.post(Runnable { TopicDetailActivity.start(activity, topicId, topicTypeName ?: "") })
    }

    companion object {
        const val DEFAULT_REPLY_LIST_MID = -1L
        const val REPLY_LIST_ROWS = 20
    }
}
