/*
 * Internal listener that receives a statistics event name with a read-only parameter map.
 */
package com.calvemex.godzillasdk.callback

internal interface StatisticsCallback {
    fun onStatistics(event: String, map: Map<String, Any>)
}
