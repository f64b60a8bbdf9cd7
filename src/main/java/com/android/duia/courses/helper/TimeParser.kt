/*
 * Turns an hour:minute string into milliseconds since midnight, returning 0 for null, colon-less
 * or non-numeric input.
 */
package com.android.duia.courses.helper

class TimeParser {

    companion object {

        // Converts an "HH:mm" string to milliseconds
        fun parseTimeToMillis(time: String?): Long {
            if (time == null) {
                return 0
            }

            val split = time.split(":");

            if (split.size <= 1) {
                return 0
            }

            var hour = 0
            var minute = 0;
            try {
                hour = split[0].toInt()
                minute = split[1].toInt()
            } catch (e: NumberFormatException) {
                return 0
            }
            // Parts after the second are ignored. E.g. 09:30 gives 32,400,000 + 1,800,000 =
            // 34,200,000.
            return (hour * 60 * 60 * 1000 + minute * 60 * 1000).toLong()
        }

    }
}
