package com.evdanix.onlineconfig.api

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import com.evdanix.onlineconfig.core.OnlineConfigManager

/**
 * The announcement set in the online config (keys "dialog_title" and "dialog_content"): a dialog for it
 * the first time a content is seen on this device, null otherwise.
 */
class DialogHelper private constructor() {
    companion object {
        private val instance = DialogHelper()

        fun getInstance(): DialogHelper = instance
    }

    fun createDialog(activity: Activity): Dialog? {
        val config = OnlineConfigManager.getInstance()
        val content = config.getConfig(activity, "dialog_content")
        if (content.isEmpty()) return null
        val prefs = activity.applicationContext.getSharedPreferences("online_config_dialog", Context.MODE_PRIVATE)
        if (prefs.getString("shown", null) == content) return null
        prefs.edit().putString("shown", content).apply()
        return AlertDialog.Builder(activity)
            .setTitle(config.getConfig(activity, "dialog_title"))
            .setMessage(content)
            .setPositiveButton("知道了", null)
            .create()
    }
}
