package com.evdanix.duiba.base_core.kt.ext

/** The number this text holds, or defaultValue when it holds none (null, blank, not a number). */
fun String?.toIntNoException(defaultValue: Int = 0): Int =
    this?.trim()?.toIntOrNull() ?: this?.trim()?.toDoubleOrNull()?.toInt() ?: defaultValue

fun String?.toLongNoException(defaultValue: Long = 0L): Long =
    this?.trim()?.toLongOrNull() ?: this?.trim()?.toDoubleOrNull()?.toLong() ?: defaultValue
