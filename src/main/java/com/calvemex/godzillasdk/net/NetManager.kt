/*
 * Posts a fresh HttpBaseReq to a fixed path joined to mBaseURL to fetch the app, ads or wall
 * configuration, then passes the outcome to the given Response. mBaseURL starts empty and is read
 * on each call, so set it first or only the bare path is posted.
 */
package com.calvemex.godzillasdk.net

import com.calvemex.godzillasdk.admanager.entity.AdsConfig
import com.calvemex.godzillasdk.admanager.entity.AppConfig
import com.calvemex.godzillasdk.admanager.entity.WallConfigList
import com.calvemex.godzillasdk.net.entity.HttpBaseReq

object NetManager {

    private const val APP_CONFIG = "/api/v1/getAppConfig"
    private const val ADS_CONFIG = "/api/v1/getAdsConfig"
    private const val WALL_CONFIG = "/api/v1/getWallConfig"

    var mBaseURL: String = ""

    fun setBaseUrl(url: String) {
        mBaseURL = url
    }

    fun getAppConfig(callback: Response<AppConfig>) {
        // Each call builds a new request, so it carries the AppConfigManager values current at
        // that moment.
        Api.postJson<AppConfig>(mBaseURL + APP_CONFIG, HttpBaseReq(), callback)
    }

    fun getAdsConfig(callback: Response<AdsConfig>) {
        Api.postJson<AdsConfig>(mBaseURL + ADS_CONFIG, HttpBaseReq(), callback)
    }

    fun getWallConfig(callback: Response<WallConfigList>) {
        Api.postJson<WallConfigList>(mBaseURL + WALL_CONFIG, HttpBaseReq(), callback)
    }

}
