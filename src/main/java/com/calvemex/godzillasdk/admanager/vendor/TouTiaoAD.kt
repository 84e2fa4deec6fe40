/*
 * Wraps one ad vendor's SDK (the object reports it under AdsVendorType.CHUAN_SHAN_JIA) behind a
 * load-then-show flow keyed by placement strings. initAD starts the SDK once. loadAd then
 * dispatches by adsType to a private loader that asks the SDK for an ad and parks the result in
 * one of the per-type maps. Each matching show method later takes the ad out of its map, attaches
 * listeners that report statistics and drive the caller's AdsCallback, and displays it. The maps
 * and mLoadCodeMap are global state shared by every caller. A show call finds an ad only if a load
 * for the same placement has already succeeded.
 */
package com.calvemex.godzillasdk.admanager.vendor

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.calvemex.godzillasdk.GodzillaSDK
import com.calvemex.godzillasdk.admanager.AdsConstant.AdsType
import com.calvemex.godzillasdk.admanager.AdsConstant.AdsVendorType
import com.calvemex.godzillasdk.admanager.AdsManager
import com.calvemex.godzillasdk.admanager.entity.VendorInfo
import com.calvemex.godzillasdk.admanager.helper.AppConfigManager
import com.calvemex.godzillasdk.callback.AdsCallback
import com.calvemex.godzillasdk.callback.NormalCallback
import com.calvemex.godzillasdk.helper.TimerHelper
import com.calvemex.godzillasdk.helper.Utils

object TouTiaoAD {
    /**
     * Each map holds one loaded ad per placement. A new load for the same placement replaces the
     * old entry. Full-screen and reward ads are removed once shown; banner, express and splash
     * entries stay until the next load overwrites them.
     */
    var mttFullVideoAdMap: MutableMap<String, TTFullScreenVideoAd> = LinkedHashMap()
    var mttRewardVideoAdMap: MutableMap<String, TTRewardVideoAd> = LinkedHashMap()
    /**
     * Holds the whole list the banner request returned, but showBannerAd only ever uses element 0.
     */
    var mttBannerAdMap: MutableMap<String, MutableList<TTNativeExpressAd>> = LinkedHashMap()
    /**
     * Shared by the LIST and DRAW_VIDEO loaders. Loading either type for a placement replaces
     * whatever the other type stored there.
     */
    var mttNativeExpressAdMap: MutableMap<String, TTNativeExpressAd> = LinkedHashMap()
    var mttOpenAdMap: MutableMap<String, CSJSplashAd> = LinkedHashMap()
    /**
     * Placement to code id, written by loadAd. The show-time listeners read it so their statistics
     * carry the code the ad was loaded with. They fall back to "" when the placement was never
     * loaded.
     */
    var mLoadCodeMap: MutableMap<String, String> = LinkedHashMap()
    /**
     * Set only by the SDK's success callback and never cleared here. It stays false after a failed
     * or skipped init.
     */
    var mIsInit = false

    /**
     * Builds the SDK config from the vendor info and starts the SDK asynchronously. The outcome
     * reaches the caller only through callback.
     */
    fun initAD(
        context: Context,
        ttConfig: VendorInfo?,
        callback: NormalCallback
    ) {
        // A null config returns at once without touching callback, so the caller gets neither
        // success nor failure.
        if (ttConfig == null) return
        // appId must be non-null, because the !! throws before init is attempted. The other
        // builder values are fixed here for every app.
        val config = TTAdConfig.Builder()
            .appId(ttConfig.appId!!)
            .useTextureView(true)
            .appName(Utils.getAppName(context))
            .titleBarTheme(1)
            .allowShowNotify(true)
            .debug(true)
            .directDownloadNetworkType(4)
            .supportMultiProcess(true)
            .asyncInit(true)
            .build()
        // Both callbacks arrive later from the SDK, so mIsInit is not yet true when initAD
        // returns.
        TTAdSdk.init(context,config,object:TTAdSdk.InitCallback{
            override fun fail(code: Int, msg: String?) {
                GodzillaSDK.log("TT init error "+msg)
                callback.onFail(code,msg)
            }

            override fun success() {
                mIsInit = true
                callback.onSuccess()
            }

        })
    }

    /**
     * Single entry point for every ad type. It records the code and a "load" statistic, then hands
     * off to the loader for the type. Results come back through callback once the SDK answers.
     */
    fun loadAd(
        context: Context,
        placement: String,
        code: String,
        adsType: String,
        callback: AdsCallback,
        params: Map<String, Any>? = LinkedHashMap(),
        timerHelper: TimerHelper?
    ) {
        // Stored before any loader runs, so show-time statistics can report the code even if this
        // load later fails.
        mLoadCodeMap[placement] = code
        AdsManager.statistics(
            context,
            "load",
            adsType,
            placement,
            AdsVendorType.CHUAN_SHAN_JIA.key,
            code
        )
        // FULL_VIDEO and INTERSTITIAL share one full-screen loader and map. An adsType matching
        // none of these branches records the code and the "load" statistic but calls no loader and
        // never invokes callback.
        if (adsType == AdsType.FULL_VIDEO.type || adsType == AdsType.INTERSTITIAL.type) {
            loadFullVideoAd(context, placement, code, adsType, callback, timerHelper)
        } else if (adsType == AdsType.LIST.type) {
            loadExpressAd(context, placement, code, adsType, callback, params, timerHelper)
        } else if (adsType == AdsType.OPEN.type) {
            loadOpenAd(
                context,
                placement,
                code,
                adsType,
                callback,
                timerHelper
            )
        } else if (adsType == AdsType.DRAW_VIDEO.type) {
            loadDrawVideoAd(
                context,
                placement,
                code,
                adsType,
                callback,
                timerHelper
            )
        } else if (adsType == AdsType.REWARD_VIDEO.type) {
            loadRewardVideoAd(
                context,
                placement,
                code,
                adsType,
                callback,
                timerHelper
            )
        } else if (adsType == AdsType.BANNER.type) {
            loadBannerAd(
                context,
                placement,
                code,
                adsType,
                params,
                callback,
                timerHelper
            )
        }
    }

    /**
     * Reports success only after the video is cached, not when the ad object first arrives. The
     * two events are linked through the local ad.
     */
    private fun loadFullVideoAd(
        context: Context, placement: String, code: String, adsType: String, callback: AdsCallback,
        timerHelper: TimerHelper?
    ) {
        val adNative = TTAdSdk.getAdManager().createAdNative(context)
        // Captured by the listener so the cache event can reach the object delivered in
        // onFullScreenVideoAdLoad.
        var ad: TTFullScreenVideoAd? = null
        adNative.loadFullScreenVideoAd(
            AdSlot.Builder()
                .setCodeId(code)
                .setExpressViewAcceptedSize(1080f, 1920f)
                .setSupportDeepLink(true)
                .setOrientation(1)
                .build(), object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(errorCode: Int, message: String) {
                    AdsManager.statistics(
                        context,
                        "error",
                        adsType,
                        placement,
                        AdsVendorType.CHUAN_SHAN_JIA.key,
                        code
                    )
                    GodzillaSDK.log("csg fullvideo error code = $errorCode $message")
                    callback.onFail(errorCode, message, placement)
                }

                override fun onFullScreenVideoAdLoad(ttFullScreenVideoAd: TTFullScreenVideoAd) {
                    // Only remembers the ad. Neither the map nor the caller's success callback is
                    // touched until caching finishes.
                    ad = ttFullScreenVideoAd
                    AdsManager.statistics(
                        context,
                        "loaded",
                        adsType,
                        placement,
                        AdsVendorType.CHUAN_SHAN_JIA.key,
                        code
                    )
                    // The timer is reset on load, which comes before the success callback that
                    // waits for caching.
                    timerHelper?.resetTimer()
                }

                override fun onFullScreenVideoCached() {
                    GodzillaSDK.log("csj $placement $adsType onFullScreenVideoCached")
                    // If caching is reported while ad is still null, nothing is stored and
                    // callback.onSuccess never fires.
                    ad?.let {
                        mttFullVideoAdMap[placement] = it
                        callback.onSuccess(placement)
                    }

                }

                // The overload that carries the ad does nothing. Only the no-argument overload
                // stores the ad and signals success.
                override fun onFullScreenVideoCached(ttFullScreenVideoAd: TTFullScreenVideoAd?) {}
            })
    }

    /**
     * Requests banner ads at a size taken from params. The whole returned list is stored under
     * placement for showBannerAd.
     */
    private fun loadBannerAd(
        context: Context, placement: String, code: String, adsType: String,
        params: Map<*, *>?, callback: AdsCallback, timerHelper: TimerHelper?
    ) {
        // Defaults are 320 by 50. For example, params {"width": 600} gives 600f by 50f. Any width
        // or height value must be an Int, because a value of another type makes the cast throw.
        var width = 320f
        if (params != null && params.containsKey("width")) {
            width = (params["width"] as Int).toFloat()
        }
        var height = 50f
        if (params != null && params.containsKey("height")) {
            height = (params["height"] as Int).toFloat()
        }
        val adNative = TTAdSdk.getAdManager().createAdNative(context)
        // Asks for up to two ads in preload mode.
        adNative.loadBannerExpressAd(
            AdSlot.Builder()
                .setCodeId(code)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width, height)
                .setAdCount(2)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build()
            , object : TTAdNative.NativeExpressAdListener {
                override fun onError(errorCode: Int, msg: String) {
                    GodzillaSDK.log("csg banner error code = $errorCode $msg")
                    AdsManager.statistics(
                        context,
                        "error",
                        adsType,
                        placement,
                        AdsVendorType.CHUAN_SHAN_JIA.key,
                        code
                    )
                    callback?.onFail(errorCode, msg, placement)
                }

                // On success this stores the ads, resets the timer and reports the load.
                override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>) {
                    mttBannerAdMap[placement] = ads
                    AdsManager.statistics(
                        context,
                        "loaded",
                        adsType,
                        placement,
                        AdsVendorType.CHUAN_SHAN_JIA.key,
                        code
                    )
                    timerHelper?.resetTimer()
                    callback.onSuccess(placement)
                }
            })
    }

    /**
     * Uses the same two-step pattern as loadFullVideoAd: the load event keeps the ad, and the
     * cache event stores it and signals success.
     */
    private fun loadRewardVideoAd(
        context: Context,
        placement: String,
        code: String,
        adsType: String,
        callback: AdsCallback,
        timerHelper: TimerHelper?
    ) {
        // Set in onRewardVideoAdLoad and read by onRewardVideoCached. If caching is reported
        // first, the ad is neither stored nor reported.
        var ad: TTRewardVideoAd? = null
        val adNative = TTAdSdk.getAdManager().createAdNative(context)
        // The slot passes AppConfigManager.uid as the user id, so the user id is fixed at load
        // time.
        adNative.loadRewardVideoAd(
            AdSlot.Builder()
                .setCodeId(code)
                .setExpressViewAcceptedSize(1080f, 1920f)
                .setUserID(AppConfigManager.uid)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .setOrientation(1)
                .build(),
            object : TTAdNative.RewardVideoAdListener {
                override fun onError(errorCode: Int, msg: String) {
                    GodzillaSDK.log("csg rewardvideo error code = $errorCode $msg")
                    AdsManager.statistics(
                        context,
                        "error",
                        adsType,
                        placement,
                        AdsVendorType.CHUAN_SHAN_JIA.key,
                        code
                    )
                    callback?.onFail(errorCode, msg, placement)
                }

                override fun onRewardVideoAdLoad(ttRewardVideoAd: TTRewardVideoAd) {
                    ad = ttRewardVideoAd
                    AdsManager.statistics(
                        context,
                        "loaded",
                        adsType,
                        placement,
                        AdsVendorType.CHUAN_SHAN_JIA.key,
                        code
                    )
                    timerHelper?.resetTimer()
                }

                // The only place that puts a reward ad into mttRewardVideoAdMap and tells the
                // caller the load worked.
                override fun onRewardVideoCached() {
                    ad?.let {
                        mttRewardVideoAdMap[placement] = it
                        GodzillaSDK.log("csj reward video load success")
                        callback?.onSuccess(placement)
                    }
                }

                // This overload only logs. It neither stores the ad nor calls back.
                override fun onRewardVideoCached(ttRewardVideoAd: TTRewardVideoAd?) {
                    GodzillaSDK.log("csj reward video load success0")
                }
            })
    }

    /**
     * Loads one express ad for the LIST type and keeps only the first result in the shared express
     * map.
     */
    private fun loadExpressAd(
        context: Context,
        placement: String,
        code: String,
        adsType: String,
        callback: AdsCallback,
        params: Map<*, *>?,
        timerHelper: TimerHelper?
    ) {
        // Defaults are 300 by 0. For example, params {"height": 250} gives 300f by 250f. As in
        // loadBannerAd, the values must be Ints.
        var width = 300f
        if (params != null && params.containsKey("width")) {
            width = (params["width"] as Int).toFloat()
        }
        var height = 0f
        if (params != null && params.containsKey("height")) {
            height = (params["height"] as Int).toFloat()
        }
        val adNative = TTAdSdk.getAdManager().createAdNative(context)
        val adSlot = AdSlot.Builder()
            .setCodeId(code)
            .setAdCount(1)
            .setAdLoadType(TTAdLoadType.PRELOAD)
            .setExpressViewAcceptedSize(width, height)
            .build()
        // Unlike the banner loader, an empty or null list here counts as a failure.
        adNative.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(errorCode: Int, msg: String) {
                AdsManager.statistics(
                    context,
                    "error",
                    adsType,
                    placement,
                    AdsVendorType.CHUAN_SHAN_JIA.key,
                    code
                )
                callback.onFail(errorCode, msg, placement)
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                // The SDK can deliver no ads without calling onError. This branch reports code 1
                // to the caller but records no "error" statistic.
                if (ads == null || ads.isEmpty()) {
                    callback.onFail(1, "加载失败", placement)
                    return
                }
                AdsManager.statistics(
                    context,
                    "loaded",
                    adsType,
                    placement,
                    AdsVendorType.CHUAN_SHAN_JIA.key,
                    code
                )
                // Only the first ad is kept, which matches setAdCount(1). Any earlier LIST or
                // DRAW_VIDEO ad for this placement is replaced.
                mttNativeExpressAdMap[placement] = ads[0]
                timerHelper?.resetTimer()
                callback.onSuccess(placement)
            }
        })
    }

    /**
     * Loads a splash ad. It counts the ad as ready only when rendering succeeds, not when loading
     * does.
     */
    private fun loadOpenAd(
        context: Context,
        placement: String,
        code: String,
        adsType: String,
        callback: AdsCallback,
        timerHelper: TimerHelper?
    ) {
        val adNative = TTAdSdk.getAdManager().createAdNative(context)
        val adSlot = AdSlot.Builder()
            .setCodeId(code)
            .setImageAcceptedSize(1080, 1920)
            .setAdLoadType(TTAdLoadType.PRELOAD)
            .build()
        // The trailing 3500 is passed as the splash load timeout.
        adNative.loadSplashAd(adSlot, object : TTAdNative.CSJSplashAdListener {
            // Load success is ignored on purpose of flow: the render callbacks that follow decide
            // between storing the ad and failing.
            override fun onSplashLoadSuccess() {}
            override fun onSplashLoadFail(csjAdError: CSJAdError) {
                AdsManager.statistics(
                    context,
                    "error",
                    adsType,
                    placement,
                    AdsVendorType.CHUAN_SHAN_JIA.key,
                    code
                )
                callback.onFail(csjAdError.code, csjAdError.msg, placement)
            }

            // The rendered splash is stored here and stays in mttOpenAdMap after showOpenAd, until
            // a later load for the placement replaces it.
            override fun onSplashRenderSuccess(csjSplashAd: CSJSplashAd) {
                AdsManager.statistics(
                    context,
                    "loaded",
                    adsType,
                    placement,
                    AdsVendorType.CHUAN_SHAN_JIA.key,
                    code
                )
                mttOpenAdMap[placement] = csjSplashAd
                timerHelper?.resetTimer()
                callback.onSuccess(placement)
            }

            // A load that succeeds but fails to render is reported exactly like a load failure,
            // with an "error" statistic and onFail.
            override fun onSplashRenderFail(
                csjSplashAd: CSJSplashAd?,
                error: CSJAdError
            ) {
                AdsManager.statistics(
                    context,
                    "error",
                    adsType,
                    placement,
                    AdsVendorType.CHUAN_SHAN_JIA.key,
                    code
                )
                callback.onFail(error.code, error.msg, placement)
            }
        }, 3500)
    }

    /**
     * Loads one draw-feed express ad into the same map that LIST ads use, so showDrawVideo and
     * showListAd both read it.
     */
    private fun loadDrawVideoAd(
        context: Context,
        placement: String,
        code: String,
        adsType: String,
        callback: AdsCallback,
        timerHelper: TimerHelper?
    ) {
        val adNative = TTAdSdk.getAdManager().createAdNative(context)
        val adSlot = AdSlot.Builder()
            .setCodeId(code)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setAdLoadType(TTAdLoadType.PRELOAD)
            .build()
        adNative.loadExpressDrawFeedAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(errorCode: Int, msg: String) {
                AdsManager.statistics(
                    context,
                    "error",
                    adsType,
                    placement,
                    AdsVendorType.CHUAN_SHAN_JIA.key,
                    code
                )
                callback.onFail(errorCode, msg, placement)
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>) {
                // An empty list is turned into a failure with code 1, and no "error" statistic is
                // recorded.
                if (ads.isEmpty()) {
                    callback.onFail(1, "加载失败", placement)
                    return
                }
                AdsManager.statistics(
                    context,
                    "loaded",
                    adsType,
                    placement,
                    AdsVendorType.CHUAN_SHAN_JIA.key,
                    code
                )
                // Overwrites any LIST ad stored for this placement.
                mttNativeExpressAdMap[placement] = ads[0]
                timerHelper?.resetTimer()
                callback.onSuccess(placement)
            }
        })
    }

    /**
     * Shows the full-screen ad stored for placement, for both FULL_VIDEO and INTERSTITIAL. The
     * caller hears success only when the user closes it, and failure at once if nothing was
     * loaded.
     */
    fun showInterstitialAd(
        activity: Activity,
        placement: String, adsType: String, callback: AdsCallback?
    ) {
        GodzillaSDK.log("csj $placement $adsType showInterstitialAd")
        if (mttFullVideoAdMap[placement] != null) {
            // The listener is attached before showFullScreenVideoAd so the show statistic is
            // captured. It holds the activity and callback until the SDK releases the ad.
            mttFullVideoAdMap[placement]!!.setFullScreenVideoAdInteractionListener(object :
                TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                override fun onAdShow() {
                    AdsManager.statistics(
                        activity,
                        "show",
                        adsType,
                        placement,
                        AdsVendorType.CHUAN_SHAN_JIA.key,
                        mLoadCodeMap[placement] ?: ""
                    )
                }

                override fun onAdVideoBarClick() {
                    AdsManager.statistics(
                        activity,
                        "click",
                        adsType,
                        placement,
                        AdsVendorType.CHUAN_SHAN_JIA.key,
                        mLoadCodeMap[placement] ?: ""
                    )
                }

                override fun onAdClose() {
                    AdsManager.statistics(
                        activity,
                        "close",
                        adsType,
                        placement,
                        AdsVendorType.CHUAN_SHAN_JIA.key,
                        mLoadCodeMap[placement] ?: ""
                    )
                    // Close is the only event that completes the caller's flow. Completion or skip
                    // alone only records statistics.
                    callback?.onSuccess(placement)
                }

                override fun onVideoComplete() {
                    AdsManager.statistics(
                        activity,
                        "complete",
                        adsType,
                        placement,
                        AdsVendorType.CHUAN_SHAN_JIA.key,
                        mLoadCodeMap[placement] ?: ""
                    )
                }

                override fun onSkippedVideo() {
                    AdsManager.statistics(
                        activity,
                        "skip",
                        adsType,
                        placement,
                        AdsVendorType.CHUAN_SHAN_JIA.key,
                        mLoadCodeMap[placement] ?: ""
                    )
                }
            })

            // The ad is shown first and then removed, so each loaded full-screen ad can be shown
            // once; a second call for the placement takes the else branch.
            mttFullVideoAdMap[placement]!!.showFullScreenVideoAd(activity)
            mttFullVideoAdMap.remove(placement)
        } else {
            // Reached when nothing was loaded or the stored ad was already shown. The caller gets
            // code 1.
            GodzillaSDK.log("csj $placement is empty")
            callback?.onFail(1, "广告加载失败", placement)
        }
    }

    /**
     * Binds the listeners and asks the stored express ad to render; the view is added to
     * frameLayout in onRenderSuccess. With nothing stored it returns quietly, calling neither
     * onSuccess nor onFail.
     */
    fun showListAd(
        activity: Activity,
        placement: String, adsType: String, frameLayout: FrameLayout?, callback: AdsCallback?
    ) {
        if (mttNativeExpressAdMap[placement] != null) {
            bindAdListener(
                mttNativeExpressAdMap[placement]!!, activity,
                placement, adsType, frameLayout, callback
            )
            // The ad stays in the map, so a later call renders the same object again with freshly
            // bound listeners.
            mttNativeExpressAdMap[placement]!!.render()
        }
    }

    /**
     * Shows the first banner from the stored list in frameLayout and wires dislike so the caller
     * can hear onClose.
     */
    fun showBannerAd(
        activity: Activity,
        placement: String, adsType: String, frameLayout: FrameLayout?, callback: AdsCallback?
    ) {
        // Cleared before the lookup, so the container is emptied even when no banner is stored.
        frameLayout?.removeAllViews()
        if (mttBannerAdMap[placement] != null) {
            // The stored list must be non-empty, because an empty list makes [0] throw.
            val ad = mttBannerAdMap[placement]!![0]
            // Sets the banner slide interval to 1000 * 10 = 10 000.
            ad.setSlideIntervalTime(1000 * 10)
            bindBannerAdListener(activity, adsType, placement, frameLayout, ad)
            // Both listeners must be bound before render so the SDK's render result reaches
            // bindBannerAdListener.
            bindBannerDislike(activity, placement, frameLayout, callback, ad)
            // Rendering is what triggers onRenderSuccess, which attaches the banner view.
            ad.render()
        }
    }

    /**
     * Banner version of the express listener. Clicks, shows and render failures become statistics,
     * and a successful render adds the view to frameLayout.
     */
    private fun bindBannerAdListener(
        activity: Activity,
        adsType: String,
        placement: String,
        frameLayout: FrameLayout?,
        ad: TTNativeExpressAd
    ) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {
                AdsManager.statistics(
                    activity,
                    "click",
                    adsType,
                    placement,
                    AdsVendorType.CHUAN_SHAN_JIA.key,
                    mLoadCodeMap[placement] ?: ""
                )
            }

            override fun onAdShow(view: View, type: Int) {
                AdsManager.statistics(
                    activity,
                    "show",
                    adsType,
                    placement,
                    AdsVendorType.CHUAN_SHAN_JIA.key,
                    mLoadCodeMap[placement] ?: ""
                )
            }

            override fun onRenderFail(
                view: View,
                msg: String,
                code: Int
            ) {
                AdsManager.statistics(
                    activity,
                    "error",
                    adsType,
                    placement,
                    AdsVendorType.CHUAN_SHAN_JIA.key,
                    mLoadCodeMap[placement] ?: ""
                )
            }

            // Nothing is removed first, but showBannerAd has already cleared frameLayout before
            // rendering.
            override fun onRenderSuccess(
                view: View,
                width: Float,
                height: Float
            ) {
                frameLayout?.addView(view)
            }
        })
    }

    /**
     * Wires the SDK dislike dialog for a banner. Picking any reason clears the container and tells
     * the caller the ad closed.
     */
    private fun bindBannerDislike(
        activity: Activity,
        placement: String,
        frameLayout: FrameLayout?,
        callback: AdsCallback?,
        ad: TTNativeExpressAd
    ) {
        ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
            // Position, value and enforce are ignored; any selection closes the banner.
            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                frameLayout?.removeAllViews()
                callback?.onClose(placement)
            }

            override fun onCancel() {}
            override fun onShow() {}
        })
    }

    /**
     * Shows the stored splash ad in frameLayout. Close is reported to the caller as success, and a
     * missing ad is reported as failure.
     */
    fun showOpenAd(
        activity: Activity,
        placement: String, adsType: String, frameLayout: FrameLayout?, callback: AdsCallback
    ) {
        // Only a placement whose splash rendered successfully in loadOpenAd gets past this check.
        if (mttOpenAdMap[placement] != null) {
            mttOpenAdMap[placement]!!.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
                override fun onSplashAdShow(csjSplashAd: CSJSplashAd?) {
                    AdsManager.statistics(
                        activity,
                        "show",
                        adsType,
                        placement,
                        AdsVendorType.CHUAN_SHAN_JIA.key,
                        mLoadCodeMap[placement] ?: ""
                    )
                }

                // Any close type is recorded as "complete" and reported to the caller as success.
                override fun onSplashAdClose(
                    csjSplashAd: CSJSplashAd?,
                    closeType: Int
                ) {
                    AdsManager.statistics(
                        activity,
                        "complete",
                        adsType,
                        placement,
                        AdsVendorType.CHUAN_SHAN_JIA.key,
                        mLoadCodeMap[placement] ?: ""
                    )
                    callback.onSuccess(placement)
                }

                override fun onSplashAdClick(csjSplashAd: CSJSplashAd?) {
                    AdsManager.statistics(
                        activity,
                        "click",
                        adsType,
                        placement,
                        AdsVendorType.CHUAN_SHAN_JIA.key,
                        mLoadCodeMap[placement] ?: ""
                    )
                }
            })
            // The view is fetched after the listener is set so the show event goes through it.
            val splashView: View? = mttOpenAdMap[placement]?.splashView

            // If frameLayout is null, the activity is finishing, or the view is null, nothing is
            // displayed and the callback gets neither success nor failure.
            if (splashView != null && frameLayout != null && !activity.isFinishing) {
                frameLayout.removeAllViews()
                frameLayout.addView(splashView)
            }
        } else {
            // Reached when no splash for this placement rendered, including after a failed load.
            // The caller gets code 1.
            callback.onFail(1, "未找到已经加载的广告", placement)
        }
    }

    /**
     * Renders the stored draw express ad through the shared express listeners. Success is reported
     * as soon as render is requested.
     */
    fun showDrawVideo(
        activity: Activity,
        placement: String, adsType: String, frameLayout: FrameLayout?, callback: AdsCallback?
    ) {
        if (mttNativeExpressAdMap[placement] != null) {
            val ad = mttNativeExpressAdMap[placement]
            bindAdListener(
                ad!!, activity, placement, adsType, frameLayout,
                callback
            )
            ad.render()
            // Called right after render is requested, so a later onRenderFail only records an
            // "error" statistic and never reaches callback.
            callback?.onSuccess(placement)
        } else {
            callback?.onFail(1, "未找到已经加载的广告", placement)
        }
    }

    /**
     * When no reward ad is stored, the callback hears of the failure, as for interstitials.
     */
    fun showRewardVideo(
        activity: Activity,
        placement: String, adsType: String, callback: AdsCallback?
    ) {
        // The reward reaches the caller only through onRewardArrived; a plain close records a
        // statistic but does not call back.
        if (mttRewardVideoAdMap[placement] != null) {
            mttRewardVideoAdMap[placement]!!.setRewardAdInteractionListener(object :
                TTRewardVideoAd.RewardAdInteractionListener {
                override fun onAdShow() {
                    AdsManager.statistics(
                        activity,
                        "show",
                        adsType,
                        placement,
                        AdsVendorType.CHUAN_SHAN_JIA.key,
                        mLoadCodeMap[placement] ?: ""
                    )
                }

                override fun onAdVideoBarClick() {
                    AdsManager.statistics(
                        activity,
                        "click",
                        adsType,
                        placement,
                        AdsVendorType.CHUAN_SHAN_JIA.key,
                        mLoadCodeMap[placement] ?: ""
                    )
                }

                // Unlike the interstitial flow, close never calls callback. The caller's outcome
                // comes from onRewardArrived, onVideoError or the missing-ad branch.
                override fun onAdClose() {
                    AdsManager.statistics(
                        activity,
                        "close",
                        adsType,
                        placement,
                        AdsVendorType.CHUAN_SHAN_JIA.key,
                        mLoadCodeMap[placement] ?: ""
                    )
                }

                override fun onVideoComplete() {
                    AdsManager.statistics(
                        activity,
                        "complete",
                        adsType,
                        placement,
                        AdsVendorType.CHUAN_SHAN_JIA.key,
                        mLoadCodeMap[placement] ?: ""
                    )
                }

                // The caller is told first and the statistic recorded after. This path can follow
                // an earlier show, so the caller may hear both events for one ad.
                override fun onVideoError() {
                    callback?.onFail(1, "视频播放失败", placement)
                    AdsManager.statistics(
                        activity,
                        "error",
                        adsType,
                        placement,
                        AdsVendorType.CHUAN_SHAN_JIA.key,
                        mLoadCodeMap[placement] ?: ""
                    )
                }

                // Left empty: the reward decision is taken only in onRewardArrived.
                override fun onRewardVerify(
                    rewardVerify: Boolean, rewardAmount: Int, rewardName: String?,
                    code: Int, msg: String?
                ) {
                }

                // rewardType and extraInfo are ignored; only isRewardValid decides between a
                // "success" statistic with onSuccess and an onFail with code 1.
                override fun onRewardArrived(
                    isRewardValid: Boolean,
                    rewardType: Int,
                    extraInfo: Bundle?
                ) {
                    if (isRewardValid) {
                        AdsManager.statistics(
                            activity,
                            "success",
                            adsType,
                            placement,
                            AdsVendorType.CHUAN_SHAN_JIA.key,
                            mLoadCodeMap[placement] ?: ""
                        )
                        callback?.onSuccess(placement)
                    } else {
                        callback?.onFail(1, "奖励获取失败", placement)
                    }
                }

                override fun onSkippedVideo() {
                    AdsManager.statistics(
                        activity,
                        "skip",
                        adsType,
                        placement,
                        AdsVendorType.CHUAN_SHAN_JIA.key,
                        mLoadCodeMap[placement] ?: ""
                    )
                }
            })
            // The listener is bound above before showing, so every reward event is captured.
            mttRewardVideoAdMap[placement]!!.showRewardVideoAd(activity)
            // Removed right after showing, so one load gives at most one reward show.
            mttRewardVideoAdMap.remove(placement)
        } else {
            callback?.onFail(1, "未找到已经加载的广告", placement)
        }
    }

    /**
     * Shared listener wiring for LIST and DRAW_VIDEO express ads. It records statistics, adds the
     * rendered view to frameLayout, and then binds dislike.
     */
    private fun bindAdListener(
        ad: TTNativeExpressAd,
        activity: Activity,
        placement: String,
        adsType: String,
        frameLayout: FrameLayout?,
        callback: AdsCallback?
    ) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(
                view: View?,
                type: Int
            ) {
                AdsManager.statistics(
                    activity,
                    "click",
                    adsType,
                    placement,
                    AdsVendorType.CHUAN_SHAN_JIA.key,
                    mLoadCodeMap[placement] ?: ""
                )
            }

            override fun onAdShow(view: View?, type: Int) {
                AdsManager.statistics(
                    activity,
                    "show",
                    adsType,
                    placement,
                    AdsVendorType.CHUAN_SHAN_JIA.key,
                    mLoadCodeMap[placement] ?: ""
                )
            }

            override fun onRenderFail(
                view: View?,
                msg: String,
                code: Int
            ) {
                AdsManager.statistics(
                    activity,
                    "error",
                    adsType,
                    placement,
                    AdsVendorType.CHUAN_SHAN_JIA.key,
                    mLoadCodeMap[placement] ?: ""
                )
            }

            // The view is added without clearing the container, so rendering the same placement
            // twice into one frameLayout leaves two views.
            override fun onRenderSuccess(
                view: View?,
                width: Float,
                height: Float
            ) {
                frameLayout?.addView(view)
            }
        })
        // Dislike is bound after the interaction listener, so each call to bindAdListener rebinds
        // both for the current activity and callback.
        bindDislike(activity, frameLayout, ad, callback, placement)
    }

    /**
     * Same dislike behaviour as bindBannerDislike, for express ads. Any selection clears
     * frameLayout and reports onClose for the placement.
     */
    private fun bindDislike(
        activity: Activity,
        frameLayout: FrameLayout?,
        ad: TTNativeExpressAd,
        callback: AdsCallback?,
        placement: String
    ) {
        ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
            override fun onSelected(
                position: Int,
                value: String?,
                enforce: Boolean
            ) {
                frameLayout?.removeAllViews()
                callback?.onClose(placement)
            }

            override fun onCancel() {}
            override fun onShow() {}
        })
    }
}
