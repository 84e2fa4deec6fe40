/*
 * Logs once at init whether the app is debuggable, under the CameraCheck tag.
 */
package com.calvemex.cameracheck.utils

import android.content.Context
import android.util.Log

object LogUtils {
    const val TAG = "CameraCheck"

    fun init(context: Context) {
        Log.i(TAG, "log init, debug = ${Tools.isDebug(context)}")
    }
}
