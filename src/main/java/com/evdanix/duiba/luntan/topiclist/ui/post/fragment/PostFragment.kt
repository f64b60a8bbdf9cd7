/*
 * Reuses TopicListFragment with FILTER_MINE, which makes TopicListModelImpl send POST_PERSON_UID
 * instead of the signed-in user's id.
 */
package com.evdanix.duiba.luntan.topiclist.ui.post.fragment

import com.evdanix.duiba.luntan.api.TopicConstants
import com.evdanix.duiba.luntan.topiclist.view.TopicListFragment

/** The topics UserHelper.POST_PERSON_UID posted. */
class PostFragment : TopicListFragment() {
    override fun getFilter(): String = TopicConstants.FILTER_MINE
}
