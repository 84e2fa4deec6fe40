/*
 * Holds one wall entry as mutable properties; nullable properties still need arguments, since only
 * score has a default, an empty list.
 */
package com.calvemex.godzillasdk.admanager.entity

data class WallConfig(
    var id: String,
    var placement: String,
    var type: String,
    var title: String?,
    var detail: String?,
    var icon: String?,
    var url: String?,
    var time: Int?,
    var count: Int?,
    var score: MutableList<Int> = mutableListOf(),
    var order: Int?,
)
