package com.evdanix.duiba.luntan.topiclist.view

import com.evdanix.duiba.luntan.api.TopicConstants

class TopicListUtils {
    companion object {
        /** The filter that lists a label's topics (FiltrateSearchResultActivity). */
        fun getFilter(): String = TopicConstants.FILTER_LABEL
    }
}
