package com.example.ad_banner

/**
 * App-wide settings of the ad banners: the click listener used when neither the parent fragment
 * nor the host handles a click.
 */
class ADBannerHelper private constructor() {
    var clickListener: IOnADClickListener? = null

    companion object {
        val instance: ADBannerHelper by lazy { ADBannerHelper() }
    }
}
