/*
 * Runs GodzillaSDK's init and every AdPolicy placement against the config server on port 8808,
 * recording the SDK's statistics events. The recorder sets initFailed on a failed init and appends
 * each event's parameters, tagged with the event name. The placement test then filters that list
 * by placement, event and vendor to see which vendors loaded and showed. setUp also clears the
 * vendors' init flags, which TestSupport.reset leaves alone, so each test's init starts from
 * scratch.
 */
package com.calvemex.godzillasdk

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import com.calvemex.cameracheck.AdPolicy
import com.calvemex.cameracheck.TestSupport
import com.calvemex.godzillasdk.admanager.AdsManager
import com.calvemex.godzillasdk.admanager.helper.AppConfigManager
import com.calvemex.godzillasdk.admanager.vendor.TouTiaoAD
import com.calvemex.godzillasdk.admanager.vendor.YouLiangHuiAD
import com.calvemex.godzillasdk.callback.AdsCallback
import com.calvemex.godzillasdk.callback.SDKCallback
import com.calvemex.godzillasdk.net.NetManager
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import java.time.Duration

/** Jobs 12 and 13 as the app runs them: AdPolicy's init and its placements, with the config server stand-in. */
@RunWith(RobolectricTestRunner::class)
class GodzillaSDKTest {
    /**
     * A getter, so each access reads the application of the test currently running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<Map<String, Any>>()
    private var initFailed = false

    private val recorder = object : SDKCallback {
        override fun onInitSuccess() {}
        override fun onInitFail() { initFailed = true }
        // The + builds a new map with "event" added; an "event" key already in param would be
        // replaced.
        override fun onStatistics(event: String, param: MutableMap<String, Any>) { events += param + ("event" to event) }
    }

    @Before
    fun setUp() {
        TestSupport.reset()
        TouTiaoAD.mIsInit = false
        YouLiangHuiAD.mIsInit = false
    }

    @After
    fun tearDown() = TestSupport.stopServer()

    @Test
    fun initFailsWithoutServerAndSetsUpConfigAndVendorsWithIt() {
        // With no server the config request fails, so initSDK reports onInitFail, stores no ads
        // config and initialises neither vendor.
        TestSupport.stopServer()
        GodzillaSDK.initSDK(app, "YOUR_APP_ID", "VIVO", "", true, recorder)
        TestSupport.idleUntil { initFailed }
        assertNull(AdsManager.mAdsConfig)
        assertFalse(TouTiaoAD.mIsInit || YouLiangHuiAD.mIsInit)
        // with no uid given the device id stands in, and it tells devices apart beyond board and brand
        val uid = AppConfigManager.uid
        // Changing only Build.DEVICE must change the uid that init derives when no uid is given.
        ShadowBuild.setDevice("another")
        AppConfigManager.init("YOUR_APP_ID", "VIVO", "", app)
        assertNotEquals(uid, AppConfigManager.uid)

        TestSupport.startServer()
        // AdPolicy.init must set the base url from the app's resources and bring up the config and
        // both vendors.
        AdPolicy.get().init(app)
        TestSupport.idleUntil { AdsManager.isInit && TouTiaoAD.mIsInit && YouLiangHuiAD.mIsInit }
        assertEquals(app.getString(R.string.godzilla_base_url), NetManager.mBaseURL)
        assertTrue(AdsManager.mAdsConfig!!.placements.containsAll(listOf(AdPolicy.PLACEMENT_OPENSCREEN, AdPolicy.PLACEMENT_BANNER)))
    }

    @Test
    fun eachPlacementShowsThroughCsjThenYlhAndReportsStatistics() {
        TestSupport.startServer()
        GodzillaSDK.initSDK(app, "YOUR_APP_ID", "VIVO", "", true, recorder)
        TestSupport.idleUntil { AdsManager.isInit }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity).also { activity.setContentView(it) }
        val policy = AdPolicy.get()
        val placements = listOf(AdPolicy.PLACEMENT_OPENSCREEN, AdPolicy.PLACEMENT_BANNER, AdPolicy.PLACEMENT_VIDEO_QC,
            AdPolicy.PLACEMENT_VIDEO_REWARD, AdPolicy.PLACEMENT_INTERSTITIAL_CC_ENTER, AdPolicy.PLACEMENT_INTERSTITIAL_CC_FINISH,
            AdPolicy.PLACEMENT_INTERSTITIAL_QC, AdPolicy.PLACEMENT_INTERSTITIAL_MINE)
        for (p in placements) {
            val done = mutableListOf<String>()
            val cb = object : AdsCallback {
                override fun onSuccess(placementType: String) { done += placementType }
                override fun onFail(code: Int, msg: String?, placementType: String) = fail("$p: $code $msg")
            }
            repeat(2) {
                when (p) {
                    AdPolicy.PLACEMENT_OPENSCREEN -> policy.showOpenAd(activity, container, cb)
                    AdPolicy.PLACEMENT_BANNER -> policy.showBannerAd(activity, container, cb)
                    AdPolicy.PLACEMENT_VIDEO_QC, AdPolicy.PLACEMENT_VIDEO_REWARD -> policy.showRewardVideo(activity, p, cb)
                    else -> policy.showInterstitialAds(activity, p, cb)
                }
                // Two seconds of main-looper time per show lets the load, show and close callbacks
                // run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
                // The container holds one child after both banner shows, so the second banner
                // takes the first one's place.
                if (p == AdPolicy.PLACEMENT_BANNER) assertEquals(1, container.childCount)
            }
            assertEquals(listOf(p, p), done)
            // Distinct keeps the order of first appearance, so ["csj", "ylh"] means csj's event
            // came before ylh's for that placement.
            fun vendors(vararg names: String) =
                events.filter { it["placement"] == p && it["event"] in names }.map { it["vendor"] }.distinct()
            assertEquals(p, listOf("csj", "ylh"), vendors("load"))
            assertEquals(p, listOf("csj", "ylh"), vendors("loaded"))
            // ylh's banner reports no show of its own (onADExposure records nothing); it is in the container
            assertEquals(p, if (p == AdPolicy.PLACEMENT_BANNER) listOf("csj") else listOf("csj", "ylh"),
                vendors("show", "complete", "close"))
        }
    }
}
