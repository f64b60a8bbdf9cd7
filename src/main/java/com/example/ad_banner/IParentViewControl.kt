/*
 * Pair of callbacks for a parent view, one on show, one on hide.
 */
package com.example.ad_banner

interface IParentViewControl {
    fun onBannerShow()
    fun onBannerHide()
}
