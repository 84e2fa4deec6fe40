/*
 * Holds the SDK's global state in one object and passes app calls on to AdsManager and NetManager.
 * initSDK has to run first: it keeps the application context, the app's SDKCallback and the
 * release flag, then forces an ads-config fetch whose result becomes onInitSuccess or onInitFail.
 * One main-looper Handler carries every network reply, so AdsManager.init and the callbacks run on
 * the UI thread wherever the reply arrived. The show methods pass straight to AdsManager, while
 * statistics and log depend on what initSDK stored.
 */
package com.calvemex.godzillasdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.FrameLayout
import com.calvemex.godzillasdk.admanager.AdsManager
import com.calvemex.godzillasdk.admanager.entity.AdsConfig
import com.calvemex.godzillasdk.admanager.entity.WallConfigList
import com.calvemex.godzillasdk.admanager.helper.AppConfigManager
import com.calvemex.godzillasdk.admanager.helper.LocalStorageHelper
import com.calvemex.godzillasdk.callback.AdsCallback
import com.calvemex.godzillasdk.callback.NormalCallback
import com.calvemex.godzillasdk.callback.SDKCallback
import com.calvemex.godzillasdk.callback.WallConfigCallback
import com.calvemex.godzillasdk.constant.Constant
import com.calvemex.godzillasdk.net.Api
import com.calvemex.godzillasdk.net.NetManager
import com.calvemex.godzillasdk.net.Response

/**
 * Entry point of the ad SDK: sets up the app config, request cache, local storage and the config
 * server's base URL (the godzilla_base_url setting), fetches the ads config and hands it to AdsManager.
 * Config results are delivered on the main thread.
 */
object GodzillaSDK {
    /**
     * Application context kept by initSDK and handed to AdsManager.init; it is null until initSDK
     * runs, so a fetch made before then passes a null context.
     */
    private var mContext: Context? = null
    /**
     * Receives statistics events; while it is null, statistics only logs.
     */
    private var mCallback: SDKCallback? = null
    /**
     * When true, log writes nothing; it starts false, so messages are logged until initSDK sets
     * it.
     */
    private var mIsRelease = false
    /**
     * Bound to the main looper, so every reply posted through it runs on the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    fun initSDK(application: Application, appId: String, channel: String, uid: String, isRelease: Boolean, callback: SDKCallback) {
        mContext = application
        mCallback = callback
        mIsRelease = isRelease
        AppConfigManager.init(appId, channel, uid, application)
        Api.initRxHttpCache(application)
        LocalStorageHelper.setup(application)
        // The base URL is set before getAdsConfig is called, so the forced fetch below goes to it.
        NetManager.setBaseUrl(application.getString(R.string.godzilla_base_url))
        // force = true skips the held-config shortcut, so each initSDK fetches a fresh config even
        // if AdsManager already has one.
        getAdsConfig(true, object : NormalCallback {
            override fun onSuccess() {
                callback.onInitSuccess()
            }

            override fun onFail(code: Int, msg: String?) {
                // The failure is logged only in non-release mode, and onInitFail gets neither code
                // nor message.
                log("init fail $code $msg")
                callback.onInitFail()
            }
        })
    }

    /**
     * Fetches the ads config from the config server unless one is held and force is false.
     */
    fun getAdsConfig(force: Boolean, callback: NormalCallback) {
        // Shortcut: with force false and a config already held, success is reported at once on the
        // caller's thread, with no request made.
        if (!force && AdsManager.mAdsConfig != null) {
            callback.onSuccess()
            return
        }
        NetManager.getAdsConfig(object : Response<AdsConfig> {
            override fun onResult(data: AdsConfig) {
                mHandler.post {
                    // AdsManager.init runs before onSuccess, so the callback already sees the new
                    // config in place.
                    AdsManager.init(mContext, data)
                    callback.onSuccess()
                }
            }

            override fun onError(code: Int, msg: String) {
                mHandler.post { callback.onFail(code, msg) }
            }
        })
    }

    fun getWallConfig(callback: WallConfigCallback) {
        // No shortcut or held copy here: each call makes a request and passes the list on as
        // received.
        NetManager.getWallConfig(object : Response<WallConfigList> {
            override fun onResult(data: WallConfigList) {
                mHandler.post { callback.onSuccess(data) }
            }

            override fun onError(code: Int, msg: String) {
                mHandler.post { callback.onFail(code, msg) }
            }
        })
    }

    fun showOpenAd(activity: Activity, placement: String, frameLayout: FrameLayout?, callback: AdsCallback) {
        AdsManager.showOpenAd(activity, placement, frameLayout, callback)
    }

    fun showBannerAd(activity: Activity, placement: String, frameLayout: FrameLayout?, width: Int, height: Int, callback: AdsCallback) {
        AdsManager.showBannerAd(activity, placement, frameLayout, width, height, callback)
    }

    fun showRewardVideo(context: Context, placement: String, activity: Activity?, callback: AdsCallback) {
        AdsManager.showRewardVideo(context, placement, activity, callback)
    }

    fun showInterstitialAds(activity: Activity, placement: String, callback: AdsCallback) {
        AdsManager.loadInterstitialAds(activity, placement, activity, callback)
    }

    /**
     * Hands every ad event to the app's SDKCallback.
     */
    fun statistics(context: Context, event: String, params: MutableMap<String, Any>) {
        // The context argument is not used; the event is logged and, if initSDK stored a callback,
        // forwarded to it.
        log("statistics $event $params")
        mCallback?.onStatistics(event, params)
    }

    fun log(msg: String) {
        if (!mIsRelease) {
            Log.d(Constant.GODZILLA_TAG, msg)
        }
    }
}
