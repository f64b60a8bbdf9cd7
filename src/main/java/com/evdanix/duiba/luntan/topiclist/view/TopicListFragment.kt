/*
 * Loads a topic list page by page through TopicListModelImpl into a list shared with
 * TopicListAdapter, and drives a SmartRefreshLayout: pull-to-refresh asks for page 1, load-more
 * for page + 1. Each response goes to the listener in load, which replaces or appends rows,
 * records the page and calls finish to redraw and end the refresh state. The fragment stays
 * registered with EventBus from onCreate to onDestroy, and its subscribers either reload or patch
 * rows in place. Pending requests are disposed with the view.
 */
package com.evdanix.duiba.luntan.topiclist.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.api.TopicConstants
import com.evdanix.duiba.luntan.topiclist.entity.EventBusReplySuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusSendTopicSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusZanSuccess
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.model.TopicListModelImpl
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A paged, refreshable topic list of one filter (TopicConstants.FILTER_*, with the label's type and
 * value). Sending a topic refreshes it; praises and replies update the rows' counts.
 */
open class TopicListFragment : RxFragment() {

    /**
     * This list is owned here and shared with the adapter, so every change must be followed by
     * notifyDataSetChanged.
     */
    private val topics = ArrayList<TopicGeneral>()
    private val adapter = TopicListAdapter(topics)
    private val model = TopicListModelImpl()
    private val disposables = CompositeDisposable()
    /**
     * Holds the last page that loaded successfully; a failed load leaves it unchanged.
     */
    private var page = 1

    open fun getLayoutId(): Int = R.layout.lt_fragment_topic_list

    /**
     * Subclasses override this to fix the filter. Otherwise the argument from newInstance is used,
     * falling back to FILTER_ALL when there is none.
     */
    open fun getFilter(): String = arguments?.getString(KEY_FILTER) ?: TopicConstants.FILTER_ALL

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts until onDestroy, so events still arrive while the view is gone.
        // Anything that reaches the views goes through finish, which checks that the view exists.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.lt_topic_list_rv)
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        val refresh = view.findViewById<SmartRefreshLayout>(R.id.lt_topic_list_srl)
        // A refresh restarts at page 1, and the old rows are cleared when the response arrives,
        // not before.
        refresh.setOnRefreshListener { load(1) }
        // Load-more asks for the page after the last successful one; page itself changes only on
        // success.
        refresh.setOnLoadMoreListener { load(page + 1) }
        // The first page loads on every view creation, including when the view is rebuilt from the
        // back stack.
        load(1)
    }

    /** Reloads the first page. */
    fun refresh() = load(1)

    /**
     * The listener captures pageToLoad, so each of several overlapping responses is applied to the
     * page it asked for.
     */
    private fun load(pageToLoad: Int) {
        val args = arguments
        // With no arguments, as for subclasses that only override getFilter, the type is 0 and the
        // value is null.
        model.getTopicList(getFilter(), args?.getInt(KEY_TYPE) ?: 0, args?.getString(KEY_VALUE), pageToLoad,
            object : OnHttpResponseListenner2<List<TopicGeneral>> {
                override fun onSubscribe(d: Disposable) { disposables.add(d) }

                override fun onSuccsess(result: List<TopicGeneral>?) {
                    // Page 1 replaces the rows and any other page appends, so a refresh drops
                    // everything loaded before it.
                    if (pageToLoad == 1) topics.clear()
                    topics.addAll(result ?: emptyList())
                    page = pageToLoad
                    // A null result or a page shorter than PAGE_SIZE ends load-more. A full page
                    // keeps it open, so a list that is an exact multiple of PAGE_SIZE needs one
                    // more empty request before it ends.
                    finish(result == null || result.size < TopicConstants.PAGE_SIZE)
                }

                override fun onFailure(result: List<TopicGeneral>?, e: Throwable) {
                    // A failed first page empties the list so the empty view shows. A failed later
                    // page keeps the rows but stops load-more.
                    if (pageToLoad == 1) topics.clear()
                    finish(true)
                }
            })
    }

    private fun finish(noMore: Boolean) {
        // The view can be gone when a response arrives, for example after an event-triggered
        // refresh while the fragment sits on the back stack. The rows are then updated but nothing
        // is drawn.
        val root = view ?: return
        adapter.notifyDataSetChanged()
        val refresh = root.findViewById<SmartRefreshLayout>(R.id.lt_topic_list_srl)
        refresh.finishRefresh()
        // This is called after every response, including refreshes, with no delay and success
        // true. noMore tells SmartRefreshLayout whether to stop offering further pages.
        refresh.finishLoadMore(0, true, noMore)
        // The empty view follows the rows: it shows after an empty or failed first page and hides
        // once any row exists.
        root.findViewById<TextView>(R.id.lt_topic_list_empty_tv).visibility = if (topics.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * The event carries no topic to insert, so the whole list reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTopicSent(event: EventBusSendTopicSuccess) {
        refresh()
    }

    /**
     * Only the first loaded row with that id is patched, and its count is replaced by the one from
     * the event. Topics not loaded here are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onZan(event: EventBusZanSuccess) {
        topics.firstOrNull { it.id == event.topicId }?.let { it.upNum = event.newUpNum; adapter.notifyDataSetChanged() }
    }

    /**
     * This event carries no count, so the row's replyNum is raised locally; for example, 4 becomes
     * 5.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReply(event: EventBusReplySuccess) {
        topics.firstOrNull { it.id == event.topicId }?.let { it.replyNum++; adapter.notifyDataSetChanged() }
    }

    override fun onDestroyView() {
        // clear disposes every pending request but keeps the container usable, so a recreated view
        // can add new ones.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // This matches the register in onCreate; without it, EventBus would keep a reference to
        // the destroyed fragment.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        const val KEY_FILTER = "filter"
        const val KEY_TYPE = "type"
        const val KEY_VALUE = "value"

        /**
         * Passing the filter, type and value as arguments lets them survive the system recreating
         * the fragment, and load reads them back from there.
         */
        fun newInstance(filter: String, type: Int, value: String?): TopicListFragment {
            val fragment = TopicListFragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_FILTER, filter)
                putInt(KEY_TYPE, type)
                putString(KEY_VALUE, value)
            }
            return fragment
        }
    }
}
