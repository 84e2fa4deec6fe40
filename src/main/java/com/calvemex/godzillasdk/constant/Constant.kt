/*
 * Internal constants holding the SDK's log tag and its version string.
 */
package com.calvemex.godzillasdk.constant

internal object Constant {
    const val GODZILLA_TAG = "godzilla"
    const val SDK_VERSION = "1.0.0"
}
