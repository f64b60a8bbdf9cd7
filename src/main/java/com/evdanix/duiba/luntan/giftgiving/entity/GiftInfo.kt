package com.evdanix.duiba.luntan.giftgiving.entity

/** A gift that can be given to a topic. */
class GiftInfo {
    var id: Int = 0
    var name: String? = null
    var price: Int = 0
}
