package com.evdanix.duiba.luntan.api

object TopicConstants {
    /** Where a reply screen was opened from. */
    const val REPLY_FROM_DETAIL = 1
    const val REPLY_FROM_LIST = 2

    /** Topic list filters (LunTanApi.getTopicList). */
    const val FILTER_ALL = "all"
    const val FILTER_LABEL = "label"
    const val FILTER_DIANTAI = "diantai"
    const val FILTER_MINE = "mine"
    const val FILTER_COLLECT = "collect"

    const val PAGE_SIZE = 20
}
