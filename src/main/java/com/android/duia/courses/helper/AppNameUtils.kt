/*
 * Looks up the label resource declared for the app's own package and returns that string, or null
 * when context is null or any step throws.
 */
package com.android.duia.courses.helper

import android.content.Context

class AppNameUtils {

    companion object {

        fun getAppName(context: Context?): String? {
            return try {
                context ?: return null
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                val labelRes = packageInfo.applicationInfo.labelRes
                context.resources.getString(labelRes)
            } catch (e: Exception) {
                null
            }
        }

    }

}
