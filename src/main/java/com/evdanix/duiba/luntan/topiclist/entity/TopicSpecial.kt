/*
 * Turns an activity topic's isJoin code into a boolean: only 1 means joined, while 0 or any other
 * value gives false.
 */
package com.evdanix.duiba.luntan.topiclist.entity

/** Flags of special (activity) topics. */
class TopicSpecial {
    companion object {
        const val IS_JOIN_NO_JOIN = 0
        const val IS_JOIN_ALREADY_JOIN = 1

        fun isJoinWithIsJoin(isJoin: Int): Boolean = isJoin == IS_JOIN_ALREADY_JOIN
    }
}
