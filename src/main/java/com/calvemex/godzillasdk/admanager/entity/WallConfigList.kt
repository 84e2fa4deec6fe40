/*
 * Wraps a mutable list of WallConfig entries, which starts empty by default.
 */
package com.calvemex.godzillasdk.admanager.entity

data class WallConfigList(
    var list: MutableList<WallConfig> = mutableListOf()
)
