/*
 * Configures one placement: its ad type, timeouts, and its vendor ad units.
 */
package com.calvemex.godzillasdk.admanager.entity

/**
 * adTimeout must be given, while unitTimeout defaults to 0.
 */
data class PlacementConfig(
    var key: String,
    var adsType: String,
    var adTimeout: Int,
    var unitTimeout: Int = 0,
    var vendors: List<AdsInfo>
)
