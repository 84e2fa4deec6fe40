/*
 * Delivers a WallConfigList on success; onFail has an empty default, so failures are dropped
 * unless it is overridden.
 */
package com.calvemex.godzillasdk.callback

import com.calvemex.godzillasdk.admanager.entity.WallConfigList

interface WallConfigCallback {
    fun onSuccess(wallConfigList: WallConfigList)
    fun onFail(code: Int, msg: String?) {}
}
