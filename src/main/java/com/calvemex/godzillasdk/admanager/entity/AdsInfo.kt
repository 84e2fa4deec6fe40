/*
 * Describes one ad unit of a vendor with its parallel index, sequence index and cycle.
 */
package com.calvemex.godzillasdk.admanager.entity

data class AdsInfo(
    var unitId: String,
    var vendor: String,
    var parallelIndex: Int,
    var sequenceIndex: Int,
    var cycle: Int
)
