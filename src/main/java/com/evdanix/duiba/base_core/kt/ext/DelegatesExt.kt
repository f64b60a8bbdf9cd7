/*
 * Supplies property delegates that store values in the private SharedPreferences file
 * duiba_base_core under the given key. Reads pick the getter from the runtime type of default, and
 * writes pick the putter from the runtime type of the value. Only Boolean, Int, Long, Float and
 * String are handled; any other type, including a null default or value, throws
 * IllegalArgumentException.
 */
package com.evdanix.duiba.base_core.kt.ext

import android.content.Context
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object DelegatesExt {
    /** A property kept in SharedPreferences under name. */
    fun <T> preference(context: Context, name: String, default: T): ReadWriteProperty<Any?, T> = Preference(context, name, default)

    private class Preference<T>(private val context: Context, private val name: String, private val default: T) : ReadWriteProperty<Any?, T> {
        // Opened on the first read or write, not when the delegate is made.
        private val prefs by lazy { context.getSharedPreferences("duiba_base_core", Context.MODE_PRIVATE) }

        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: Any?, property: KProperty<*>): T = with(prefs) {
            when (default) {
                is Boolean -> getBoolean(name, default)
                is Int -> getInt(name, default)
                is Long -> getLong(name, default)
                is Float -> getFloat(name, default)
                is String -> getString(name, default)
                else -> throw IllegalArgumentException("unsupported preference type")
            } as T
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            with(prefs.edit()) {
                // apply writes to disk in the background, but a read right after already sees the
                // new value.
                when (value) {
                    is Boolean -> putBoolean(name, value)
                    is Int -> putInt(name, value)
                    is Long -> putLong(name, value)
                    is Float -> putFloat(name, value)
                    is String -> putString(name, value)
                    else -> throw IllegalArgumentException("unsupported preference type")
                }.apply()
            }
        }
    }
}
