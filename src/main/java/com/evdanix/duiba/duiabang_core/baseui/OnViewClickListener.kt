package com.evdanix.duiba.duiabang_core.baseui

import android.view.View

/** Receives the clicks that ClickUtils.setOnClick passes on. */
interface OnViewClickListener : BasePresenter {
    fun click(v: View)
}
