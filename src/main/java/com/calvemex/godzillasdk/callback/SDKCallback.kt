/*
 * Host-facing callback for SDK init success or failure and for statistics events with a mutable
 * parameter map; all three methods are abstract.
 */
package com.calvemex.godzillasdk.callback

interface SDKCallback {
    fun onInitSuccess()
    fun onInitFail()
    fun onStatistics(event: String, param: MutableMap<String, Any>)
}
