package com.example.ad_banner

/**
 * How the banner loads its images: width/height ratio (-1 when the layout sizes it) and the
 * placeholder drawable.
 */
class BannerConfig(val ratio: Float, val placeholder: Int)
