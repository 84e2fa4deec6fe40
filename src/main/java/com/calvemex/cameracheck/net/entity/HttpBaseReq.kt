/*
 * Serves as the base for request bodies: the constructor stamps the local time and sets key to
 * Utils.MD5 of "appid:device:timestamp", and toJson calls genSign before Gson serializes every
 * field.
 */
package com.calvemex.cameracheck.net.entity

import com.google.gson.Gson
import com.calvemex.godzillasdk.helper.Utils
import java.text.SimpleDateFormat
import java.util.Date

open class HttpBaseReq {
    var timestamp: String = ""
    var key:String = ""
    var appid: String = "1000"
    var device: String = "23434334"

    constructor() {
        val currentTime = Date()
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        timestamp = sdf.format(currentTime)
        // The key uses the default appid and device, so changing either later leaves key
        // unchanged.
        key = Utils.MD5("${appid}:${device}:${timestamp}")
    }

    open fun genSign(): String {
        return ""
    }

    open fun toJson(): String {
        this.genSign()
        val gson = Gson()
        val json = gson.toJson(this)

        return json
    }
}
