/*
 * Reads and writes string sets in one private SharedPreferences file under caller-supplied keys.
 * apply writes asynchronously, and loading returns null for a key never saved.
 */
package com.android.duia.courses.helper

import android.content.Context
import kotlin.jvm.JvmStatic

class NoticeStore {

    companion object {
        @JvmStatic
        fun saveNoticeSet(context: Context, key: String, stringSet: Set<String>) {
            context.getSharedPreferences("SSX_COURSE_PRF", Context.MODE_PRIVATE)
                .edit().putStringSet(key, stringSet).apply()
        }

        @JvmStatic
        fun loadNoticeSet(context: Context, key: String): Set<String>? {
            return context.getSharedPreferences("SSX_COURSE_PRF", Context.MODE_PRIVATE)
                .getStringSet(key, null)
        }
    }
}
