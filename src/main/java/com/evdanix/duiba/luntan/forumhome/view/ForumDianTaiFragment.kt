/*
 * A topic list that differs from TopicListFragment only in the filter it asks for, FILTER_DIANTAI.
 */
package com.evdanix.duiba.luntan.forumhome.view

import com.evdanix.duiba.luntan.api.TopicConstants
import com.evdanix.duiba.luntan.topiclist.view.TopicListFragment

/** The group's radio (电台) topics. */
class ForumDianTaiFragment : TopicListFragment() {
    override fun getFilter(): String = TopicConstants.FILTER_DIANTAI
}
