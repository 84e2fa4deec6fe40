/*
 * Mutable value holder pairing a type string with an appId string; equality compares both.
 */
package com.calvemex.godzillasdk.admanager.entity

data class VendorInfo(
    var type: String,
    var appId: String
)
