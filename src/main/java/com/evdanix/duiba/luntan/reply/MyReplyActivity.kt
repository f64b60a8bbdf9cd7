/*
 * Shows the replies made to the current user. The activity only wires the back button and adds
 * RepliesFragment once. The fragment builds a ReplyPresenter over the ReplyListView, asks it to
 * load the replies, and serves as its ReplyView. Tapping an unread reply asks the server to mark
 * it read and opens its topic at once, without waiting for that answer. onReplyStateChanged then
 * sets the local state to 1 and redraws the row.
 */
package com.evdanix.duiba.luntan.reply

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.evdanix.duiabang.reply.ReplyPresenter
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.utils.ClickUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.reply.view.ReplyListView
import com.evdanix.duiba.luntan.reply.view.ReplyView
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** Replies to me: lists them; opening one marks it read and opens its topic. */
class MyReplyActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.lt_activity_my_reply

    override fun initViews() {
        ClickUtils.setOnClick(findViewById(R.id.lt_my_reply_back_itv), this)
    }

    override fun loadData() {
        // The fragment is added only when the container is empty, which avoids a duplicate after
        // the activity is recreated with saved state.
        if (supportFragmentManager.findFragmentById(R.id.lt_my_reply_container) == null) {
            supportFragmentManager.beginTransaction().add(R.id.lt_my_reply_container, RepliesFragment()).commitAllowingStateLoss()
        }
    }

    override fun click(v: View) {
        if (v.id == R.id.lt_my_reply_back_itv) finish()
    }

    class RepliesFragment : RxFragment(), ReplyView, ReplyListView.OnReplyClickListener {

        private var presenter: ReplyPresenter? = null
        private val disposables = CompositeDisposable()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.lt_fragment_my_reply, container, false)

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            view.findViewById<ReplyListView>(R.id.lt_my_reply_list).onReplyClickListener = this
            presenter = ReplyPresenter(view.context, this, view.findViewById(R.id.lt_my_reply_list))
            presenter?.loadTopicReplies(0, 0L, 0L, -1, 0)
        }

        override fun onReplyClick(position: Int, reply: TopicGeneralRelyMe) {
            // Only replies with state 0 are sent with new state 1. The topic opens whether or not
            // that call succeeds.
            if (reply.state == 0) presenter?.updateReplyState(position, reply.id, 1, this)
            TopicDetailActivity.start(requireContext(), reply.topicId)
        }

        private fun list(): ReplyListView? = view?.findViewById(R.id.lt_my_reply_list)

        private fun toast(text: String) { context?.let { Toast.makeText(it, text, Toast.LENGTH_SHORT).show() } }

        override fun onSendReplySuccess() = toast("回复成功")
        override fun onSendReplyFailure() = toast("回复失败")

        override fun onReplyStateChanged(position: Int) {
            // getReply returns null for a position no longer in the list, and then the state stays
            // as it is. notifyReplyChanged redraws the row so its content loses the bold.
            list()?.getReply(position)?.state = 1
            list()?.notifyReplyChanged(position)
        }

        override fun showNoInfo(e: Throwable) = toast("暂无回复")
        override fun showWrongState(e: Throwable) = toast(e.message ?: "请求失败")
        override fun showNoNet(e: Throwable) = toast("网络不给力")
        /**
         * Requests handed over by the presenter are kept here and cleared in onDestroyView, so
         * their answers do not reach a destroyed view.
         */
        override fun addDisposable(d: Disposable) { disposables.add(d) }

        override fun finishLoading() {}

        /**
         * Here list() is the view lookup and list is the parameter. position is not used. The
         * empty text shows for both a null list and an empty one.
         */
        override fun setReplyDatas(position: Int, list: List<TopicGeneralRelyMe>?) {
            list()?.setReplies(list)
            view?.findViewById<TextView>(R.id.lt_my_reply_empty_tv)?.visibility = if (list.isNullOrEmpty()) View.VISIBLE else View.GONE
        }

        override fun onDestroyView() {
            disposables.clear()
            super.onDestroyView()
        }
    }
}
