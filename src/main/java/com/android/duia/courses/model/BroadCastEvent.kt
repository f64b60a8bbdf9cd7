package com.android.duia.courses.model

/** Broadcasts the course tab sends to the app (design's SSXCourseReceiver / OpenCourseReceiver), and their keys. */
class BroadCastEvent {
    companion object {
        const val COURSE_NOTICE_ACTION = "COURSE_NOTICE_ACTION"
        const val COURSE_LOGIN_ACTION = "COURSE_LOGIN_ACTION"
        const val COURSE_EVENT_ACTION = "COURSE_EVENT_ACTION"
        const val OPEN_COURSE_SHARE_ACTION = "OPEN_COURSE_SHARE_ACTION"

        const val COURSE_BUNDLE_NAME = "COURSE_BUNDLE_NAME"
        const val COURSE_EVENT_TYPE = "COURSE_EVENT_TYPE"
        const val EVENT_TYPE_LIVE = 1
        const val EVENT_TYPE_GOODS = 3
        const val EVENT_TYPE_BANNER = 4
        const val COURSE_LIVE_EVENT = "COURSE_LIVE_EVENT"
        const val COURSE_JUMP_DETAIL = "COURSE_JUMP_DETAIL"
        const val COURSE_TYPE = "COURSE_TYPE"
        const val COURSE_JUMP_BANNER = "COURSE_JUMP_BANNER"
        const val COURSE_BANNER_POSITION = "COURSE_BANNER_POSITION"

        /** The key under which the reminders already raised for this user and sku are kept. */
        fun getCourseNoticeKey(userId: Int, skuId: Int): String = "COURSE_NOTICED_${userId}_$skuId"
    }
}
