/*
 * Reports a preload result per placement with its ads type and a possibly null AdsInfo; failure
 * does nothing by default.
 */
package com.calvemex.godzillasdk.callback

import com.calvemex.godzillasdk.admanager.entity.AdsInfo

interface PreloadCallback {
    fun onSuccess(placementType: String, adsType: String, adsInfo: AdsInfo?)
    fun onFail(code: Int, msg: String?, placementType: String) {}
}
