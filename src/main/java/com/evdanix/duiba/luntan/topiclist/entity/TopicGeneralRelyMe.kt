package com.evdanix.duiba.luntan.topiclist.entity

/** A reply to the user's topic or reply; state 0 unread, 1 read. */
class TopicGeneralRelyMe {
    var id: Int = 0
    var topicId: Long = 0
    var topicTitle: String? = null
    var content: String? = null
    var replyUserName: String? = null
    var createTime: Long = 0
    var state: Int = 0
}
