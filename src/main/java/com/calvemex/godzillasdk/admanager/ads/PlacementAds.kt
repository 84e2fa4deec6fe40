/*
 * Decides whether one placement may show an ad now and, if it may, works through the placement's
 * ordered list of ad-type configs until one shows. preLoad and load both reload the configs and
 * today's saved state, then gate on time since install, time since last show and the daily count;
 * load also rolls against a chance percentage. tryToShowAds picks a config index and hands it to
 * VendorAds; a failure moves on to the next index until every config has failed once. Counters
 * live in the shared LocalStorageHelper.localConfig and are saved before each attempt and after
 * each success.
 */
package com.calvemex.godzillasdk.admanager.ads

import android.content.Context

import com.calvemex.godzillasdk.GodzillaSDK
import com.calvemex.godzillasdk.admanager.AdsManager
import com.calvemex.godzillasdk.admanager.entity.AdsInfo
import com.calvemex.godzillasdk.admanager.entity.AdsTacticConfig
import com.calvemex.godzillasdk.admanager.entity.PlacementConfig
import com.calvemex.godzillasdk.admanager.helper.LocalStorageHelper
import com.calvemex.godzillasdk.helper.Utils

class PlacementAds(private var mContext: Context?, private val mPlacementKey: String) {
    private var mPlacementCallback: PlacementCallback? = null
    /**
     * Index of the config last shown, seeded in load from the saved lastAdsTypeIndex and set to
     * the failed index before each retry.
     */
    private var mLastSequenceIndex = 0
    private var mNextSequenceIndex = 0
    /**
     * Configs that have failed during the current load; reset there so failures from earlier calls
     * don't count.
     */
    private var mCheckCount = 0

    /**
     * Set by preLoad or load; reading these before either has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mConfigs: List<PlacementConfig>
    lateinit var mLocalConfig: LocalStorageHelper.PlacementSave
    lateinit var mTacticConfig: AdsTacticConfig

    /**
     * Runs the same gates as load, but without a callback, a chance roll or a show; returns true
     * only when every gate passes.
     */
    fun preLoad(params: MutableMap<String, Any> = mutableMapOf()): Boolean {
        mConfigs = AdsManager.getPlacementAdsConfig(mPlacementKey)
        if (mConfigs.isEmpty()) {
            GodzillaSDK.log("$mPlacementKey configs is empty")
            return false
        }

        mLocalConfig = getPlacementLocalConfig(mPlacementKey)
        mTacticConfig = AdsManager.getAdsTacticConfig(mPlacementKey)

        // 安装小于指定的时长不允许出广告
        val diffInstallTime = System.currentTimeMillis() - LocalStorageHelper.localConfig.installTime
        // forceTime and interval are in seconds, so they are scaled to compare with milliseconds:
        // with forceTime 60, ads stay blocked until 60,000 ms after installTime.
        if (diffInstallTime < mTacticConfig.forceTime * 1000) {
            GodzillaSDK.log("$mPlacementKey forceTime is not ready")
            return false
        }

        // 广告间隔小于指定的时长不允许出广告
        val elapsedMillis = System.currentTimeMillis() - mLocalConfig.lastShowTime
        if (elapsedMillis < mTacticConfig.interval * 1000) {
            GodzillaSDK.log("$mPlacementKey interval is not ready")
            return false
        }

        // 当天展示的广告数量达到最大广告数量则不显示
        if (mLocalConfig.totalShowCount >= mTacticConfig.dailyLimit && mTacticConfig.dailyLimit != -1) {
            GodzillaSDK.log("$mPlacementKey dailyLimit is full = ${mTacticConfig.dailyLimit}")
            return false
        }
        return true
    }

    fun load(
        callback: PlacementCallback,
        params: MutableMap<String, Any> = mutableMapOf()
    ) {
        mCheckCount = 0
        mPlacementCallback = callback
        mConfigs = AdsManager.getPlacementAdsConfig(mPlacementKey)
        if (mConfigs.isEmpty()) {
            GodzillaSDK.log("$mPlacementKey configs is empty")
            callback.onFail("没有广告配置", mPlacementKey)
            return
        }

        mLocalConfig = getPlacementLocalConfig(mPlacementKey)
        mTacticConfig = AdsManager.getAdsTacticConfig(mPlacementKey)

        // 安装小于指定的时长不允许出广告
        val diffInstallTime = System.currentTimeMillis() - LocalStorageHelper.localConfig.installTime
        if (diffInstallTime < mTacticConfig.forceTime * 1000) {
            callback.onFail("forceTime is not ready", mPlacementKey)
            GodzillaSDK.log("$mPlacementKey forceTime is not ready")
            return
        }

        // 广告间隔小于指定的时长不允许出广告
        val elapsedMillis = System.currentTimeMillis() - mLocalConfig.lastShowTime
        if (elapsedMillis < mTacticConfig.interval * 1000) {
            GodzillaSDK.log("$mPlacementKey interval is not ready")
            callback.onFail("interval is not ready", mPlacementKey)
            return
        }

        // 当天展示的广告数量达到最大广告数量则不显示
        if (mLocalConfig.totalShowCount >= mTacticConfig.dailyLimit && mTacticConfig.dailyLimit != -1) {
            GodzillaSDK.log("$mPlacementKey dailyLimit is full = ${mTacticConfig.dailyLimit}")
            callback.onFail("dailyLimit is not ready", mPlacementKey)
            return
        }

        // Resuming from the saved index keeps the rotation going across separate load calls.
        mLastSequenceIndex = mLocalConfig.lastAdsTypeIndex
        val random = Math.random()
        // chance is a percentage: Math.random() is in [0,1), so chance 30 passes when random <
        // 0.3, 100 always passes and 0 never does.
        if (random * 100 < mTacticConfig.chance) {
            tryToShowAds(params = params)
        } else {
            GodzillaSDK.log("$mPlacementKey change is not show")
            callback.onFail("change is not show", mPlacementKey)
        }
    }

    private fun tryToShowAds(isFail: Boolean = false, params: MutableMap<String, Any> = mutableMapOf()) {
        // A retry steps one past the index that just failed; otherwise getNextIndex decides
        // whether to repeat the last type or advance.
        mNextSequenceIndex = if (isFail) mNextSequenceIndex + 1 else getNextIndex()

        // Wrapping to 0 clears the per-type show counts, so each cycle starts its repeat quotas
        // over.
        if (mNextSequenceIndex >= mConfigs.size) {
            mLocalConfig.lastAdsTypeMap = mutableMapOf()
            mNextSequenceIndex = 0
        }

        val nextType = mConfigs[mNextSequenceIndex]
        // On first use of an ad type a VendorSave is created and stored in the map, so vendor
        // rotation state for that type persists.
        val adsVendorSave =
            mLocalConfig.lastAdsVendorSaveMap[nextType.adsType] ?: LocalStorageHelper.VendorSave().apply {
                mLocalConfig.lastAdsVendorSaveMap[nextType.adsType] = this
            }
        // Stamped and saved before the vendor call, so a failed attempt also restarts the interval
        // window for later calls.
        mLocalConfig.lastShowTime = System.currentTimeMillis()
        LocalStorageHelper.saveConfig(this.mContext)

        val vendorAds = VendorAds(
            nextType.vendors,
            adsVendorSave,
            object : VendorAds.VendorAdsShowCallback {
                override fun onSuccess(vendor: VendorAds, adsInfo: AdsInfo) {
                    GodzillaSDK.log("show ad ${adsInfo.vendor}")
                    mLocalConfig.totalShowCount = mLocalConfig.totalShowCount + 1
                    adsVendorSave.run {
                        // Counts shows for each vendor sequence index and records the last one,
                        // which VendorAds gets back through adsVendorSave.
                        val count = this.vendorCountMap[vendor.mNextAdsSequence]
                        if (count == null) {
                            this.vendorCountMap[vendor.mNextAdsSequence] = 1
                        } else {
                            this.vendorCountMap[vendor.mNextAdsSequence] = count + 1
                        }
                        adsVendorSave.lastIndex = vendor.mNextAdsSequence
                    }
                    // Per-type counts in this map are what getNextIndex compares with the tactic's
                    // times.
                    val size = mLocalConfig.lastAdsTypeMap[nextType.adsType]
                    if (size == null) {
                        mLocalConfig.lastAdsTypeMap[nextType.adsType] = 1
                    } else {
                        mLocalConfig.lastAdsTypeMap[nextType.adsType] = size + 1
                    }
                    // Saved so the next load resumes its rotation from this config.
                    mLocalConfig.lastAdsTypeIndex = mNextSequenceIndex
                    mLocalConfig.lastShowTime = System.currentTimeMillis()
                    val configs = mConfigs[mNextSequenceIndex].vendors
                    // info is null when no vendor in the config matches adsInfo.vendor; the
                    // callback receives that null.
                    val info = configs.firstOrNull { it.vendor == adsInfo.vendor }
                    LocalStorageHelper.saveConfig(mContext)
                    mPlacementCallback?.onSuccess(
                        nextType.key,
                        nextType.adsType,
                        info
                    )
                }

                override fun onFail() {
                    // Each failure recurses into tryToShowAds for the next index; with 3 configs
                    // the third failure ends the search and reports onFail.
                    mCheckCount++
                    if (mCheckCount >= mConfigs.size) {
                        mPlacementCallback?.onFail("没有可以加载成功的广告", mPlacementKey)
                    } else {
                        mLastSequenceIndex = mNextSequenceIndex
                        tryToShowAds(isFail = true, params = params)
                    }
                }
            },
            params
        )

        // The context must be non-null here; otherwise !! throws NullPointerException.
        vendorAds.tryToShowVendorAds(this.mContext!!, nextType)
    }

    /**
     * Returns 0 when there is no usable last index (-1 or out of range). Otherwise it repeats the
     * last index while its type has been shown fewer times than the tactic allows. Example: times
     * 2 for the last type with a count of 1 returns the same index; at a count of 2 it returns
     * index + 1.
     */
    private fun getNextIndex(): Int {
        if (mLastSequenceIndex != -1 && mLastSequenceIndex < mConfigs.size) {
            val lastConfig = mConfigs[mLastSequenceIndex]
            val adsTypeTactic = mTacticConfig.adsTypeTactic
            // index + 1 may equal mConfigs.size; tryToShowAds then wraps to 0.
            if (adsTypeTactic.isEmpty()) return mLastSequenceIndex + 1

            if (adsTypeTactic.size > 1) {
                // Sorts the tactic list in place; when several entries share an ad type,
                // firstOrNull then picks the one with the lowest sequence.
                adsTypeTactic.sortBy {
                    it.sequence
                }
            }
            val next = adsTypeTactic.firstOrNull {
                it.adsType == lastConfig.adsType
            }

            if (next == null) {
                return mLastSequenceIndex + 1
            } else {
                val nextSize = mLocalConfig.lastAdsTypeMap[lastConfig.adsType] ?: 0
                if (nextSize >= next.times) {
                    return mLastSequenceIndex + 1
                } else {
                    return mLastSequenceIndex
                }
            }
        } else {
            return 0
        }
    }

    /**
     * Finds this key's save, or creates and registers a new one; an existing save first passes the
     * daily reset check.
     */
    private fun getPlacementLocalConfig(key: String): LocalStorageHelper.PlacementSave {
        val save = LocalStorageHelper.localConfig.placementList.firstOrNull {
            it.key == key
        }
        val placementSave = if (save == null) {
            val newSave = LocalStorageHelper.PlacementSave()
            newSave.key = key
            LocalStorageHelper.localConfig.placementList.add(newSave)
            newSave
        } else {
            checkDailyReset(save, key)
        }
        return placementSave
    }

    private fun checkDailyReset(localConfig: LocalStorageHelper.PlacementSave, key: String): LocalStorageHelper.PlacementSave {
        // A last show on an earlier day drops this placement's stored data, then the lookup runs
        // again; the placement has no save left so a fresh one is created.
        if (!Utils.isSameDay(System.currentTimeMillis(), localConfig.lastShowTime)) {
            // 要清空
            LocalStorageHelper.localConfig.placementList.remove(localConfig)
            return getPlacementLocalConfig(key)
        }
        return localConfig
    }

    /**
     * onSuccess receives the config key, its ad type and the matching vendor info (possibly null);
     * onFail receives a message and the placement key.
     */
    interface PlacementCallback {
        fun onSuccess(placementType: String, adsType: String, adsInfo: AdsInfo?)
        fun onFail(msg: String, placementType: String)
    }
}
