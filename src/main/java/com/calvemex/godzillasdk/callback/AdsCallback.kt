/*
 * Reports an ad placement's outcome; only onSuccess must be implemented, while close and fail do
 * nothing by default.
 */
package com.calvemex.godzillasdk.callback

interface AdsCallback {
    fun onSuccess(placementType: String)
    fun onClose(placementType: String) {}
    fun onFail(code: Int, msg: String?, placementType: String) {}
}
