/*
 * Mutable value holder pairing a dataString with an integer count; equality compares both.
 */
package com.calvemex.godzillasdk.admanager.entity

data class WallTaskInfo(
    var dataString: String,
    var count: Int
)
