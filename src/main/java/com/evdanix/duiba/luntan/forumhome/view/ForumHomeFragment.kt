/*
 * Builds the forum home page. It holds a pager with one topic list filtered by FILTER_ALL, a back
 * button that finishes the host activity, a button that opens the replies to the user, and a
 * send-topic button that sends signed-out users (USERID <= 0) to login. The fragment registers on
 * the default EventBus in onCreate and unregisters in onDestroy. vpAdapter exists only between
 * onViewCreated and onDestroyView, so callers must handle null.
 */
package com.evdanix.duiba.luntan.forumhome.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.luntan.LoginGuard
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.api.TopicConstants
import com.evdanix.duiba.luntan.reply.MyReplyActivity
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendTopicActivity
import com.evdanix.duiba.luntan.topiclist.view.TopicListFragment
import com.trello.rxlifecycle2.components.support.RxFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.EventBusException

/**
 * The forum home: the group's topics under a toolbar (back, replies to me) and a send-topic button.
 * A subclass with @Subscribe methods is on the EventBus while it lives.
 */
open class ForumHomeFragment : RxFragment() {

    /** The pages' adapter once the view exists. */
    var vpAdapter: ForumPagerAdapter? = null
        private set

    /** The context the fragment is shown in (its activity once attached). */
    fun getHostContext(): Context? = activity ?: context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering throws EventBusException when the class and its supertypes declare no
        // @Subscribe method, so this open class works both with and without subscribing
        // subclasses.
        try {
            EventBus.getDefault().register(this)
        } catch (e: EventBusException) {
            // no @Subscribe methods: nothing to receive
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.lt_forum_home_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pages = listOf(TopicListFragment.newInstance(TopicConstants.FILTER_ALL, 0, null))
        // Pages and titles pair by index, because the adapter reads titles[position] for
        // pages[position]. Both lists must have the same length.
        val adapter = ForumPagerAdapter(childFragmentManager, pages, listOf(getString(R.string.lt_forum_home_title)))
        vpAdapter = adapter
        view.findViewById<ViewPager>(R.id.lt_forum_home_fragment_vp).adapter = adapter
        view.findViewById<View>(R.id.lt_forum_home_fragment_toolbar_back_sdv).setOnClickListener { activity?.finish() }
        view.findViewById<View>(R.id.lt_forum_home_fragment_toolbar_message_itv).setOnClickListener {
            startActivity(Intent(it.context, MyReplyActivity::class.java))
        }
        view.findViewById<View>(R.id.lt_forum_home_fragment_send_topic_sdv).setOnClickListener {
            val host = activity ?: return@setOnClickListener
            // The tag string is passed to LoginGuard as it is. A signed-in user opens the send
            // screen with topic type 1.
            if (UserHelper.USERID <= 0) LoginGuard().toLogin(host, "r_bbs_sendtopic_register")
            else SendTopicActivity.start(host, 1)
        }
    }

    override fun onDestroyView() {
        // vpAdapter goes with the view, so code using it between onDestroyView and the next
        // onViewCreated sees null instead of pages of a dead view.
        vpAdapter = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // This pairs with the register in onCreate, so the fragment keeps receiving events while
        // only its view is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
