/*
 * Signals plain success or failure; implementers may skip onFail, whose default does nothing.
 */
package com.calvemex.godzillasdk.callback

interface NormalCallback {
    fun onSuccess()
    fun onFail(code: Int, msg: String?) {}
}
