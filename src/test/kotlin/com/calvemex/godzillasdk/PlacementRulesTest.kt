/*
 * Tests the rules behind ad placements using configs built in the test: PlacementAds' tactic gates
 * and ads-type rotation, VendorAds' groups, priorities and time-outs, VendorManager's readiness,
 * and AdsManager's preload, draw, list and direct show paths. unit builds an AdsInfo and config
 * writes an AdsConfig straight into AdsManager. load runs one PlacementAds load and idles the
 * looper, returning either the ads type shown or the failure message. Show history is kept in
 * LocalStorageHelper, so within a test each load sees the ones before it. Each test gets a new
 * ComponentActivity after TestSupport.reset.
 */
package com.calvemex.godzillasdk

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import com.calvemex.cameracheck.TestSupport
import com.calvemex.godzillasdk.admanager.AdsManager
import com.calvemex.godzillasdk.admanager.ads.PlacementAds
import com.calvemex.godzillasdk.admanager.ads.VendorAds
import com.calvemex.godzillasdk.admanager.entity.*
import com.calvemex.godzillasdk.admanager.helper.LocalStorageHelper
import com.calvemex.godzillasdk.admanager.vendor.TouTiaoAD
import com.calvemex.godzillasdk.admanager.vendor.VendorManager
import com.calvemex.godzillasdk.admanager.vendor.YouLiangHuiAD
import com.calvemex.godzillasdk.callback.AdsCallback
import com.calvemex.godzillasdk.callback.PreloadCallback
import com.calvemex.godzillasdk.helper.Utils
import com.qq.e.ads.nativ.NativeExpressADView
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.Calendar

/** The rules job 12 rests on, with ads configs built here and the stand-in vendors. */
@RunWith(RobolectricTestRunner::class)
class PlacementRulesTest {
    private lateinit var controller: ActivityController<ComponentActivity>
    private lateinit var activity: Activity
    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * The AdsInfo constructor takes id, vendor, priority, group and cycle in that order. The named
     * defaults put a unit in group 0 at priority 0 with a cycle of 1.
     */
    private fun unit(vendor: String, id: String, seq: Int = 0, par: Int = 0, cycle: Int = 1) = AdsInfo(id, vendor, par, seq, cycle)

    /**
     * The default tactic's interval of 0 keeps back-to-back loads from blocking each other. Keys
     * are made distinct because one key may have several configs of different ads types.
     */
    private fun config(vararg places: PlacementConfig, tactic: AdsTacticConfig = AdsTacticConfig(interval = 0)) {
        AdsManager.mAdsConfig = AdsConfig(places.map { it.key }.distinct(), places.toList(), defaultTactic = tactic)
    }

    /** Loads the placement: the ads type shown, or the failure message. */
    private fun load(key: String): String {
        // Stays "none" if neither callback runs during the idle.
        var out = "none"
        PlacementAds(activity, key).load(object : PlacementAds.PlacementCallback {
            override fun onSuccess(placementType: String, adsType: String, adsInfo: AdsInfo?) { out = adsType }
            override fun onFail(msg: String, placementType: String) { out = msg }
        })
        looper.idle()
        return out
    }

    private fun callback(log: MutableList<String>) = object : AdsCallback {
        override fun onSuccess(placementType: String) { log += "ok" }
        override fun onFail(code: Int, msg: String?, placementType: String) { log += "fail $code" }
    }

    @Before
    fun setUp() {
        TestSupport.reset()
        controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        activity = controller.get()
    }

    @Test
    fun tacticGatesAndTheDailyResetOfTheShowHistory() {
        // Trace for P: forceTime 60 blocks the first load. Then chance 0 blocks, and chance 100
        // shows. After that, dailyLimit 1 blocks because P was already shown today. With the limit
        // off (-1), interval 60 blocks because the last show was just now.
        val tactic = AdsTacticConfig(forceTime = 60, interval = 0, dailyLimit = 1)
        config(PlacementConfig("P", "interstitial", 0, 0, listOf(unit("csj", "c"))),
            PlacementConfig("Q", "interstitial", 0, 0, listOf(unit("csj", "q"))), tactic = tactic)
        assertEquals("forceTime is not ready", load("P"))
        tactic.forceTime = 0
        tactic.chance = 0
        assertEquals("change is not show", load("P"))
        tactic.chance = 100
        assertEquals("interstitial", load("P"))
        // Q, never shown, starts its new day without clearing P's count of today
        tactic.chance = 0
        repeat(2) { load("Q") }
        tactic.chance = 100
        assertEquals("dailyLimit is not ready", load("P"))
        tactic.dailyLimit = -1
        tactic.interval = 60
        assertEquals("interval is not ready", load("P"))

        // the history is kept in local storage and cleared once the last show was on an earlier day
        LocalStorageHelper.loadConfig(activity)
        val save = LocalStorageHelper.localConfig.placementList.single { it.key == "P" }
        // Only the one successful load counted; loads stopped by a gate add nothing to the show
        // count.
        assertEquals(1, save.totalShowCount)
        // Moving the last show back a day makes the next load clear the count first. The show is
        // then allowed under dailyLimit 1, and the count ends back at 1.
        save.lastShowTime -= 86_400_000
        tactic.interval = 0
        tactic.dailyLimit = 1
        assertEquals("interstitial", load("P"))
        assertEquals(1, LocalStorageHelper.localConfig.placementList.single { it.key == "P" }.totalShowCount)
        // Calendar set leaves the milliseconds as they were. From 00:00:01 on 1 January,
        // +86,398,000 ms is 23:59:59 the same day and -2,000 ms is 23:59:59 the day before.
        val day = Calendar.getInstance().apply { set(2024, 0, 1, 0, 0, 1) }.timeInMillis
        assertTrue(Utils.isSameDay(day, day + 86_398_000))
        assertFalse(Utils.isSameDay(day, day - 2_000))
    }

    @Test
    fun adsTypesFollowTheirOrderAndTimesAndAFailedTypeGivesWayToTheNext() {
        // The observed cycle shows the middle number is the order and the last is how many times
        // in a row: interstitial (order 0) twice, then reward_video (order 1) once, repeating
        // every 3 loads, hence 6 loads give two rounds.
        val tactic = AdsTacticConfig(interval = 0, adsTypeTactic = mutableListOf(
            AdsTypeTactic("reward_video", 1, 1), AdsTypeTactic("interstitial", 0, 2)))
        config(PlacementConfig("P", "interstitial", 0, 0, listOf(unit("csj", "c"))),
            PlacementConfig("P", "reward_video", 0, 0, listOf(unit("ylh", "y"))), tactic = tactic)
        assertEquals(List(2) { listOf("interstitial", "interstitial", "reward_video") }.flatten(), List(6) { load("P") })

        // Here the interstitial unit cannot load, so that type gives way to reward_video on the
        // same load.
        config(PlacementConfig("P", "interstitial", 0, 0, listOf(unit("csj", ""))),
            PlacementConfig("P", "reward_video", 0, 0, listOf(unit("ylh", "y"))), tactic = tactic)
        // Clears the stored rotation so the order restarts at interstitial.
        LocalStorageHelper.reset()
        assertEquals("reward_video", load("P"))
    }

    @Test
    fun vendorGroupsInSequenceParallelPriorityAndUnitTimeout() {
        // Starts VendorAds at once and returns a reader that idles the looper and reports the
        // outcome. This lets the time-out case check the result at more than one moment.
        fun show(units: List<AdsInfo>, timeout: Int = 0, save: LocalStorageHelper.VendorSave = LocalStorageHelper.VendorSave()): () -> String {
            var out = "none"
            VendorAds(units, save, object : VendorAds.VendorAdsShowCallback {
                override fun onSuccess(vendor: VendorAds, adsInfo: AdsInfo) { out = adsInfo.unitId }
                override fun onFail() { out = "fail" }
            }, null).tryToShowVendorAds(activity, PlacementConfig("G", "interstitial", 0, timeout, units))
            return { looper.idle(); out }
        }
        // group 0 first though listed last; inside it the lower parallelIndex wins though csj loads first
        assertEquals("y1", show(listOf(unit("csj", "c2", seq = 1), unit("csj", "c1", par = 1), unit("ylh", "y1")))())
        // a failing group gives way to the next; all failing ends in failure
        assertEquals("y", show(listOf(unit("csj", ""), unit("ylh", "y", seq = 1)))())
        // With every group failing, onFail runs once the last group has failed.
        assertEquals("fail", show(listOf(unit("csj", ""), unit("ylh", "", seq = 1)))())
        // a group of two unlimited (cycle -1) units shows again after its last show
        assertEquals("c", show(listOf(unit("csj", "c", cycle = -1), unit("ylh", "y", par = 1, cycle = -1)),
            save = LocalStorageHelper.VendorSave(lastIndex = 0, vendorCountMap = mutableMapOf(0 to 5)))())
        // units that never answer: the time-out ends group 0, then ends group 1 with the unit that did load
        val result = show(listOf(unit("none", "n0"), unit("none", "n1", seq = 1), unit("csj", "c", seq = 1, par = 1)), 500)
        // After 600 ms, group 0's 500 ms limit has passed, but group 1 started only then, so there
        // is no result yet. After 500 ms more, group 1's limit ends and the csj unit that did load
        // is shown, though n1 ranks ahead of it.
        looper.idleFor(Duration.ofMillis(600))
        assertEquals("none", result())
        looper.idleFor(Duration.ofMillis(500))
        assertEquals("c", result())
    }

    @Test
    fun checkIsReadyForEachKindAndVendor() {
        // For each supported pairing of ads type and vendor, nothing is ready before the load and
        // the ad is ready afterwards.
        for ((type, vendor) in listOf("open" to "csj", "open" to "ylh", "reward_video" to "csj", "reward_video" to "ylh",
                "interstitial" to "csj", "list" to "csj", "list" to "ylh", "draw_video" to "csj", "draw_video" to "ylh")) {
            val placement = "$type-$vendor"
            assertFalse(placement, VendorManager.checkIsReady(vendor, type, placement))
            VendorManager.loadAd(activity, placement, vendor, "u", type, callback(mutableListOf()), mutableMapOf(), null)
            looper.idle()
            assertTrue(placement, VendorManager.checkIsReady(vendor, type, placement))
        }
    }

    @Test
    fun drawVideoListAdsAndPreloadThenShow() {
        config(PlacementConfig("RV", "reward_video", 0, 0, listOf(unit("csj", "r"))),
            PlacementConfig("OP", "open", 0, 0, listOf(unit("csj", "o"))),
            PlacementConfig("DV", "draw_video", 0, 0, listOf(unit("csj", "d"))),
            PlacementConfig("LA", "list", 0, 0, listOf(unit("csj", "l"), unit("ylh", "l", seq = 1))))
        val log = mutableListOf<String>()
        val container = FrameLayout(activity).also { activity.setContentView(it) }
        // Shows each preloaded ad as soon as it is ready: open ads go into the container, anything
        // else as a reward video.
        val preload = object : PreloadCallback {
            override fun onSuccess(placementType: String, adsType: String, adsInfo: AdsInfo?) {
                if (adsType == "open") AdsManager.showPreloadOpenAd(activity, placementType, adsType, adsInfo, container, callback(log))
                else AdsManager.showPreloadRewardVideo(activity, placementType, adsType, adsInfo, callback(log))
            }
        }
        AdsManager.preloadRewardVideo(activity, "RV", preload)
        AdsManager.preloadOpenAd(activity, "OP", preload)
        // XX has no config, so this fails before the looper runs, which is why "fail 1" comes
        // first in the log.
        AdsManager.showPreloadOpenAd(activity, "XX", "open", unit("csj", "o"), container, callback(log))
        looper.idleFor(Duration.ofSeconds(2))
        assertEquals(listOf("fail 1", "ok", "ok"), log)
        // The open ad's view was attached to the container.
        assertEquals(1, container.childCount)

        container.removeAllViews()
        AdsManager.showDrawVideo(activity, "DV", container, callback(log))
        looper.idle()
        assertEquals(1, container.childCount)
        val list = FrameLayout(activity).also { container.addView(it) }
        // LA's first show comes from csj in group 0. The second, per the later check, leaves one
        // child that is ylh's NativeExpressADView.
        AdsManager.showListAdsSync(activity, "LA", list, 300, 0, callback(log))
        looper.idle()
        assertEquals(1, list.childCount)
        AdsManager.showListAdsSync(activity, "LA", list, 300, 0, callback(log))
        looper.idle()
        assertTrue(list.getChildAt(0) is NativeExpressADView && list.childCount == 1)
        // Six entries: XX's failure, then the reward, open, draw and two list shows.
        assertEquals(List(6) { if (it == 0) "fail 1" else "ok" }, log)
        // ylh's list binding to the container goes with the screen
        assertTrue(YouLiangHuiAD.mNativeExpressCallback.containsKey(list))
        // Destroying the activity must drop ylh's callback entry for the list container.
        controller.pause().stop().destroy()
        assertFalse(YouLiangHuiAD.mNativeExpressCallback.containsKey(list))
    }

    @Test
    fun showsWithOnlyAContextAndWithNoLoadedAd() {
        config(PlacementConfig("RV", "reward_video", 0, 0, listOf(unit("csj", "r"))),
            PlacementConfig("IN", "interstitial", 0, 0, listOf(unit("csj", "i"))))
        val log = mutableListOf<String>()
        fun step(show: () -> Unit) { show(); looper.idleFor(Duration.ofSeconds(2)) }
        // no activity given: the context shows the ad when it is an activity, else the show fails
        step { AdsManager.showRewardVideo(activity, "RV", callback = callback(log)) }
        // the reward ad is used up: showing it again fails
        step { AdsManager.showPreloadRewardVideo(activity, "RV", "reward_video", unit("csj", "r"), callback(log)) }
        // Shows the same used-up reward ad straight through TouTiaoAD, which fails just as
        // AdsManager's path did.
        step { TouTiaoAD.showRewardVideo(activity, "RV", "reward_video", callback(log)) }
        // An application context is not an activity, so this show fails.
        step { AdsManager.showRewardVideo(activity.applicationContext, "RV", callback = callback(log)) }
        step { AdsManager.loadInterstitialAds(activity, "IN", callback = callback(log)) }
        assertEquals(listOf("ok", "fail 1", "fail 1", "fail 1", "ok"), log)
        // The interstitial shown just before is no longer held in TouTiaoAD's map.
        assertNull(TouTiaoAD.mttFullVideoAdMap["IN"])

        // a loaded ylh banner shown into a second container moves there
        VendorManager.loadAd(activity, "BN", "ylh", "u", "banner", callback(log), mutableMapOf(), null)
        looper.idle()
        // Two containers with fixed 100×50 layouts are added to the same screen.
        val (first, second) = List(2) { FrameLayout(activity).also { activity.addContentView(it, ViewGroup.LayoutParams(100, 50)) } }
        YouLiangHuiAD.showBannerAd(activity, "BN", "banner", first, 100, 50, null)
        YouLiangHuiAD.showBannerAd(activity, "BN", "banner", second, 100, 50, null)
        // The second show leaves the first container empty, so the same banner view moved rather
        // than being copied.
        assertEquals(listOf(0, 1), listOf(first.childCount, second.childCount))
    }
}
