/*
 * Formats epoch milliseconds with the given pattern in the default locale and time zone, building
 * a new SimpleDateFormat on every call.
 */
package com.android.duia.courses.helper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic

class DateFormatter {

    companion object {

        @JvmStatic
        fun formatTime(time: Long, pattern: String): String {
            val date = Date(time)
            val simpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())
            return simpleDateFormat.format(date)
        }

    }
}
