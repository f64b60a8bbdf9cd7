package com.evdanix.duiba.duiabang_core.bean

/** A forum advertisement (banner) as the server sends it; posted on the bus when tapped. */
class HottestAdvertiseInfo {
    var id: Int = 0
    var adType: Int = 0
    var slogan: String? = null
    var adVal: String? = null
    var adImgUrl: String? = null
}
