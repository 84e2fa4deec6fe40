package com.calvemex.cameracheck

import android.os.Looper
import com.calvemex.godzillasdk.admanager.AdsManager
import com.calvemex.godzillasdk.admanager.helper.LocalStorageHelper
import com.calvemex.godzillasdk.admanager.vendor.TouTiaoAD
import com.calvemex.godzillasdk.admanager.vendor.YouLiangHuiAD
import com.calvemex.godzillasdk.helper.SPUtils
import configserver.ConfigServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Shared by the tests: the config server stand-in on the port the app's setting names, waiting for
 * work that ends on the main looper, and the state Kotlin objects keep across tests.
 */
object TestSupport {
    /**
     * Holds at most one server. startServer does nothing while one is running.
     */
    private var server: ConfigServer? = null

    fun startServer() {
        if (server == null) server = ConfigServer.start(8808)
    }

    fun stopServer() {
        server?.stop()
        server = null
    }

    /** Runs the main looper until [done] holds (requests answer on other threads), at most 10 s. */
    fun idleUntil(done: () -> Boolean) {
        // The deadline uses wall-clock time because answers arrive on network threads in real
        // time. The looper's fake clock does not move them.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // After 10 s this throws IllegalStateException("timed out") instead of hanging the
            // test.
            check(System.currentTimeMillis() < end) { "timed out" }
            // The pause lets the network threads post their answers to the looper.
            Thread.sleep(20)
        }
    }

    /** A later start of the app: the agreement was accepted, so MyApplication sets up the ads. */
    fun laterLaunch() {
        // The flag is set before onCreate, which reads it to decide whether to set up the ads.
        SPUtils.putBoolean("isFirstEntry", false)
        (RuntimeEnvironment.getApplication() as MyApplication).onCreate()
    }

    /** Forgets the ads config, the loaded vendor ads with their load records and the self-check state between tests. */
    fun reset() {
        // These objects keep their fields from one test to the next in the same process, so every
        // test starts by clearing them.
        AdsManager.mAdsConfig = null
        AdsManager.isInit = false
        LocalStorageHelper.loadConfig(null)
        listOf(TouTiaoAD.mttFullVideoAdMap, TouTiaoAD.mttRewardVideoAdMap, TouTiaoAD.mttBannerAdMap,
            TouTiaoAD.mttNativeExpressAdMap, TouTiaoAD.mttOpenAdMap, YouLiangHuiAD.mSplashADMap,
            YouLiangHuiAD.mRewardVideoADMap, YouLiangHuiAD.mNativeExpressADView, YouLiangHuiAD.mInterstitialADMap,
            YouLiangHuiAD.mBannerAdMap, TouTiaoAD.mLoadCodeMap, YouLiangHuiAD.mLoadCodeMap).forEach { it.clear() }
        // fill keeps the array's size. The list is replaced instead.
        AppHost.mCheckedList.fill(false)
        AppHost.mWifiDeviceList = ArrayList()
    }
}
