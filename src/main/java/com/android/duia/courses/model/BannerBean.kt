package com.android.duia.courses.model

/** A course-tab banner as /appBanner/findBannerList sends it (the same fields as an AdvertisingVo). */
class BannerBean {
    var id: Int = 0
    var title: String? = null
    var image: String? = null
    var type: Int = 0
    var typeContent: String? = null
    var sku: Int = 0
    var appType: Int = 0
    var position: Int = 0
}
