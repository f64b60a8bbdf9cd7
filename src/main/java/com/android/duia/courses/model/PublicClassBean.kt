package com.android.duia.courses.model

/**
 * A public (open) class as /live/findRecent sends it. states: 0 not started, 1 live, 2 replay;
 * state 1: the user booked it. startDate is the day (epoch ms), startTime/endTime "HH:mm".
 * isGroup rows are the list's date headers, made locally.
 */
class PublicClassBean {
    var id: Int = 0
    var skuId: Int = 0
    var title: String? = null
    var startDate: Long = 0
    var startTime: String? = null
    var endTime: String? = null
    var subscribeNum: Int = 0
    var teacherName: String? = null
    var teacherOriImg: String? = null
    var states: Int = 0
    var state: Int = 0
    var liveId: String? = null
    var appointment: Boolean = false
    @Transient var isGroup: Boolean = false
}
