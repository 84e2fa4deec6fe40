/*
 * Pairs an ad type with its sequence value and times count.
 */
package com.calvemex.godzillasdk.admanager.entity

data class AdsTypeTactic(
    var adsType: String,
    var sequence: Int,
    var times: Int)
