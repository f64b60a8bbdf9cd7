package com.android.duia.courses.model

/** A course goods (commodity) row as /commodity/commodityListByCourseType sends it. */
class CourseGoodsBean {
    var id: Int = 0
    var name: String? = null
    var coverUrl: String? = null
    var price: Double = 0.0
    var buyNum: Int = 0
    var courseType: Int = 0
    var special: Boolean = false
}
