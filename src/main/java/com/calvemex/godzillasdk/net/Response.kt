/*
 * Receives a request's outcome; onError does nothing by default, so implementers must supply only
 * onResult.
 */
package com.calvemex.godzillasdk.net

interface Response<T> {
    fun onError(code: Int, msg: String){}
    fun onResult(data: T)
}
