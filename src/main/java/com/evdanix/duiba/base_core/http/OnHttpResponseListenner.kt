/*
 * Request callback: success with a nullable result, or failure with error.
 */
package com.evdanix.duiba.base_core.http

interface OnHttpResponseListenner<T> {
    fun onSuccsess(result: T?)
    fun onFailure(result: T?, e: Throwable)
}
