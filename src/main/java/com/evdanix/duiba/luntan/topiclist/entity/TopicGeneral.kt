/*
 * Holds one row of a topic list as the forum list requests return it. TopicListAdapter shows its
 * text and counts, and EventBus handlers in TopicListFragment rewrite upNum and replyNum in place.
 */
package com.evdanix.duiba.luntan.topiclist.entity

/** A row of a topic list. */
class TopicGeneral {
    var id: Long = 0
    var title: String? = null
    var content: String? = null
    var topicTypeName: String? = null
    var userName: String? = null
    var createTime: Long = 0
    var replyNum: Int = 0
    var upNum: Int = 0
    var viewNum: Int = 0
    var picUrl: String? = null
}
