/*
 * Reuses TopicListFragment with its filter fixed to FILTER_COLLECT, ignoring any filter argument.
 * The base class registers the fragment with EventBus, so the subscriber below receives events.
 */
package com.evdanix.duiba.luntan.topiclist.ui.collect.fragment

import com.evdanix.duiba.luntan.api.TopicConstants
import com.evdanix.duiba.luntan.topiclist.entity.EventBusCancelCollectSuccess
import com.evdanix.duiba.luntan.topiclist.view.TopicListFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The topics the signed-in user collected; a cancelled collect reloads it. */
class MyCollectFragment : TopicListFragment() {
    override fun getFilter(): String = TopicConstants.FILTER_COLLECT

    /**
     * This runs on the main thread because refresh rewrites the rows. Reloading from page one
     * drops the uncollected topic rather than searching for its row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCollectCancelled(event: EventBusCancelCollectSuccess) {
        refresh()
    }
}
