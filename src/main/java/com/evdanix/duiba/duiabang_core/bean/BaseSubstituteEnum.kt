package com.evdanix.duiba.duiabang_core.bean

/** What a screen shows in place of its content: no network, a failed load, or no data. */
enum class BaseSubstituteEnum(val message: String) {
    noNet("网络不给力，点击重试"),
    loadingFail("加载失败，点击重试"),
    noData("暂无内容")
}
