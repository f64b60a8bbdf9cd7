package com.evdanix.duiba.luntan.topicdetail.entity

/** The answer to a praise: the topic's new praise count. */
class PraiseTopicResInfo {
    var upNum: Int = 0
}
