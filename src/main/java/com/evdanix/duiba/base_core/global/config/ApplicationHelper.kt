/*
 * Keeps one shared Context, preferring the given context's application context.
 */
package com.evdanix.duiba.base_core.global.config

import android.content.Context

class ApplicationHelper {
    companion object {
        var mAppContext: Context? = null
            set(value) { field = value?.applicationContext ?: value }
    }
}
