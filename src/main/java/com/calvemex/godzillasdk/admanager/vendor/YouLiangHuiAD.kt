/*
 * Wraps the vendor ad SDK (GDTAdSdk and the com.qq.e ad classes) behind a load-then-show API keyed
 * by placement. loadAd records the code and logs a "load" statistic. It then sends the request by
 * adsType to a loader, which builds the SDK ad object, stores it in a per-placement map and
 * reports load success or failure to the caller's callback. Show methods look up the stored ad,
 * save the show callback in a second map and display the ad. SDK listener events are logged
 * through AdsManager.statistics and read that second map to report when the ad ends: close,
 * dismiss or reward. All state lives in this singleton's mutable maps, so a new load for a
 * placement replaces the earlier ad and clears its show callback.
 */
package com.calvemex.godzillasdk.admanager.vendor

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.calvemex.godzillasdk.GodzillaSDK
import com.calvemex.godzillasdk.admanager.AdsConstant
import com.calvemex.godzillasdk.admanager.AdsManager
import com.calvemex.godzillasdk.admanager.entity.VendorInfo
import com.calvemex.godzillasdk.callback.AdsCallback
import com.calvemex.godzillasdk.callback.NormalCallback
import com.calvemex.godzillasdk.helper.TimerHelper
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.util.AdError

/**
 * Holds every ad object and callback in maps shared by all callers. Most are keyed by placement,
 * and a new load overwrites the earlier entry rather than adding one.
 */
object YouLiangHuiAD {

    /**
     * Set to true only after initAD has called GDTAdSdk.init; nothing here sets it back to false.
     */
    var mIsInit = false
    var mSplashADMap = mutableMapOf<String, SplashAD>() //开屏广告集合
    /**
     * Show-time callbacks, here and in the reward, interstitial and banner callback maps. Loaders
     * reset the entry to null, show methods fill it, and the SDK listener reads it when the ad
     * ends, so load results and end-of-ad results go to different callbacks.
     */
    var mOpenAdCallbackMap = mutableMapOf<String, AdsCallback?>() //开屏广告Callback集合
    /**
     * Written by loadAd before it routes the request. Some close, complete, error and show
     * statistics read the code back from here, with an empty-string fallback for a placement that
     * was never loaded.
     */
    var mLoadCodeMap = mutableMapOf<String, String>() //广告位对应的代码位集合
    var mRewardVideoADMap = mutableMapOf<String, RewardVideoAD>() //激励视频广告集合
    var mRewardAdCallbackMap = mutableMapOf<String, AdsCallback?>() //激励视频广告的callback集合
    var mNativeExpressADView = mutableMapOf<String, NativeExpressADView>() //信息流广告集合
    /**
     * Keyed by the container passed to showListAd, not by placement, because the close listener
     * only has the ad view and reaches its container through the view's parent. A null container
     * is stored as a null key.
     */
    var mNativeExpressCallback = mutableMapOf<ViewGroup?, AdsCallback?>() //信息流广告callback集合
    var mInterstitialADMap = mutableMapOf<String, UnifiedInterstitialAD>() //插屏广告集合
    var mInterstitialAdCallbackMap = mutableMapOf<String, AdsCallback?>() //插屏广告callback集合
    var mBannerAdMap = mutableMapOf<String, UnifiedBannerView>() //横幅广告集合
    var mBannerAdCallbackMap = mutableMapOf<String, AdsCallback?>() //横幅广告callback集合


    /**
     * A null config fails with code 1 and leaves the SDK uninitialized. Otherwise the init call
     * and onSuccess both run here in sequence, so success is reported as soon as init returns.
     */
    fun initAD(context: Context, ylhConfig: VendorInfo?, callback: NormalCallback) {
        if (ylhConfig == null) {
            callback.onFail(1, "ylh init fail ylhConfig is empty")
        } else {
            GDTAdSdk.init(context, ylhConfig.appId)
            mIsInit = true
            callback.onSuccess()
        }
    }

    /**
     * Every load goes through here. An adsType that matches no branch gets only the "load"
     * statistic, and its callback is never called. params reaches only the LIST loader; DRAW_VIDEO
     * passes null, so its size falls back to full width and auto height. timerHelper may be null,
     * and each loader resets it only when an ad arrives.
     */
    fun loadAd(
        context: Context,
        placement: String,
        code: String,
        adsType: String,
        callback: AdsCallback,
        params: Map<String, Any>? = mutableMapOf<String, Any>(),
        timerHelper: TimerHelper?
    ) {

        mLoadCodeMap[placement] = code //记录代码位，供统计使用

        AdsManager.statistics(
            context, "load", adsType, placement, AdsConstant.AdsVendorType.YOU_LIANG_HUI.key, code
        )
        // FULL_VIDEO and INTERSTITIAL share one loader. The type is passed through so that the
        // loader and showInterstitialAd can both pick the full-screen calls.
        if (adsType == AdsConstant.AdsType.FULL_VIDEO.type
            || adsType == AdsConstant.AdsType.INTERSTITIAL.type
        ) {
            // The loaders do not share an argument order: the interstitial and express loaders
            // take adsType before code, and the others take code before adsType.
            loadInterstitialAd(context, placement, adsType, code, callback, timerHelper)
        } else if (adsType == AdsConstant.AdsType.LIST.type) {
            loadExpressAd(context, placement, adsType, code, callback, params, timerHelper)
        } else if (adsType == AdsConstant.AdsType.OPEN.type) {
            loadOpenAd(context, placement, code, adsType, callback, timerHelper)
        } else if (adsType == AdsConstant.AdsType.DRAW_VIDEO.type) {
            loadExpressAd(context, placement, adsType, code, callback, null, timerHelper)
        } else if (adsType == AdsConstant.AdsType.REWARD_VIDEO.type) {
            loadRewardVideoAd(context, placement, code, adsType, false, callback, timerHelper)
        } else if (adsType == AdsConstant.AdsType.BANNER.type) {
            loadBannerAd(context, placement, code, adsType, callback, timerHelper)
        }
    }

    /**
     * context is cast to Activity, so a non-Activity context throws ClassCastException before any
     * listener is set. The load callback gets onSuccess on onADReceive, or onFail with code 1 and
     * the vendor message on onNoAD. The show callback gets onSuccess only on onADClosed.
     */
    private fun loadInterstitialAd(
        context: Context,
        placement: String,
        adsType: String,
        code: String,
        callback: AdsCallback,
        timerHelper: TimerHelper?
    ) {
        // Drops the show callback left from the previous ad for this placement, so a close event
        // cannot reach any caller until showInterstitialAd stores a new one.
        mInterstitialAdCallbackMap[placement] = null
        mInterstitialADMap[placement] =
            UnifiedInterstitialAD(context as Activity, code, object : UnifiedInterstitialADListener {
                override fun onADReceive() {
                    // The timer is reset as soon as the ad arrives, before the statistic and the
                    // success report.
                    timerHelper?.resetTimer()
                    AdsManager.statistics(
                        context,
                        "loaded",
                        adsType,
                        placement,
                        AdsConstant.AdsVendorType.YOU_LIANG_HUI.key,
                        code
                    )
                    callback.onSuccess(placement)
                }

                override fun onVideoCached() {
                    //回调视频缓存成功
                }

                override fun onNoAD(error: AdError) {
                    AdsManager.statistics(
                        context,
                        "error",
                        adsType,
                        placement,
                        AdsConstant.AdsVendorType.YOU_LIANG_HUI.key,
                        code
                    )
                    GodzillaSDK.log("ylh interstitial load error, code = ${error.errorCode} msg = ${error.errorMsg}")
                    callback.onFail(1, error.errorMsg, placement)
                }

                override fun onADClicked() {
                    AdsManager.statistics(
                        context,
                        "click",
                        adsType,
                        placement,
                        AdsConstant.AdsVendorType.YOU_LIANG_HUI.key,
                        code
                    )
                }

                override fun onADExposure() {
                    //回调广告展现
                }

                // For interstitials, closing is the end-of-ad signal. The show callback's
                // onSuccess here tells the caller the ad is finished; the load callback is not
                // involved.
                override fun onADClosed() {
                    AdsManager.statistics(
                        context,
                        "close",
                        adsType,
                        placement,
                        AdsConstant.AdsVendorType.YOU_LIANG_HUI.key,
                        mLoadCodeMap[placement] ?: ""
                    )
                    mInterstitialAdCallbackMap[placement]?.onSuccess(placement)
                }

                override fun onADLeftApplication() {
                    //广告点击离开应用
                }

                override fun onRenderSuccess() {
                    //模板渲染成功回调
                }

                override fun onRenderFail() {
                    //模板渲染失败回调
                }

                override fun onADOpened() {
                    //广告可见
                }
            })

        // Only onVideoComplete acts, logging a "complete" statistic; the other video events are
        // ignored.
        mInterstitialADMap[placement]?.setMediaListener(object : UnifiedInterstitialMediaListener {
            override fun onVideoInit() {
                //视频初始化
            }

            override fun onVideoLoading() {
                //视频加载中
            }

            override fun onVideoReady(videoDuration: Long) {
                //视频准备完成
            }

            override fun onVideoStart() {
                //视频开始播放
            }

            override fun onVideoPause() {
                //视频暂停播放
            }

            override fun onVideoComplete() {
                //视频播放结束
                AdsManager.statistics(
                    context,
                    "complete",
                    adsType,
                    placement,
                    AdsConstant.AdsVendorType.YOU_LIANG_HUI.key,
                    mLoadCodeMap[placement] ?: ""
                )
            }

            override fun onVideoError(error: AdError?) {
                //视频播放错误
            }

            override fun onVideoPageOpen() {
                //落地页打开
            }

            override fun onVideoPageClose() {
                //落地页关闭
            }

        })

        // Video in this ad plays automatically only on Wi-Fi and starts muted.
        mInterstitialADMap[placement]?.setVideoOption(
            VideoOption.Builder().setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .build()
        )

        // The load call has to match the show call. showInterstitialAd repeats this adsType check
        // to choose showFullScreenAD or show, so the same adsType must be passed to both.
        if (adsType == AdsConstant.AdsType.FULL_VIDEO.type) {
            mInterstitialADMap[placement]?.loadFullScreenAD()
        } else {
            mInterstitialADMap[placement]?.loadAD()
        }

    }

    /**
     * fetchAdOnly loads the splash without displaying it, and showOpenAd later calls showAd with a
     * container. The load callback hears onADLoaded (success) or onNoAD (failure); the show
     * callback hears only onADDismissed.
     */
    private fun loadOpenAd(
        context: Context,
        placement: String,
        code: String,
        adsType: String,
        callback: AdsCallback,
        timerHelper: TimerHelper?
    ) {
        mOpenAdCallbackMap[placement] = null
        mSplashADMap[placement] =
            SplashAD(context, code, object : SplashADListener {
                // Dismissal is logged as "complete" and is the only splash event that reaches the
                // show callback.
                override fun onADDismissed() {
                    AdsManager.statistics(
                        context, "complete", adsType, placement, AdsConstant.AdsVendorType.YOU_LIANG_HUI.key, code
                    )
                    mOpenAdCallbackMap[placement]?.onSuccess(placement)
                }

                override fun onNoAD(error: AdError) {
                    AdsManager.statistics(
                        context, "error", adsType, placement, AdsConstant.AdsVendorType.YOU_LIANG_HUI.key, mLoadCodeMap[placement] ?: ""
                    )
                    // The vendor error is neither logged nor passed on; the caller always gets
                    // code 1 and the same fixed message.
                    callback.onFail(1, "暂无广告", placement)
                }

                override fun onADPresent() {
                    AdsManager.statistics(
                        context, "show", adsType, placement, AdsConstant.AdsVendorType.YOU_LIANG_HUI.key, code
                    )
                }

                override fun onADClicked() {
                    AdsManager.statistics(
                        context, "click", adsType, placement, AdsConstant.AdsVendorType.YOU_LIANG_HUI.key, code
                    )
                }

                override fun onADTick(millisUntilFinished: Long) {
                    //倒计时回调
                }

                override fun onADExposure() {
                    //广告曝光
                }

                // The expiry timestamp the SDK passes in is not kept, so showOpenAd does not check
                // whether the loaded splash has expired.
                override fun onADLoaded(expireTimestamp: Long) {
                    //广告可展示
                    AdsManager.statistics(
                        context, "loaded", adsType, placement, AdsConstant.AdsVendorType.YOU_LIANG_HUI.key, code
                    )
                    timerHelper?.resetTimer()
                    callback.onSuccess(placement)
                }
            }, 0)

        mSplashADMap[placement]?.fetchAdOnly()
    }

    /**
     * Same shape as the interstitial loader, and it also needs an Activity context. Success is
     * reported as soon as the banner receives an ad, before the banner is attached anywhere.
     * showBannerAd only places the stored view, and the show callback hears onSuccess when the
     * banner is closed.
     */
    private fun loadBannerAd(
        context: Context,
        placement: String,
        code: String,
        adsType: String,
        callback: AdsCallback,
        timerHelper: TimerHelper?
    ) {
        mBannerAdCallbackMap[placement] = null
        mBannerAdMap[placement] =
            UnifiedBannerView(context as Activity, code, object : UnifiedBannerADListener {
                override fun onADReceive() {
                    timerHelper?.resetTimer()
                    AdsManager.statistics(
                        context,
                        "loaded",
                        adsType,
                        placement,
                        AdsConstant.AdsVendorType.YOU_LIANG_HUI.key,
                        code
                    )
                    callback.onSuccess(placement)
                }

                override fun onADExposure() {
                    //回调广告展现
                }

                override fun onNoAD(error: AdError) {
                    AdsManager.statistics(
                        context,
                        "error",
                        adsType,
                        placement,
                        AdsConstant.AdsVendorType.YOU_LIANG_HUI.key,
                        code
                    )
                    GodzillaSDK.log("load ylh list fail code =${error.errorCode}, ${error.errorMsg}")
                    // The vendor error code and message go only to the log; the caller gets code 1
                    // and a fixed message.
                    callback.onFail(1, "load ylh list fail ", placement)
                }

                override fun onADClosed() {
                    AdsManager.statistics(
                        context,
                        "close",
                        adsType,
                        placement,
                        AdsConstant.AdsVendorType.YOU_LIANG_HUI.key,
                        code
                    )
                    mBannerAdCallbackMap[placement]?.onSuccess(placement)
                }

                override fun onADClicked() {
                    AdsManager.statistics(
                        context,
                        "click",
                        adsType,
                        placement,
                        AdsConstant.AdsVendorType.YOU_LIANG_HUI.key,
                        code
                    )
                }

                override fun onADLeftApplication() {
                    //广告点击离开应用
                }
            })

        mBannerAdMap[placement]?.loadAD()

    }


    /**
     * loadAd always passes false for volumeOn. Unlike the other loaders, success reaches the load
     * callback only on onVideoCached, after onADLoad has already logged "loaded" and reset the
     * timer. A load that never finishes caching therefore never reports success.
     */
    private fun loadRewardVideoAd(
        context: Context,
        placement: String,
        code: String,
        adsType: String,
        volumeOn: Boolean,
        callback: AdsCallback,
        timerHelper: TimerHelper?
    ) {
        mRewardAdCallbackMap[placement] = null
        mRewardVideoADMap[placement] =
            RewardVideoAD(context, code, object : RewardVideoADListener {
                override fun onADLoad() {
                    AdsManager.statistics(
                        context,
                        "loaded",
                        adsType,
                        placement,
                        AdsConstant.AdsVendorType.YOU_LIANG_HUI.key,
                        code
                    )
                    timerHelper?.resetTimer()
                }

                override fun onVideoCached() {
                    callback.onSuccess(placement)
                    GodzillaSDK.log("onVideoCached: ")
                }

                override fun onADShow() {
                    //广告展示
                    AdsManager.statistics(
                        context,
                        "show",
                        adsType,
                        placement,
                        AdsConstant.AdsVendorType.YOU_LIANG_HUI.key,
                        code
                    )
                    GodzillaSDK.log("onShow: ")
                }

                override fun onADExpose() {
                    //广告可见
                    GodzillaSDK.log("onExpose: ")
                }

                // The reward event is what the show callback sees. If the user closes the ad
                // before the reward is granted, only the close statistic is logged and the show
                // callback is never called.
                override fun onReward(map: Map<String, Any>) {
                    //回调发放奖励
                    AdsManager.statistics(
                        context,
                        "complete",
                        adsType,
                        placement,
                        AdsConstant.AdsVendorType.YOU_LIANG_HUI.key,
                        code
                    )
                    mRewardAdCallbackMap[placement]?.onSuccess(placement)
                }

                override fun onADClick() {
                    AdsManager.statistics(
                        context,
                        "click",
                        adsType,
                        placement,
                        AdsConstant.AdsVendorType.YOU_LIANG_HUI.key,
                        code
                    )
                }

                override fun onVideoComplete() {

                }

                // Closing only logs a statistic; the show callback stays stored.
                override fun onADClose() {
                    AdsManager.statistics(
                        context,
                        "close",
                        adsType,
                        placement,
                        AdsConstant.AdsVendorType.YOU_LIANG_HUI.key,
                        code
                    )
                }

                // Load and playback errors both arrive here and go to the load callback, with code
                // 1 and the vendor message.
                override fun onError(error: AdError) {
                    AdsManager.statistics(
                        context,
                        "error",
                        adsType,
                        placement,
                        AdsConstant.AdsVendorType.YOU_LIANG_HUI.key,
                        code
                    )
                    GodzillaSDK.log(error.errorMsg)
                    callback.onFail(1, error.errorMsg, placement)
                }
            }, volumeOn)
        mRewardVideoADMap[placement]?.loadAD()

    }

    /**
     * Serves both LIST and DRAW_VIDEO. Width defaults to ADSize.FULL_WIDTH, and a missing or zero
     * height becomes ADSize.AUTO_HEIGHT. For example, params {"width": 300, "height": 0} give
     * ADSize(300, AUTO_HEIGHT), and null params give ADSize(FULL_WIDTH, AUTO_HEIGHT). Both values
     * are cast with as Int, so a value of another type throws ClassCastException.
     */
    private fun loadExpressAd(
        context: Context,
        placement: String,
        adsType: String,
        code: String,
        callback: AdsCallback,
        params: Map<String, Any>? = mutableMapOf<String, Any>(),
        timerHelper: TimerHelper?
    ) {
        val width = if (params != null && params.containsKey("width")) {
            params["width"] as Int
        } else {
            ADSize.FULL_WIDTH
        }

        val height = if (params != null && params.containsKey("height")) {
            val h = params["height"] as Int
            if (h == 0) {
                ADSize.AUTO_HEIGHT
            } else {
                h
            }
        } else {
            ADSize.AUTO_HEIGHT
        }

        val expressAD = NativeExpressAD(context, ADSize(width, height), code, object : NativeExpressAD.NativeExpressADListener {
            override fun onADExposure(adView: NativeExpressADView?) {
                //广告曝光
            }

            override fun onADLeftApplication(adView: NativeExpressADView?) {
                //广告点击离开应用
            }

            override fun onADClicked(adView: NativeExpressADView?) {
                AdsManager.statistics(
                    context,
                    "click",
                    adsType,
                    placement,
                    AdsConstant.AdsVendorType.YOU_LIANG_HUI.key,
                    code
                )
            }

            override fun onADClosed(adView: NativeExpressADView?) {
                AdsManager.statistics(
                    context,
                    "close",
                    adsType,
                    placement,
                    AdsConstant.AdsVendorType.YOU_LIANG_HUI.key,
                    code
                )
                // The bound callback is found through the ad view's parent, which is the container
                // passed to showListAd. This lookup has to come before the views are removed
                // below, because removing them detaches the ad view and leaves its parent null.
                mNativeExpressCallback[adView?.parent as ViewGroup?]?.onClose(placement)

                //关闭后移除广告视图
                (adView?.parent as ViewGroup).removeAllViews()
                // The same close also reaches the load callback, so both it and the callback bound
                // at show time receive onClose.
                callback?.onClose(placement)
            }

            override fun onADLoaded(adList: List<NativeExpressADView>) {
                timerHelper?.resetTimer()
                // Only the first view of the list is kept, and it replaces any earlier view for
                // this placement. It is not rendered until showListAd calls render.
                mNativeExpressADView[placement] = adList[0]
                AdsManager.statistics(
                    context,
                    "loaded",
                    adsType,
                    placement,
                    AdsConstant.AdsVendorType.YOU_LIANG_HUI.key,
                    code
                )
                callback.onSuccess(placement)
            }

            // A render failure is logged as "error", but no callback is told.
            override fun onRenderFail(adView: NativeExpressADView?) {
                AdsManager.statistics(
                    context,
                    "error",
                    adsType,
                    placement,
                    AdsConstant.AdsVendorType.YOU_LIANG_HUI.key,
                    code
                )
            }

            // Rendering is started by showListAd, so this "show" statistic follows a show call
            // rather than the load.
            override fun onRenderSuccess(adView: NativeExpressADView?) {
                AdsManager.statistics(
                    context,
                    "show",
                    adsType,
                    placement,
                    AdsConstant.AdsVendorType.YOU_LIANG_HUI.key,
                    code
                )
            }

            override fun onNoAD(error: AdError) {
                AdsManager.statistics(
                    context,
                    "error",
                    adsType,
                    placement,
                    AdsConstant.AdsVendorType.YOU_LIANG_HUI.key,
                    code
                )
                GodzillaSDK.log("load ylh list fail code =${error.errorCode}, ${error.errorMsg}")
                callback.onFail(1, "load ylh list fail ", placement)
            }

        })
        expressAD.setVideoOption(VideoOption.Builder().setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
            .setAutoPlayMuted(true)
            .build())
        expressAD.loadAD(1)
    }

    /**
     * Fails with code 1 when nothing was loaded for the placement. Otherwise the callback is
     * stored before the ad is shown, so the close listener can find it.
     */
    fun showInterstitialAd(
        activity: Activity,
        placement: String,
        adsType: String,
        callback: AdsCallback?
    ) {
        if (mInterstitialADMap[placement] != null) {
            mInterstitialAdCallbackMap[placement] = callback
            if (adsType == AdsConstant.AdsType.FULL_VIDEO.type) {
                mInterstitialADMap[placement]?.showFullScreenAD(activity)
            } else {
                mInterstitialADMap[placement]?.show()
            }
        } else {
            callback?.onFail(1, "广告未加载", placement)
        }
    }

    /**
     * Does nothing when no view is stored for the placement, and then the callback is not called
     * at all. Otherwise render runs on every show, and the callback is bound to the container
     * before the view is added, so a later close can be routed back to it. A null frameLayout
     * still stores the binding, under a null key, but no view is added.
     */
    fun showListAd(
        activity: Activity,
        placement: String,
        adsType: String,
        frameLayout: FrameLayout?,
        callback: AdsCallback?
    ) {
        val nativeExpressADView = mNativeExpressADView[placement]
        if (nativeExpressADView != null) {
            nativeExpressADView.render()
            mNativeExpressCallback[frameLayout] = callback //绑定
            // The binding goes when the screen is destroyed, so no finished screen is kept.
            (activity as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) mNativeExpressCallback.remove(frameLayout)
            })
            frameLayout?.addView(mNativeExpressADView[placement])
        }
    }

    fun showBannerAd(
        activity: Activity,
        placement: String,
        adsType: String,
        frameLayout: FrameLayout?,
        width: Int,
        height: Int,
        callback: AdsCallback?
    ) {

        // The container is emptied even when no banner is loaded, so a failed show also clears
        // whatever was shown there before.
        frameLayout?.removeAllViews()

        if (mBannerAdMap[placement] != null) {
            mBannerAdCallbackMap[placement] = callback
            // A banner still shown in another container is moved out of it first.
            (mBannerAdMap[placement]?.parent as? ViewGroup)?.removeView(mBannerAdMap[placement])
            // The banner's size on screen comes from the width and height passed here, not from
            // anything set at load.
            frameLayout?.addView(mBannerAdMap[placement], FrameLayout.LayoutParams(width, height))
        } else {
            callback?.onFail(1, "广告未加载", placement)

        }
    }

    /**
     * Logs "show" and stores the callback whether or not a splash was loaded. If none is stored,
     * showAd is never called and the callback is never told. onADPresent logs its own "show" when
     * the splash actually appears.
     */
    fun showOpenAd(
        activity: Activity,
        placement: String,
        adsType: String,
        frameLayout: FrameLayout?,
        callback: AdsCallback
    ) {
        AdsManager.statistics(
            activity,
            "show",
            adsType,
            placement,
            AdsConstant.AdsVendorType.YOU_LIANG_HUI.key,
            mLoadCodeMap[placement] ?: ""
        )
        mOpenAdCallbackMap[placement] = callback
        mSplashADMap[placement]?.showAd(frameLayout)
    }

    /**
     * Each loaded reward ad can be shown once. A missing ad, one whose hasShown is true, or one
     * that isValid reports as invalid fails with code 1. The callback is stored only on the path
     * that calls showAD, so the reward event can reach it.
     */
    fun showRewardVideo(
        activity: Activity,
        placement: String,
        adsType: String,
        callback: AdsCallback?
    ) {
        val ad = mRewardVideoADMap[placement]
        if (ad == null || ad.hasShown()) {
            callback?.onFail(1, "展示失败", placement)
            return
        }
        if (ad.isValid) { //广告未过期
            mRewardAdCallbackMap[placement] = callback
            ad.showAD(activity)
        } else {
            callback?.onFail(1, "展示失败", placement)
        }
    }

}
