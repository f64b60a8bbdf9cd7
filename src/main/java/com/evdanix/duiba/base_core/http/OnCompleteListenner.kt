/*
 * Callback for a finished task; its result may be null.
 */
package com.evdanix.duiba.base_core.http

interface OnCompleteListenner<T> {
    fun onComplete(result: T?)
}
