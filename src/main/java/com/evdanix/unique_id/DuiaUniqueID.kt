package com.evdanix.unique_id

import android.content.Context
import com.evdanix.tool_core.helper.AppContextHelper
import java.util.UUID

/**
 * A device id of this installation: made once (a random UUID) and kept in SharedPreferences.
 */
class DuiaUniqueID private constructor() {
    companion object {
        val INSTANCE: DuiaUniqueID by lazy { DuiaUniqueID() }
    }

    fun getUniqueID(): String {
        val context = AppContextHelper.getContext() ?: return ""
        val prefs = context.getSharedPreferences("duia_unique_id", Context.MODE_PRIVATE)
        return prefs.getString("id", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("id", it).apply() }
    }
}
