/*
 * Turns the integer isPraise and isCollect flags into booleans. Only 1 counts as praised or
 * collected, so 0 and any other value read as not.
 */
package com.evdanix.duiba.luntan.topicdetail.entity

/** The meanings of a topic's isPraise / isCollect flags. */
class TopicDetailObject {
    companion object {
        const val IS_PRAISE_NO_PRAISE = 0
        const val IS_PRAISE_ALREADY_PRAISE = 1
        const val IS_COLLECT_NO_COLLECT = 0
        const val IS_COLLECT_ALREADY_COLLECT = 1

        fun isPraiseWithIsPraise(isPraise: Int): Boolean = isPraise == IS_PRAISE_ALREADY_PRAISE

        fun isCollectWithIsCollect(isCollect: Int): Boolean = isCollect == IS_COLLECT_ALREADY_COLLECT
    }
}
