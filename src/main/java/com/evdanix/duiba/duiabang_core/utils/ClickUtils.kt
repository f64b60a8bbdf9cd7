package com.evdanix.duiba.duiabang_core.utils

import android.os.SystemClock
import android.view.View
import com.evdanix.duiba.duiabang_core.baseui.OnViewClickListener

object ClickUtils {
    private const val MIN_INTERVAL_MS = 500L

    /** Passes the view's clicks to listener, dropping a second click that comes within 500 ms. */
    @JvmStatic
    fun setOnClick(view: View?, listener: OnViewClickListener) {
        view ?: return
        var last = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - last >= MIN_INTERVAL_MS || last == 0L) {
                last = now
                listener.click(it)
            }
        }
    }
}
