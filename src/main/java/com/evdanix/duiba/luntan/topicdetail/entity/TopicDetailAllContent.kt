package com.evdanix.duiba.luntan.topicdetail.entity

/** A topic's detail as the server sends it (numbers and flags as text). */
class TopicDetailAllContent {
    var id: String? = null
    var title: String? = null
    var topicContent: String? = null
    var topicCreator: String? = null
    var viewNum: String? = null
    var replyNum: String? = null
    var upNum: String? = null
    var isPraise: String? = null
    var isCollect: String? = null
    var isJoin: String? = null
    /** "1": replies are open. */
    var replyStatus: String? = null
}
