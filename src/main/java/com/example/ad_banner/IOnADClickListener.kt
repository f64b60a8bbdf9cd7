package com.example.ad_banner

import com.example.ad_banner.model.AdInfoWrapper

interface IOnADClickListener {
    /** true when the click was handled, so later listeners are skipped. */
    fun onADClick(ad: AdInfoWrapper): Boolean
}
