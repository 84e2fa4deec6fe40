/*
 * Common request body whose fields are copied from AppConfigManager and Constant when each
 * instance is constructed, so a request keeps the values current at its creation.
 */
package com.calvemex.godzillasdk.net.entity

import com.calvemex.godzillasdk.admanager.helper.AppConfigManager
import com.calvemex.godzillasdk.constant.Constant
import com.calvemex.godzillasdk.net.BaseReq

open class HttpBaseReq : BaseReq() {
    /**
     * Reassigning a field changes only this request, not AppConfigManager.
     */
    var appId: String = AppConfigManager.appId
    var channel: String = AppConfigManager.channel
    /**
     * The SDK's fixed version, unlike the other fields.
     */
    var sdkVersion: String = Constant.SDK_VERSION
    var appVersion: String = AppConfigManager.appVersion
    var sysVersion: String = AppConfigManager.sysVersion
    var lang: String = AppConfigManager.lang
    var uid: String = AppConfigManager.uid
}
