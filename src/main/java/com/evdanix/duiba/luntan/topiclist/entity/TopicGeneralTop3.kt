package com.evdanix.duiba.luntan.topiclist.entity

/** One of a group's top (pinned) topics. */
class TopicGeneralTop3 {
    var id: Long = 0
    var title: String? = null
    var topicTypeName: String? = null
    var replyNum: Int = 0
    var upNum: Int = 0
}
