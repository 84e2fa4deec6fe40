/*
 * Picks and loads one ad for a placement from vendor configs grouped by sequence index.
 * tryToShowVendorAds must run first: it builds the groups and stores the context and placement
 * that the lateinit fields need, then starts tryToLoadAds. tryToLoadAds picks a group through
 * getNextIndex, or by stepping past a failed group, and loadSingleAds loads all units of that
 * group in parallel. onTimer reports the best success by parallelIndex once the top unit succeeds,
 * every unit finishes or the timeout fires. The stored last index and the per-group count map
 * decide where the rotation resumes and which groups are used up.
 */
package com.calvemex.godzillasdk.admanager.ads

import android.content.Context
import com.calvemex.godzillasdk.GodzillaSDK
import com.calvemex.godzillasdk.admanager.entity.AdsInfo
import com.calvemex.godzillasdk.admanager.entity.PlacementConfig
import com.calvemex.godzillasdk.admanager.helper.LocalStorageHelper
import com.calvemex.godzillasdk.admanager.vendor.VendorManager
import com.calvemex.godzillasdk.callback.AdsCallback
import com.calvemex.godzillasdk.helper.TimerHelper

class VendorAds(configList: List<AdsInfo>, private val mLocalConfig: LocalStorageHelper.VendorSave, callback: VendorAdsShowCallback, params: Map<String, Any>?) {

    /** 按序平台配置信息 **/
    private var mAdsConfigList: List<AdsInfo> = configList.sortedBy { it.sequenceIndex }
    /**
     * One group per distinct sequenceIndex, in ascending order; every other member uses a position
     * in this list, not the sequenceIndex value, as the sequence.
     */
    var mConfigListBySequence = mutableListOf<MutableList<AdsInfo>>()

    var mCallback: VendorAdsShowCallback = callback
    /** 一次完整的轮训算作检测轮数 **/
    var mCheckCount = 0
    /**
     * Group position the rotation resumes from; -1 makes getNextIndex start at group 0.
     */
    var mLastAdsSequence: Int = mLocalConfig.lastIndex
    /** 当前轮训的按序索引 **/
    var mNextAdsSequence: Int = 0
    /** 是否已经回调监听 **/
    var mAlreadyCallback = false

    var mParams: Map<String, Any>? = params
    /**
     * Both are set only in tryToShowVendorAds, so the load methods throw
     * UninitializedPropertyAccessException if called before it.
     */
    lateinit var mPlacementConfig: PlacementConfig
    lateinit var mContext: Context

    // ------------------------------------逻辑--------------------------------------------

    fun tryToShowVendorAds(context: Context, placementConfig: PlacementConfig) {
        if (mAdsConfigList.isEmpty()) {
            mCallback.onFail()
            return
        }
        mPlacementConfig = placementConfig
        mContext = context
        val orderNoSet = mutableSetOf<Int>()
        for (config in mAdsConfigList) { //将配置信息根据 order 分组
            if (!orderNoSet.contains(config.sequenceIndex)) {
                orderNoSet.add(config.sequenceIndex)
            }

            // The list is sorted and mutableSetOf keeps insertion order, so indexOf gives each new
            // sequenceIndex the next group slot; for example, sequence values 3, 3, 7 map to
            // groups 0, 0, 1.
            val index = orderNoSet.indexOf(config.sequenceIndex)
            if (mConfigListBySequence.size <= index) {
                mConfigListBySequence.add(mutableListOf())
            }
            mConfigListBySequence[index].add(config)
        }
        tryToLoadAds()
    }

    fun getNextIndex(): Int {
        // A stored index past the current groups, for example after the configs shrank, falls back
        // to group 0.
        if (mLastAdsSequence == -1 || mLastAdsSequence >= mConfigListBySequence.size) {
            return 0
        }
        // Scans size+1 slots starting at the last group itself, so that group is checked first and
        // again after a full wrap; the count map is cleared whenever the scan has wrapped past the
        // end.
        for (i in 0..mConfigListBySequence.size) {
            var index = mLastAdsSequence + i
            if (index >= mConfigListBySequence.size) {
                mLocalConfig.vendorCountMap = LinkedHashMap()
                index -= mConfigListBySequence.size
            }
            val adsConfigs = mConfigListBySequence[index]
            var configCycles = 0
            for (config in adsConfigs) {
                configCycles += config.cycle
            }
            // A group may still show while its stored count is below the sum of its configs' cycle
            // values; any config with cycle -1 means no limit.
            val isCanShow = (mLocalConfig.vendorCountMap[index] ?: 0) < configCycles || adsConfigs.any { it.cycle == -1 }
            if (isCanShow) {
                return index
            }
        }
        // -999 tells tryToLoadAds that no group can show.
        return -999
    }

    private fun onTimer(
        loadSuccessList: MutableList<AdsInfo> = mutableListOf(),
        currentSequenceIndex: Int,
        callback: SingleVendorCallback
    ) { //超时 | 全部完成
        GodzillaSDK.log("onTimer $currentSequenceIndex  $mNextAdsSequence")
        // Results from a group the rotation has already left are dropped, so a late timer or load
        // callback cannot report for the wrong group.
        if (currentSequenceIndex != mNextAdsSequence) {
            GodzillaSDK.log("非当前串行index，放弃")
            return
        }

        //只会回调一次
        if (mAlreadyCallback) {
            GodzillaSDK.log("callback 已完成")
            return
        }
        // Among the units that loaded in time, the lowest parallelIndex wins.
        if (loadSuccessList.size > 1) {
            loadSuccessList.sortBy {
                it.parallelIndex
            }
        }
        if (loadSuccessList.size > 0) {
            callback.onSuccess(loadSuccessList[0])
        } else {
            GodzillaSDK.log("全部加载失败 ${mPlacementConfig.adsType}")
            callback.onFail(-1, "全部加载失败")
        }

        // Emptied after reporting, so a later call for the same group sees no successes.
        loadSuccessList.clear()
    }

    private fun loadSingleAds(
        adsInfoList: List<AdsInfo>,
        currentSequenceIndex: Int,
        callback: SingleVendorCallback
    ) {
        val loadSuccessList = mutableListOf<AdsInfo>()
        // Failed units are removed from this sorted copy, so its head is the best unit that has
        // not failed yet.
        val loadList = adsInfoList.toMutableList()

        if (loadList.size > 1) {
            loadList.sortBy {
                it.parallelIndex
            }
        }

        val timerHelper = TimerHelper()

        var finishCount = 0
        for (adsInfo in adsInfoList) {
            val loadCallback = object : AdsCallback {//广告加载回调
                override fun onSuccess(placementType: String) {
                    finishCount++

                    loadSuccessList.add(adsInfo)

                    // Trace with parallelIndex A=1, B=2, C=3: B succeeds first and is not the
                    // head, so it waits; A then fails and B becomes head, but this check runs only
                    // on a success, so B is reported when C finishes or the timer fires.
                    if (loadList.size > 0 && loadList[0].unitId == adsInfo.unitId) {//优先级最高的成功回调
                        timerHelper.killTimer()
                        onTimer(loadSuccessList, currentSequenceIndex, callback)
                        return
                    }

                    if (finishCount >= adsInfoList.size) {//全部加载完成
                        timerHelper.killTimer()
                        onTimer(loadSuccessList, currentSequenceIndex, callback)
                    }

                }
                override fun onFail(code: Int, msg: String?, placementType: String) {
                    val item = loadList.firstOrNull { it.unitId == adsInfo.unitId }
                    if (item != null) {
                        loadList.remove(item)
                    }

                    finishCount++

                    if (finishCount >= adsInfoList.size) {//全部加载完成
                        timerHelper.killTimer()
                        onTimer(loadSuccessList, currentSequenceIndex, callback)
                    }
                }
            }
            VendorManager.loadAd(
                mContext, mPlacementConfig.key, adsInfo.vendor, adsInfo.unitId, mPlacementConfig.adsType,
                loadCallback, mParams, timerHelper
            )
        }

        // With no positive timeout, the group reports only after every unit has called back.
        if (mPlacementConfig.unitTimeout > 0) {
            timerHelper.startTimer(mPlacementConfig.unitTimeout, object : TimerHelper.TimerCallBack {
                override fun callback() {
                    onTimer(loadSuccessList, currentSequenceIndex, callback)
                }
            })
        }
    }

    fun tryToLoadAds(isLoadFail: Boolean = false) {
        // Caps attempts at the number of configs, not groups; each call counts as one attempt.
        if (mCheckCount >= mAdsConfigList.size) {//已强制执行
            mAlreadyCallback = true
            mCallback.onFail()
            return
        }
        mCheckCount++
        if (!isLoadFail) {
            // Fresh attempts apply the cycle counts; after a failure the next group is tried in
            // order without checking them.
            mNextAdsSequence = getNextIndex()
        } else {
            mNextAdsSequence++
        }
        // Wrapping past the last group starts a new round with cleared counts at group 0.
        if (mNextAdsSequence >= mConfigListBySequence.size) {
            mLocalConfig.vendorCountMap = LinkedHashMap()
            mNextAdsSequence = 0
        }
        // Only the -999 from getNextIndex is below -1.
        if (mNextAdsSequence < -1) {//清除数据后仍达不到加载条件
            mAlreadyCallback = true
            mCallback.onFail()
            return
        }
        val groupConfigs = mConfigListBySequence[mNextAdsSequence]
        if (groupConfigs.isEmpty()) {
            mLastAdsSequence = mNextAdsSequence
            mNextAdsSequence = getNextIndex()
            tryToLoadAds()
            return
        }

        // Success ends the search; failure records this group as last and advances with isLoadFail
        // set to true.
        loadSingleAds(groupConfigs, mNextAdsSequence, object : SingleVendorCallback {
            override fun onSuccess(adsInfo: AdsInfo) {
                mAlreadyCallback = true
                mCallback.onSuccess(this@VendorAds, adsInfo)
            }

            override fun onFail(code: Int, msg: String?) {
                mLastAdsSequence = mNextAdsSequence
                tryToLoadAds(true)
            }


        })
    }


    interface SingleVendorCallback {
        fun onSuccess(adsInfo: AdsInfo)
        fun onFail(code: Int = -1, msg: String? = "")
    }

    interface VendorAdsShowCallback {
        fun onSuccess(vendor: VendorAds, adsInfo: AdsInfo)
        fun onFail()
    }

}
