package com.evdanix.duiba.luntan.topicdetail

import android.net.Uri

/** Reads forum topic page URLs (TopicUrlBuilder's): the topic id, and whether it is a special topic. */
class TopicUrlParser {

    /** The tid of a forum topic page, or -1 when the url is none. */
    fun parseTopicId(url: String?): Long {
        if (url.isNullOrEmpty() || !url.contains("/topic/")) return -1
        return try {
            Uri.parse(url).getQueryParameter("tid")?.toLong() ?: -1
        } catch (e: Exception) {
            -1
        }
    }

    fun isSpecialTopic(url: String?): Boolean = url?.contains("/topic/special") == true
}
