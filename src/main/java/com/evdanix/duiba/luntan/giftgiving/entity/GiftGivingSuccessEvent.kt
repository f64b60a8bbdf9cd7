package com.evdanix.duiba.luntan.giftgiving.entity

/** Posted after a gift was given to a topic. */
class GiftGivingSuccessEvent(val topicId: Long, val giftId: Int)
