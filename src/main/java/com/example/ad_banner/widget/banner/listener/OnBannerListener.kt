/*
 * Callback receiving the index of the banner image that was clicked.
 */
package com.example.ad_banner.widget.banner.listener

interface OnBannerListener {
    fun onBannerClick(position: Int)
}
