/*
 * Routes ad work to one of two vendor objects, TouTiaoAD or YouLiangHuiAD, by comparing a vendor
 * string with the keys of AdsConstant.AdsVendorType.CHUAN_SHAN_JIA and YOU_LIANG_HUI. The show
 * methods pass their arguments straight through to the chosen vendor. initAd dispatches each
 * VendorInfo by its own type, and loadAd wraps the caller's callback. checkIsReady reads the
 * vendors' per-placement maps. The object keeps no state of its own, so its answers depend on what
 * those vendor maps hold at the moment of the call.
 */
package com.calvemex.godzillasdk.admanager.vendor

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import com.calvemex.godzillasdk.GodzillaSDK
import com.calvemex.godzillasdk.admanager.AdsConstant
import com.calvemex.godzillasdk.admanager.entity.VendorInfo
import com.calvemex.godzillasdk.callback.AdsCallback
import com.calvemex.godzillasdk.callback.NormalCallback
import com.calvemex.godzillasdk.helper.TimerHelper

object VendorManager {
    /**
     * The same dispatch pattern is used by every show method: a vendor string matching neither key
     * falls through both branches, so nothing is shown and the callback is not invoked from here.
     */
    fun showInterstitialAD(activity: Activity,placement: String,vendor: String,type: String,callback: AdsCallback?){
        if(vendor == AdsConstant.AdsVendorType.CHUAN_SHAN_JIA.key){
            TouTiaoAD.showInterstitialAd(activity, placement,type,callback)
        }else if(vendor == AdsConstant.AdsVendorType.YOU_LIANG_HUI.key){
            YouLiangHuiAD.showInterstitialAd(activity, placement, type, callback)
        }
    }

    /**
     * vendor is nullable here, and a value matching neither key is simply ignored.
     */
    fun showOpenAD(activity: Activity,placement: String,vendor: String?,type: String,frameLayout: FrameLayout?, callback: AdsCallback){
        if(vendor == AdsConstant.AdsVendorType.CHUAN_SHAN_JIA.key){

            TouTiaoAD.showOpenAd(activity, placement,type,frameLayout, callback)
        }else if(vendor == AdsConstant.AdsVendorType.YOU_LIANG_HUI.key){
            YouLiangHuiAD.showOpenAd(activity,placement,type,frameLayout, callback)
        }
    }

    fun showDrawVideoAd(
        activity: Activity,
        placement: String,
        vendor: String?,
        adsType: String,
        frameLayout: FrameLayout?,
        callback: AdsCallback?
    ){
        if(vendor == AdsConstant.AdsVendorType.CHUAN_SHAN_JIA.key){
            TouTiaoAD.showDrawVideo(activity, placement, adsType, frameLayout, callback)
        }else if(vendor == AdsConstant.AdsVendorType.YOU_LIANG_HUI.key){

        }
    }

    fun showListAd(
        activity: Activity,
        placement: String,
        vendor: String?,
        adsType: String,
        frameLayout: FrameLayout?,
        callback: AdsCallback?
    ){
        if(vendor == AdsConstant.AdsVendorType.CHUAN_SHAN_JIA.key){
            TouTiaoAD.showListAd(activity, placement, adsType, frameLayout, callback)
        }else if(vendor == AdsConstant.AdsVendorType.YOU_LIANG_HUI.key){
            YouLiangHuiAD.showListAd(activity, placement, adsType, frameLayout, callback)
        }
    }

    fun showRewardVideoAd(activity: Activity, placement: String, vendor: String, type: String, callback: AdsCallback?){
        if(vendor == AdsConstant.AdsVendorType.CHUAN_SHAN_JIA.key){
            TouTiaoAD.showRewardVideo(activity, placement,type, callback)
        }else if(vendor == AdsConstant.AdsVendorType.YOU_LIANG_HUI.key){
            YouLiangHuiAD.showRewardVideo(activity, placement,type, callback)
        }
    }

    /**
     * width and height reach only YouLiangHuiAD.showBannerAd; the TouTiaoAD call takes no size.
     */
    fun showBannerAd(activity: Activity, placement: String, vendor: String, type: String, frameLayout: FrameLayout?,width: Int,height: Int, callback: AdsCallback?) {
        if(vendor == AdsConstant.AdsVendorType.CHUAN_SHAN_JIA.key){
            TouTiaoAD.showBannerAd(activity, placement,type, frameLayout, callback)
        }else if(vendor == AdsConstant.AdsVendorType.YOU_LIANG_HUI.key){
            YouLiangHuiAD.showBannerAd(activity, placement,type, frameLayout,width,height, callback)
        }
    }

    /**
     * A null config does nothing. Each entry is routed by its type, so entries with an unknown
     * type are skipped and a duplicate entry triggers a second initAD call. The same callback is
     * handed to every matched entry, so it may be reached once per vendor.
     */
    fun initAd(context: Context, config: List<VendorInfo>?, callback: NormalCallback) {
        config?.forEach {
            when(it.type) {
                AdsConstant.AdsVendorType.CHUAN_SHAN_JIA.key -> TouTiaoAD.initAD(context, it,callback)
                AdsConstant.AdsVendorType.YOU_LIANG_HUI.key -> YouLiangHuiAD.initAD(context, it, callback)
            }
        }
    }

    // Vendor results are always reported to the caller under the requested placement.
    fun loadAd(context: Context, placement: String, vendor: String, unitId: String, adsType: String, callback: AdsCallback, params: Map<String, Any>? = mutableMapOf(), timerHelper: TimerHelper?){
        // Each vendor is given a wrapping callback rather than the caller's own, so logging
        // happens before forwarding. params and timerHelper pass through unchanged, including when
        // they are null.
        if(vendor == AdsConstant.AdsVendorType.CHUAN_SHAN_JIA.key){
            TouTiaoAD.loadAd(context,placement, unitId, adsType, object : AdsCallback{
                override fun onSuccess(placementType: String) {
                    GodzillaSDK.log("Load csj ad success ${unitId}")
                    callback.onSuccess(placement)
                }

                // code and msg are forwarded untouched. The failure log carries both unitId and
                // adsType, while the success log carries only unitId.
                override fun onFail(code: Int, msg: String?, placementType: String) {
                    GodzillaSDK.log("Load csj ad fail ${unitId} ${adsType}")
                    callback.onFail(code, msg, placement)
                }
            },params,timerHelper)
        }else if(vendor == AdsConstant.AdsVendorType.YOU_LIANG_HUI.key){
            YouLiangHuiAD.loadAd(context,placement, unitId, adsType, object : AdsCallback{
                override fun onSuccess(placementType: String) {
                    GodzillaSDK.log("Load ylh ad success ${unitId}")
                    callback.onSuccess(placement)
                }

                override fun onFail(code: Int, msg: String?, placementType: String) {
                    GodzillaSDK.log("Load ylh ad fail ${unitId} ${adsType}")
                    callback.onFail(code, msg, placement)
                }
            },params,timerHelper)
        }
    }

    /**
     * Returns false only when the vendor map for this adsType lacks an entry for placement; a
     * missing key and a key mapped to null both count. For example, adsType OPEN, vendor
     * CHUAN_SHAN_JIA and a placement absent from TouTiaoAD.mttOpenAdMap logs and returns false.
     * Any other combination, including unknown adsType or vendor strings, falls through to true.
     */
    fun checkIsReady(
        vendor: String,
        adsType: String,
        placement: String,
    ): Boolean {
        // Branches pick the ad type first and the vendor second, so each ad type can read a
        // different map per vendor.
        if (adsType == AdsConstant.AdsType.OPEN.type) {
            if(vendor == AdsConstant.AdsVendorType.CHUAN_SHAN_JIA.key){
                if(TouTiaoAD.mttOpenAdMap[placement] == null){
                    GodzillaSDK.log("csj $placement init fall")
                    return false
                }
            }else if(vendor == AdsConstant.AdsVendorType.YOU_LIANG_HUI.key){
                if(YouLiangHuiAD.mSplashADMap[placement] == null){
                    GodzillaSDK.log("ylh $placement init fall")
                    return false
                }
            }
        }else if(adsType == AdsConstant.AdsType.REWARD_VIDEO.type){
            if(vendor == AdsConstant.AdsVendorType.CHUAN_SHAN_JIA.key){
                if(TouTiaoAD.mttRewardVideoAdMap[placement] == null){
                    GodzillaSDK.log("csj $placement init fall")
                    return false
                }
            }else if(vendor == AdsConstant.AdsVendorType.YOU_LIANG_HUI.key){
                if(YouLiangHuiAD.mRewardVideoADMap[placement] == null){
                    GodzillaSDK.log("ylh $placement init fall")
                    return false
                }
            }
        }else if(adsType == AdsConstant.AdsType.INTERSTITIAL.type){
            if(vendor == AdsConstant.AdsVendorType.CHUAN_SHAN_JIA.key){
                // For CHUAN_SHAN_JIA, interstitial readiness is read from the full-video map.
                if(TouTiaoAD.mttFullVideoAdMap[placement] == null){
                    GodzillaSDK.log("csj $placement init fall")
                    return false
                }
            }else if(vendor == AdsConstant.AdsVendorType.YOU_LIANG_HUI.key){
            }
        }else if (adsType == AdsConstant.AdsType.LIST.type){
            if(vendor == AdsConstant.AdsVendorType.CHUAN_SHAN_JIA.key){
                // LIST and DRAW_VIDEO read the same maps for both vendors, so an entry stored
                // under one placement satisfies either type.
                if(TouTiaoAD.mttNativeExpressAdMap[placement] == null){
                    GodzillaSDK.log("csj $placement init fall")
                    return false
                }
            }else if(vendor == AdsConstant.AdsVendorType.YOU_LIANG_HUI.key){
                if(YouLiangHuiAD.mNativeExpressADView[placement] == null){
                    GodzillaSDK.log("ylh $placement init fall")
                    return false
                }
            }
        }else if (adsType == AdsConstant.AdsType.DRAW_VIDEO.type){
            if(vendor == AdsConstant.AdsVendorType.CHUAN_SHAN_JIA.key){
                if(TouTiaoAD.mttNativeExpressAdMap[placement] == null){
                    GodzillaSDK.log("csj $placement init fall")
                    return false
                }
            }else if(vendor == AdsConstant.AdsVendorType.YOU_LIANG_HUI.key){
                if(YouLiangHuiAD.mNativeExpressADView[placement] == null){
                    GodzillaSDK.log("ylh $placement init fall")
                    return false
                }
            }
        }
        // Reached whenever no lookup above returned false.
        return true
    }
}
