/*
 * Delivers a loaded AppConfig, or a failure code and optional message, which is ignored by
 * default.
 */
package com.calvemex.godzillasdk.callback

import com.calvemex.godzillasdk.admanager.entity.AppConfig

interface AppConfigCallback {
    fun onSuccess(appConfig: AppConfig)
    fun onFail(code: Int, msg: String?){}
}
