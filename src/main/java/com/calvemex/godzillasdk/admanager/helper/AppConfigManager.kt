/*
 * Holds app-wide identity and version strings in a singleton; init fills them from the caller's
 * arguments and from Utils reading the Context, and every field stays empty until init runs.
 */
package com.calvemex.godzillasdk.admanager.helper

import android.content.Context
import com.calvemex.godzillasdk.helper.Utils

object AppConfigManager {

    // App Config
    var appId = ""
    var channel = ""
    var uid = ""
    var appVersion = ""
    var sysVersion = ""
    var packageName = ""
    var lang = ""


    fun init(appId: String, channel: String, uid: String, context: Context) {
        this.appId = appId
        this.channel = channel

        appVersion = Utils.getVerName(context)
        packageName = Utils.getPackageName(context)
        sysVersion = Utils.sysVersion

        this.uid = uid
        // An empty uid falls back to Utils.deviceId, so callers can pass no user id.
        if (uid.isEmpty()) {
            this.uid = Utils.deviceId
        }
    }

}
