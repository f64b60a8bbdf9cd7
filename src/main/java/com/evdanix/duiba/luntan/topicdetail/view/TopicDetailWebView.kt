package com.evdanix.duiba.luntan.topicdetail.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

/** The topic page's web view; touches can be banned while an animation runs. */
class TopicDetailWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ScrollListennerWebView(context, attrs, defStyleAttr) {

    private var mIsBanTouchScreen = false

    fun setmIsBanTouchScreen(ban: Boolean) {
        mIsBanTouchScreen = ban
    }

    /** Whether the page can still scroll towards its top. */
    fun canScrollUp(): Boolean = scrollY > 0

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean = if (mIsBanTouchScreen) true else super.dispatchTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean = if (mIsBanTouchScreen) true else super.onTouchEvent(event)
}
