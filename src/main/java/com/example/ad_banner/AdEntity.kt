package com.example.ad_banner

/**
 * One ad of a slot as the server sends it.
 */
class AdEntity {
    var id: Int = 0
    /** Place of the ad within its slot. */
    var order: Int = 0
    var position: Int = 0
    var title: String? = null
    var imageUrl: String? = null
    /** What a click opens (web page url, goods id, ...), read by the click listeners. */
    var type: Int = 0
    var linkUrl: String? = null

    override fun toString() = "AdEntity(id=$id, order=$order, title=$title, imageUrl=$imageUrl)"
}
