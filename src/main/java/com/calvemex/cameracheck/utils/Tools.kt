package com.calvemex.cameracheck.utils

import android.content.Context
import android.content.pm.ApplicationInfo

object Tools {
    /**
     * True when the installed app is debuggable.
     */
    fun isDebug(context: Context): Boolean {
        // Infix "and" binds tighter than "!=", so the flag is masked first and then compared with
        // 0.
        return context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }
}
