package com.android.duia.courses.helper

import java.util.Calendar

class WeekFormatter {
    companion object {
        private val WEEK_DAYS = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

        /** The weekday of calendar, "周一" .. "周日". */
        fun format(calendar: Calendar): String = WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1]
    }
}
