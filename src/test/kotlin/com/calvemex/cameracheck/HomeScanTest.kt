/*
 * Covers the Home tab's scan, its ad flow and the result screen under Robolectric, with
 * TestSupport.reset run before each test and the config server stopped after it. The scan helper
 * records every text the scan button shows, so a test can check the 100% step as well as the final
 * result label. openResult follows the route from a tap to the result screen and back. It waits
 * for the activity started for a result, builds it, taps one button and feeds the result intent
 * back to MainActivity by hand, because Robolectric does not pass results between activities by
 * itself.
 */
package com.calvemex.cameracheck

import android.app.Activity
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.calvemex.cameracheck.data.WifiDeviceInfo
import com.calvemex.cameracheck.ui.home.HomeScanView
import com.calvemex.godzillasdk.admanager.AdsManager
import com.calvemex.godzillasdk.admanager.vendor.TouTiaoAD
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

/** Jobs 4 and 5: the Home tab's ping scan of the Wi-Fi's 127.0.1.0/24 (wlan0 in the test JVM's namespace, beside a mobile rmnet0) and the result screen. */
@RunWith(RobolectricTestRunner::class)
class HomeScanTest {
    /**
     * The cast fails unless the test's application is a MyApplication.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MyApplication
    /**
     * A getter, so each use fetches the manager of the current test's application.
     */
    private val cm get() = app.getSystemService(ConnectivityManager::class.java)

    @Before
    fun setUp() = TestSupport.reset()

    @After
    fun tearDown() = TestSupport.stopServer()

    /**
     * Shorthand lookup whose view type is taken from where it is used.
     */
    private fun <T : View> Activity.v(id: Int): T = findViewById(id)
    private fun str(id: Int) = app.getString(id)

    /** Runs [start] (a tap on the scan button), waits for the scan's end and checks the button texts shown. */
    private fun scan(main: Activity, start: () -> Unit = { main.v<View>(R.id.iv_scan_btn).performClick() }) {
        val texts = mutableListOf<String>()
        // The listener is attached before start, so no text shown during this scan is missed.
        main.v<TextView>(R.id.tv_scan_btn_txt).doAfterTextChanged { texts += it.toString() }
        start()
        // The result label is the last text a scan shows, so its arrival marks the end.
        TestSupport.idleUntil { texts.lastOrNull() == str(R.string.home_scan_btn_txt_result) }
        Thread.sleep(2000) // pings still out when the scan ends would report now
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(str(R.string.home_scan_btn_txt_result), texts.last())
        // The list of texts is the failure message, so a failure shows every label the button went
        // through.
        assertTrue(texts.toString(), texts.contains(str(R.string.home_scan_btn_scanning) + "100%"))
    }

    /** Taps the found result: after the reward video the app opens the result screen, where [button] answers [data]. */
    private fun openResult(main: Activity, button: Int, data: String) {
        main.v<View>(R.id.iv_scan_btn).performClick()
        // The reward video comes first, so the test waits for the result screen instead of
        // expecting it at once.
        TestSupport.idleUntil { shadowOf(main).peekNextStartedActivityForResult() != null }
        val started = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(ScanResultActivity::class.java.name, started.component!!.className)
        val result = Robolectric.buildActivity(ScanResultActivity::class.java, started).setup().get()
        result.v<View>(button).performClick()
        assertTrue(result.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(result).resultCode)
        assertEquals(data, shadowOf(result).resultIntent.getStringExtra("data"))
        // Hands the result back to MainActivity the way Android would on return; the tests need
        // this to go on to the rescan or the Check tab.
        shadowOf(main).receiveResult(started, shadowOf(result).resultCode, shadowOf(result).resultIntent)
    }

    @Test
    fun scanWithAdsThenRewardVideoAndRescan() {
        TestSupport.startServer()
        TestSupport.laterLaunch()
        // Waits for AdsManager.isInit before MainActivity is built, so the banner placement can
        // load.
        TestSupport.idleUntil { AdsManager.isInit }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // This test sets no Wi-Fi transport, and the subtitle shows the 4G label.
        assertEquals(str(R.string.home_title_4g), main.v<TextView>(R.id.text_title_sub).text.toString())
        val banner = main.v<FrameLayout>(R.id.layout_ad)
        // The banner counts as loaded once the ad layout has a child view.
        TestSupport.idleUntil { banner.childCount > 0 }

        scan(main)
        assertEquals(100, main.v<ProgressBar>(R.id.pb_scanning).progress)
        val devices = AppHost.mWifiDeviceList
        // Pinging stops once more than 20 are found; each of the 7 threads may add one more.
        assertTrue(devices.size.toString(), devices.size in 21..27)
        assertTrue(devices.all { it.ip.startsWith("127.0.1.") })
        assertEquals(listOf("127.0.1.1", str(R.string.device_self), "0"), devices[0].run { listOf(ip, name, "$dangerous") })
        assertEquals(devices.size, main.v<HomeScanView>(R.id.vi_scanning_points).curCameraCount)
        val tip = main.v<TextView>(R.id.text_bottom_tip).text as Spanned
        assertEquals(app.getString(R.string.home_scan_result_txt, devices.size), tip.toString())
        // Only the count is coloured: there is exactly one red span, and it covers the digits of
        // the number.
        val red = tip.getSpans(0, tip.length, ForegroundColorSpan::class.java).single()
        assertEquals(Color.RED, red.foregroundColor)
        assertEquals("${devices.size}", tip.substring(tip.getSpanStart(red), tip.getSpanEnd(red)))
        // The interstitial placement is requested after the first scan.
        assertTrue(TouTiaoAD.mLoadCodeMap.containsKey(AdPolicy.PLACEMENT_INTERSTITIAL_QC))

        // The reward video plays, the result screen opens, and its "rescan" scans again.
        TouTiaoAD.mLoadCodeMap.clear()
        // This time the scan is started from the result screen's rescan button, not the main
        // button, and scan still waits for the result label.
        scan(main) { openResult(main, R.id.btn_rescan, "scan") }
        assertTrue(TouTiaoAD.mLoadCodeMap.containsKey(AdPolicy.PLACEMENT_VIDEO_REWARD))
        assertEquals(AppHost.mWifiDeviceList.size, main.v<HomeScanView>(R.id.vi_scanning_points).curCameraCount)
    }

    @Test
    fun wifiNameNoNetworkAndFailedVideoThenGoCheck() {
        val net = cm.activeNetwork!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // The SSID is given as raw bytes, and the subtitle has to show it as HomeNet.
        shadowOf(caps).setTransportInfo(WifiInfo.Builder().setSsid("HomeNet".toByteArray()).build())
        shadowOf(cm).setNetworkCapabilities(net, caps)
        // The activity is created but not started, so the callbacks it registered receive the
        // Wi-Fi capabilities before it resumes.
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        shadowOf(cm).networkCallbacks.forEach { it.onCapabilitiesChanged(net, caps) }
        val main = controller.start().postCreate(null).resume().visible().get()
        assertEquals(str(R.string.home_title_sub) + "HomeNet", main.v<TextView>(R.id.text_title_sub).text.toString())

        // Saved so the network can be restored after the no-network case.
        val info = cm.activeNetworkInfo
        // With no active network info, the tap shows the network error toast and the scan does not
        // start.
        shadowOf(cm).setActiveNetworkInfo(null)
        main.v<View>(R.id.iv_scan_btn).performClick()
        assertEquals(str(R.string.network_error), ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, main.v<View>(R.id.pb_scanning).visibility)
        assertEquals(str(R.string.home_scan_btn), main.v<TextView>(R.id.tv_scan_btn_txt).text.toString())

        shadowOf(cm).setActiveNetworkInfo(info)
        scan(main)
        // No ads config: the video fails, the result screen opens all the same; "go check" shows the Check tab.
        openResult(main, R.id.tv_go_check, "check")
        shadowOf(Looper.getMainLooper()).idle()
        // The nav controller's current destination shows that the Check tab is open.
        assertEquals(R.id.nav_check, main.findNavController(R.id.nav_host_fragment_content_main).currentDestination!!.id)
    }

    @Test
    fun resultScreenCountsAndListsRiskFirst() {
        AppHost.mWifiDeviceList = listOf(0, 2, 1, 0, 2).mapIndexedTo(ArrayList()) { i, d ->
            WifiDeviceInfo().apply { name = "D$i"; ip = "127.0.1.$i"; dangerous = d }
        }
        val a = Robolectric.buildActivity(ScanResultActivity::class.java).setup().get()
        // Risk counts level 2 (D1, D4), unknown counts level 1 (D2) and safe counts level 0 (D0,
        // D3), which gives 2, 1 and 2.
        assertEquals(listOf("2", "1", "2"),
            listOf(R.id.tv_risk_count, R.id.tv_unknown_count, R.id.tv_safe_count).map { a.v<TextView>(it).text.toString() })
        val colors = listOf(R.color.blue, R.color.yellow, R.color.red)
        val icons = listOf(R.mipmap.icon_anquanshebei, R.mipmap.icon_weizhishebei, R.mipmap.icon_keyishebei)
        val texts = listOf(R.string.home_result_safe, R.string.home_result_unknown, R.string.home_result_risk)
        val list = a.v<RecyclerView>(R.id.list_devices)
        val adapter = list.adapter!!
        assertEquals(5, adapter.itemCount)
        // Rows are expected highest level first, keeping the original order within a level: (1,2),
        // (4,2), (2,1), (0,0), (3,0).
        listOf(1 to 2, 4 to 2, 2 to 1, 0 to 0, 3 to 0).forEachIndexed { pos, (i, d) ->
            val row = adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, pos) }.itemView
            val title = row.findViewById<TextView>(R.id.tv_title)
            val open = row.findViewById<TextView>(R.id.tv_open)
            assertEquals(listOf("D$i", "127.0.1.$i", str(texts[d])),
                listOf(title, row.findViewById<TextView>(R.id.tv_ip), open).map { it.text.toString() })
            // The title and status take the level's colour: blue for 0, yellow for 1 and red for
            // 2.
            val c = a.getColor(colors[d])
            assertEquals(listOf(c, c), listOf(title.currentTextColor, open.currentTextColor))
            assertEquals(icons[d], shadowOf(row.findViewById<ImageView>(R.id.iv_icon).drawable).createdFromResId)
        }
    }
}
