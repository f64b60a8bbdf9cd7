package com.evdanix.duiba.luntan.topicdetail.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** A web view that reports its scrolling, and whether it is at or has left the top edge. */
open class ScrollListennerWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    WebView(context, attrs, defStyleAttr) {

    interface ScrollListener {
        fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int)
        /** Scrolled back to the top edge. */
        fun onScrollToTop(l: Int, t: Int, oldl: Int, oldt: Int)
        /** Scrolled while away from the top edge. */
        fun onScrollFromTop(l: Int, t: Int, oldl: Int, oldt: Int)
    }

    private var scrollListener: ScrollListener? = null

    fun setOnScrollChangeListener(listener: ScrollListener?) {
        scrollListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        val listener = scrollListener ?: return
        listener.onScrollChanged(l, t, oldl, oldt)
        if (t <= 0) listener.onScrollToTop(l, t, oldl, oldt) else listener.onScrollFromTop(l, t, oldl, oldt)
    }
}
