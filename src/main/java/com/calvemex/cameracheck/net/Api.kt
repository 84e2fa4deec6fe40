/*
 * Keeps one mutable base URL in a singleton, which setBaseUrl replaces.
 */
package com.calvemex.cameracheck.net

object Api {

    var mBaseURL: String = ""

    fun setBaseUrl(url: String) {
        Api.mBaseURL = url
    }
}
