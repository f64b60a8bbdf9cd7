package com.evdanix.duiba.luntan.util

/** A count as shown in the forum: 9999 stays, 12345 becomes "1.2万". */
class CountFormatter {
    fun format(count: Int): String {
        if (count < 10000) return count.toString()
        val tenThousands = count / 1000 / 10.0
        return (if (tenThousands % 1.0 == 0.0) tenThousands.toInt().toString() else String.format("%.1f", tenThousands)) + "万"
    }
}
