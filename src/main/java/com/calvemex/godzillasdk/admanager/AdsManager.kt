/*
 * Holds the ad configuration and routes each ad request for a placement through two stages: a
 * PlacementAds load that reports the vendor, ad type and AdsInfo for the placement, then
 * VendorManager, which checks readiness and shows the ad. init stores the configuration and starts
 * vendor setup, and the lookup methods read that same stored configuration. Each show method
 * builds a fresh PlacementAds and acts only inside its load callback. The preload methods split
 * this into two calls, so the caller must keep adsType and adsInfo from the preload and pass them
 * to the matching showPreload method.
 */
package com.calvemex.godzillasdk.admanager

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import com.calvemex.godzillasdk.GodzillaSDK
import com.calvemex.godzillasdk.admanager.ads.PlacementAds
import com.calvemex.godzillasdk.admanager.entity.AdsConfig
import com.calvemex.godzillasdk.admanager.entity.AdsInfo
import com.calvemex.godzillasdk.admanager.entity.AdsTacticConfig
import com.calvemex.godzillasdk.admanager.entity.PlacementConfig
import com.calvemex.godzillasdk.admanager.helper.LocalStorageHelper
import com.calvemex.godzillasdk.admanager.vendor.VendorManager
import com.calvemex.godzillasdk.callback.AdsCallback
import com.calvemex.godzillasdk.callback.NormalCallback
import com.calvemex.godzillasdk.callback.PreloadCallback

/**
 * A single shared object, so mAdsConfig and isInit are process-wide state seen by every caller.
 */
object AdsManager {
    /**
     * Replaced on every init call, even after vendors are set up; null until then, and showOpenAd
     * treats null as the cue to fetch the configuration first.
     */
    var mAdsConfig: AdsConfig? = null
    /**
     * Set true only inside the vendor init success callback, so it stays false while setup is
     * pending or if setup never succeeds, and a later init call will start vendor setup again.
     */
    var isInit = false
    /**
     * With a null context the configuration is still stored, but no local caching or vendor setup
     * happens.
     */
    fun init(context: Context?, adsConfig: AdsConfig) {
        mAdsConfig = adsConfig

        context?.also {
            if (!isInit) {
                //缓存广告配置
                LocalStorageHelper.loadConfig(it)
                // The vendor list may be null when the configuration has none; only onSuccess is
                // handled here, so a failed setup leaves isInit false.
                VendorManager.initAd(it, mAdsConfig?.vendors, object : NormalCallback {
                    override fun onSuccess() {
                        GodzillaSDK.log("ad sdk init success")
                        isInit = true
                    }
                })
            }
        }
    }

    /**
     * 统计事件
     */
    fun statistics(
        context: Context,
        event: String,
        adsType: String,
        placement: String,
        vendor: String,
        code: String
    ) {
        // The four ad fields go into one map under fixed keys, which are sent with the event name.
        val params = mutableMapOf<String, Any>()
        params["adsType"] = adsType
        params["placement"] = placement
        params["vendor"] = vendor
        params["code"] = code
        //上报广告统计
        GodzillaSDK.statistics(context, event, params)
    }


    /**
     * 是否开启了广告
     */
    fun checkAdsIsOpen(): Boolean {
        // True only when the placement list exists and has entries; a missing configuration gives
        // false.
        return mAdsConfig?.placements?.isNotEmpty() ?: false
    }

    /**
     * 查看该广告位是否开启
     */
    fun checkIsValid(placement: String): Boolean {
        // Matches the placement by exact string equality against the configured placement list.
        val isOpen = mAdsConfig?.placements?.find { it == placement } != null
        if (!isOpen) {
            GodzillaSDK.log("$placement ads not open")
            return false
        }
        return true
    }

    /**
     * 获取该广告位开通的广告商
     */
    fun getPlacementAdsConfig(placement: String): List<PlacementConfig> {
        // Acts as a gate: a placement missing from the placement list yields an empty list even if
        // placementsConfig has entries for it. For example, with placements ["a"] and config keys
        // "a" and "b", asking for "b" returns empty.
        mAdsConfig?.placements?.filter {
            it == placement
        }?.takeIf {
            it.isNotEmpty()
        } ?: run {
            return emptyList()
        }

        // Returns every config entry whose key equals the placement, so duplicate keys give
        // several entries.
        return mAdsConfig?.placementsConfig?.filter {
            it.key == placement
        } ?: emptyList()
    }

    /**
     * 返回广告配置：1、存在当前广告位则返回当前广告；2、默认的广告
     */
    fun getAdsTacticConfig(placement: String): AdsTacticConfig {
        // Tries the tactic whose placementKey matches, then the default tactic, then a newly built
        // AdsTacticConfig, so the result is never null.
        return mAdsConfig?.tactics?.find {
            it.placementKey == placement
        } ?: mAdsConfig?.defaultTactic ?: AdsTacticConfig()
    }


    /**
     * 激励视频
     * @param activity 上下文
     * @param placement 广告位id
     * @param callback 广告接口
     */
    fun showRewardVideo(
        context: Context,
        placement: String,
        activity: Activity? = null,
        callback: AdsCallback
    ) {
        // A new loader is created on each call; nothing is cached on this object between calls.
        val ads = PlacementAds(context, placement)
        ads.load(object : PlacementAds.PlacementCallback {
            override fun onSuccess(placementType: String, adsType: String, adsInfo: AdsInfo?) {
                // When the vendor is not ready, or there is no activity to show in (the context
                // stands in when it is one), the caller hears of the failure.
                if (!VendorManager.checkIsReady(adsInfo!!.vendor, adsType, placement)) {
                    // Local failures all use code 1 with a fixed message, while vendor failures
                    // below pass their own code through.
                    callback.onFail(1, "显示失败", placement)
                    return
                }

                // The explicit activity wins, then the context if it is an Activity; otherwise the
                // caller gets onFail and onSuccess returns without showing.
                VendorManager.showRewardVideoAd(
                    activity ?: context as? Activity ?: return callback.onFail(1, "显示失败", placement),
                    placement,
                    adsInfo.vendor,
                    adsType,
                    object : AdsCallback {
                        // The vendor's placementType is ignored, and the caller always hears back
                        // with the placement it asked for.
                        override fun onSuccess(placementType: String) {
                            callback.onSuccess(placement)
                        }

                        override fun onFail(code: Int, msg: String?, placementType: String) {
                            callback.onFail(code, msg, placement)
                        }
                    })
            }

            override fun onFail(msg: String, placementType: String) {
                GodzillaSDK.log(msg)
                // The loader's message is only logged; the caller gets a fixed message.
                callback.onFail(1, "视频加载失败", placement)
            }
        })
    }

    /**
     * Loads only and does no readiness check, which showPreloadRewardVideo performs later.
     */
    fun preloadRewardVideo(
        context: Context,
        placement: String,
        callback: PreloadCallback
    ) {
        val ads = PlacementAds(context, placement)
        ads.load(object : PlacementAds.PlacementCallback {
            override fun onSuccess(placementType: String, adsType: String, adsInfo: AdsInfo?) {
                // Forwards the loader's adsType and adsInfo untouched, since the show call needs
                // both.
                callback.onSuccess(placementType, adsType, adsInfo)
            }

            override fun onFail(msg: String, placementType: String) {
                GodzillaSDK.log(msg)
                callback.onFail(1, "视频加载失败", placement)
            }
        })
    }

    /**
     * adsInfo must be the non-null value from preloadRewardVideo, as its vendor is read straight
     * away.
     */
    fun showPreloadRewardVideo(
        activity: Activity?,
        placement: String,
        adsType: String,
        adsInfo: AdsInfo?,
        callback: AdsCallback
    ) {
        // Same as showRewardVideo: a vendor that is not ready, or no activity, is reported as a failure.
        if (!VendorManager.checkIsReady(adsInfo!!.vendor, adsType, placement)) {
            callback.onFail(1, "显示失败", placement)
            return
        }

        // There is no context fallback here; a null activity is reported as a failure.
        VendorManager.showRewardVideoAd(
            activity ?: return callback.onFail(1, "显示失败", placement),
            placement,
            adsInfo.vendor,
            adsType,
            object : AdsCallback {
                override fun onSuccess(placementType: String) {
                    callback.onSuccess(placement)
                }

                override fun onFail(code: Int, msg: String?, placementType: String) {
                    callback.onFail(code, msg, placement)
                }
            })
    }

    /**
     * Draw.
     *
     * @param activity the activity
     * @param placement 广告位id
     * @param callback 广告回调
     */
    fun showDrawVideo(activity: Activity, placement: String, frameLayout: FrameLayout?, callback: AdsCallback) {
        // The activity serves as both the load context and the display host.
        PlacementAds(activity, placement).load(object : PlacementAds.PlacementCallback {
            override fun onSuccess(placementType: String, adsType: String, adsInfo: AdsInfo?) {
                // Success is reported once loading finishes, before readiness is checked, so a
                // vendor that is not ready shows nothing while the caller has already had
                // onSuccess.
                callback.onSuccess(placementType)
                if (!VendorManager.checkIsReady(adsInfo!!.vendor, adsType, placement)) return

                // The vendor gets a null callback, so the display result is not passed back.
                VendorManager.showDrawVideoAd(
                    activity,
                    placement,
                    adsInfo.vendor,
                    adsType,
                    frameLayout,
                    null
                )
            }

            override fun onFail(msg: String, placementType: String) {
                GodzillaSDK.log(msg)
                callback.onFail(1, "加载失败", placement)
            }
        })
    }

    /**
     * Called only after a configuration exists; a vendor that is not ready returns quietly without
     * calling the callback.
     */
    internal fun showOpenAdNext(activity: Activity, placement: String, frameLayout: FrameLayout?, callback: AdsCallback) {
        PlacementAds(activity, placement).load(object : PlacementAds.PlacementCallback {
            override fun onSuccess(placementType: String, adsType: String, adsInfo: AdsInfo?) {
                if (!VendorManager.checkIsReady(adsInfo!!.vendor, adsType, placement)) return

                // The caller's callback goes to the vendor directly, so display success or failure
                // comes from the vendor.
                VendorManager.showOpenAD(
                    activity,
                    placement,
                    adsInfo.vendor,
                    adsType,
                    frameLayout,
                    callback
                )
            }

            override fun onFail(msg: String, placementType: String) {
                GodzillaSDK.log(msg)
                callback.onFail(1, "加载失败", placement)
            }
        })
    }

    fun showOpenAd(activity: Activity, placement: String, frameLayout: FrameLayout?, callback: AdsCallback) {
        GodzillaSDK.log("showOpenAd")

        //为空强制拉取一次
        if (mAdsConfig == null) {
            // Forces a configuration fetch and continues only when it succeeds; a failed fetch
            // puts its message into the caller's failure text.
            GodzillaSDK.getAdsConfig(true, object :NormalCallback {
                override fun onSuccess() {
                    showOpenAdNext(activity, placement, frameLayout, callback)
                }

                override fun onFail(code: Int, msg: String?) {
                    callback.onFail(1, "open load fail $msg", placement)
                }
            })
            // Returning here keeps the ad from loading before the fetch has finished.
            return
        }
        // The configuration is already present, so loading starts right away.
        showOpenAdNext(activity, placement, frameLayout, callback)
    }

    /**
     * Like preloadRewardVideo, but the activity is the load context; there is no configuration
     * fetch, unlike showOpenAd.
     */
    fun preloadOpenAd(activity: Activity, placement: String, callback: PreloadCallback) {
        PlacementAds(activity, placement).load(object : PlacementAds.PlacementCallback {
            override fun onSuccess(placementType: String, adsType: String, adsInfo: AdsInfo?) {
                callback.onSuccess(placementType, adsType, adsInfo)
            }

            override fun onFail(msg: String, placementType: String) {
                GodzillaSDK.log(msg)
                callback.onFail(1, "加载失败", placement)
            }
        })
    }

    /**
     * adsInfo and adsType must come from preloadOpenAd; a vendor that is not ready gives code 1.
     */
    fun showPreloadOpenAd(activity: Activity, placement: String,
                          adsType: String, adsInfo: AdsInfo?,
                          frameLayout: FrameLayout?, callback: AdsCallback) {
        if (!VendorManager.checkIsReady(adsInfo!!.vendor, adsType, placement)) {
            callback.onFail(1, "显示失败", placement)
            return
        }

        VendorManager.showOpenAD(
            activity,
            placement,
            adsInfo.vendor,
            adsType,
            frameLayout,
            callback
        )
    }

    /**
     * 插页
     * @param activity 上下文
     * @param placement 广告位id
     * @param callback 广告回调
     */
    fun loadInterstitialAds(context: Context, placement: String, activity: Activity? = null, callback: AdsCallback? = null) {
        GodzillaSDK.log("loadInterstitialAds")
        // The activity is preferred for loading and showing, with the plain context used
        // otherwise.
        val loadContext = activity ?: context
        PlacementAds(loadContext, placement).load(object : PlacementAds.PlacementCallback {
            override fun onSuccess(placementType: String, adsType: String, adsInfo: AdsInfo?) {
                // A vendor that is not ready ends the call quietly, with no callback.
                if (!VendorManager.checkIsReady(adsInfo!!.vendor, adsType, placement)) return

                // Success is reported before the show, and the vendor gets a null callback, so
                // display errors are not passed back.
                callback?.onSuccess(placementType)
                GodzillaSDK.log("$placement ads show")
                VendorManager.showInterstitialAD(
                    // With no activity given, the context shows the ad when it is one.
                    loadContext as? Activity ?: return,
                    placement,
                    adsInfo.vendor,
                    adsType,
                    null
                )
            }

            override fun onFail(msg: String, placementType: String) {
                GodzillaSDK.log(msg)
                // Unlike the other loaders, the loader's own message is passed to the caller.
                callback?.onFail(1, msg, placement)
            }
        })
    }

    /**
     * Banner ad
     *
     * @param activity the activity
     * @param placement 广告位id
     * @param frameLayout ad view
     * @param callback 广告回调
     */
    fun showBannerAd(activity: Activity, placement: String, frameLayout: FrameLayout?, width: Int, height: Int, callback: AdsCallback) {
        val ads = PlacementAds(activity, placement)
        // The size goes to the loader as options and also straight to the vendor show call.
        val options: MutableMap<String, Any> = mutableMapOf()
        options["width"] = width
        options["height"] = height
        ads.load(object : PlacementAds.PlacementCallback {
            override fun onSuccess(placementType: String, adsType: String, adsInfo: AdsInfo?) {
                // Success is reported before the readiness check, just as in showDrawVideo.
                callback.onSuccess(placementType)
                if (!VendorManager.checkIsReady(adsInfo!!.vendor, adsType, placement)) return

                VendorManager.showBannerAd(
                    activity,
                    placement,
                    adsInfo.vendor,
                    adsType,
                    frameLayout,
                    width,
                    height,
                    null
                )
            }

            override fun onFail(msg: String, placementType: String) {
                GodzillaSDK.log(msg)
                callback.onFail(1, "加载失败", placement)
            }
        }, options)
    }

    /**
     * Nullable size values are only added to the options when they are given, so the loader may
     * get an empty map.
     */
    fun showListAdsSync(
        activity: Activity,
        placement: String,
        frameLayout: FrameLayout?, //保持跟banner的参数顺序一致
        width: Int? = null,
        height: Int? = null,
        callback: AdsCallback? = null
    ) {
        val options: MutableMap<String, Any> = mutableMapOf()
        width?.also {
            options["width"] = it
        }
        height?.also {
            options["height"] = it
        }
        PlacementAds(activity, placement).load(object : PlacementAds.PlacementCallback {
            override fun onSuccess(placementType: String, adsType: String, adsInfo: AdsInfo?) {
                // A ready vendor means a cached ad, so old views are cleared from the container
                // first; showListAd runs whether or not the vendor is ready.
                if (VendorManager.checkIsReady(adsInfo!!.vendor, adsType, placement)) {
                    //cache ad, release
                    frameLayout?.removeAllViews()
                }
                // Success reports the requested placement, not the loader's placementType.
                callback?.onSuccess(placement)
                VendorManager.showListAd(
                    activity,
                    placement,
                    adsInfo.vendor,
                    adsType,
                    frameLayout,
                    null
                )
            }

            override fun onFail(msg: String, placementType: String) {
                GodzillaSDK.log(msg)
                callback?.onFail(1, "加载失败", placement)
            }
        }, options)
    }


}
