package com.evdanix.duiba.luntan.cache

import androidx.collection.ArrayMap

/** Pictures seen in topic pages: for each topic id, picture index -> url (kept while the app runs). */
object TopicPicCache {
    private var topicPicMaps: MutableMap<Long, ArrayMap<Long, String>>? = null

    fun init() {
        if (topicPicMaps == null) topicPicMaps = HashMap()
    }

    fun getTopicPicMaps(): MutableMap<Long, ArrayMap<Long, String>> {
        init()
        return topicPicMaps!!
    }
}
