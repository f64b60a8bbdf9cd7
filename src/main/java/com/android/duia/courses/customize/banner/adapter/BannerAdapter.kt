package com.android.duia.courses.customize.banner.adapter

import androidx.recyclerview.widget.RecyclerView

/** The course banners' adapter base: the youth banner library's BannerAdapter (set on a com.youth.banner.Banner). */
abstract class BannerAdapter<T, VH : RecyclerView.ViewHolder>(datas: List<T>) :
    com.youth.banner.adapter.BannerAdapter<T, VH>(datas)
