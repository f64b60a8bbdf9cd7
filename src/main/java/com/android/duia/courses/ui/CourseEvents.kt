package com.android.duia.courses.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.duia.courses.model.BannerBean
import com.android.duia.courses.model.BroadCastEvent
import com.android.duia.courses.model.CourseGoodsBean
import com.android.duia.courses.model.PublicClassBean
import com.google.gson.Gson

/** The broadcasts through which the course tab asks the app to sign in, open a class, goods or banner, or share a booking. */
object CourseEvents {

    /** Local broadcasts, like CourseNotice's: the app registers its receivers with LocalBroadcastManager. */
    private fun send(context: Context, intent: Intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    private fun sendEvent(context: Context, bundle: Bundle) {
        send(context, Intent(BroadCastEvent.COURSE_EVENT_ACTION).putExtra(BroadCastEvent.COURSE_BUNDLE_NAME, bundle))
    }

    fun login(context: Context) = send(context, Intent(BroadCastEvent.COURSE_LOGIN_ACTION))

    fun openLive(context: Context, publicClass: PublicClassBean) = sendEvent(context, Bundle().apply {
        putInt(BroadCastEvent.COURSE_EVENT_TYPE, BroadCastEvent.EVENT_TYPE_LIVE)
        putString(BroadCastEvent.COURSE_LIVE_EVENT, Gson().toJson(publicClass))
    })

    fun openGoods(context: Context, goods: CourseGoodsBean) = sendEvent(context, Bundle().apply {
        putInt(BroadCastEvent.COURSE_EVENT_TYPE, BroadCastEvent.EVENT_TYPE_GOODS)
        putInt(BroadCastEvent.COURSE_JUMP_DETAIL, goods.id)
        putBoolean(BroadCastEvent.COURSE_TYPE, goods.special)
    })

    fun openBanner(context: Context, banner: BannerBean, position: Int) = sendEvent(context, Bundle().apply {
        putInt(BroadCastEvent.COURSE_EVENT_TYPE, BroadCastEvent.EVENT_TYPE_BANNER)
        putString(BroadCastEvent.COURSE_JUMP_BANNER, Gson().toJson(banner))
        putInt(BroadCastEvent.COURSE_BANNER_POSITION, position)
    })

    /** A class was booked: the app offers to share it. */
    fun shareBooking(context: Context, publicClass: PublicClassBean) = send(context, Intent(BroadCastEvent.OPEN_COURSE_SHARE_ACTION)
        .putExtra("opencourse_liveId", publicClass.id.toLong())
        .putExtra("opencourse_title", publicClass.title)
        .putExtra("opencourse_skuId", publicClass.skuId.toLong()))
}
