/*
 * Drives the app's start-up and main screens under Robolectric and checks what each screen shows
 * and which activity it starts next. LaunchTest builds SplashActivity. On a first start it expects
 * the agreement dialog: declining finishes the splash, and accepting stores the flag and hands
 * over to MainActivity about two seconds later. On a later start it expects the open-screen ad
 * path, which fails over to MainActivity with no config server and shows an ad once the server
 * runs. MainScreenTest covers the drawer tabs, the Me tab's links, contact dialog and
 * interstitial, WebActivity and InfoFragment. Each test starts from TestSupport.reset and stops
 * the server afterwards, so no ads config or vendor map carries over.
 */
package com.calvemex.cameracheck

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.calvemex.cameracheck.ui.ShowAgreementDialog
import com.calvemex.cameracheck.ui.check.CheckFragment
import com.calvemex.cameracheck.ui.home.HomeFragment
import com.calvemex.cameracheck.ui.info.InfoFragment
import com.calvemex.cameracheck.ui.info.InfoViewModel
import com.calvemex.cameracheck.ui.me.MeFragment
import com.calvemex.godzillasdk.admanager.AdsManager
import com.calvemex.godzillasdk.admanager.vendor.TouTiaoAD
import com.calvemex.godzillasdk.admanager.vendor.YouLiangHuiAD
import com.calvemex.godzillasdk.helper.SPUtils
import com.google.android.material.navigation.NavigationView
import java.time.Duration
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** Class name, url and title of the next activity [a] started, or null. */
private fun started(a: Activity) = shadowOf(a).nextStartedActivity?.let {
    // Reading nextStartedActivity takes the intent off the shadow's queue, so calling this twice
    // returns the following intent or null. The !! fails the test if the started intent named no
    // component.
    listOf(it.component!!.className, it.getStringExtra("url"), it.getStringExtra("title"))
}

/**
 * Advances the main looper's clock by ms and runs every task falling due in that span. This is how
 * the tests step through posted delays, such as the splash hand-over, without real waiting.
 */
private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    // The ad SDK and AppHost keep state in Kotlin objects that live for the whole JVM, so each
    // test clears them first.
    @Before fun setUp() = TestSupport.reset()

    // Does nothing when the test never started the server.
    @After fun tearDown() = TestSupport.stopServer()

    // Builds and fully starts a SplashActivity with the first-entry flag unset, so the agreement
    // dialog must be up. The cast fails the test if the latest dialog is of another type.
    private fun firstSplash(): Pair<Activity, ShowAgreementDialog> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as ShowAgreementDialog
        assertTrue(dialog.isShowing)
        return splash to dialog
    }

    @Test fun firstLaunchAgreementDeclineAndAccept() {
        val (splash, dialog) = firstSplash()
        assertEquals(splash.getString(R.string.user_argee_content),
            dialog.findViewById<TextView>(R.id.userArgTv).text.toString())
        val no = dialog.findViewById<Button>(R.id.notAgreeBtn)
        for (b in listOf(no, dialog.findViewById<Button>(R.id.agreeBtn))) assertTrue(b.isShown && b.text.isNotEmpty())
        no.performClick()
        assertTrue(splash.isFinishing)
        assertFalse(dialog.isShowing)
        // Read with a default of true, this holds both when nothing was stored and when true was
        // stored, so it shows that declining recorded no acceptance.
        assertTrue(SPUtils.getBoolean("isFirstEntry", true))
        assertNull(started(splash))

        val (splash2, dialog2) = firstSplash()
        dialog2.findViewById<Button>(R.id.agreeBtn).performClick()
        assertFalse(dialog2.isShowing)
        assertFalse(SPUtils.getBoolean("isFirstEntry", true))
        // Nothing is started after 1900 ms but MainActivity is started by 2100 ms, so the
        // hand-over delay after accepting lies in that 200 ms window.
        idleFor(1900)
        assertNull(started(splash2))
        idleFor(200)
        assertEquals(MainActivity::class.java.name, started(splash2)!![0])
        assertTrue(splash2.isFinishing)
    }

    @Test fun agreementLinksOpenPages() {
        val (splash, dialog) = firstSplash()
        val text = dialog.findViewById<TextView>(R.id.userArgTv).text as Spanned
        for ((key, url, title) in listOf(Triple(R.string.key_argee_xieyi, R.string.url_xieyi, R.string.me_agreement),
                Triple(R.string.key_argee_yinsi, R.string.url_yinsi, R.string.me_privacy))) {
            // The + 1 points inside the key phrase, so getSpans at that single offset returns the
            // span laid over that phrase; single() also fails if spans overlap there.
            val at = text.indexOf(splash.getString(key)) + 1
            text.getSpans(at, at, ClickableSpan::class.java).single().onClick(dialog.findViewById(R.id.userArgTv))
            // Each link must start WebActivity with the url and title taken from the same string
            // resources the Me tab uses.
            assertEquals(listOf(WebActivity::class.java.name, splash.getString(url), splash.getString(title)), started(splash))
        }
    }

    // laterLaunch marks the agreement as accepted and reruns MyApplication.onCreate. With no
    // server, no dialog appears, and the splash finishes after starting MainActivity once the ad
    // attempt gives up.
    @Test fun laterLaunchOpenAdFailsThenShows() {
        TestSupport.laterLaunch()
        val failed = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNull(ShadowDialog.getLatestDialog())
        TestSupport.idleUntil { failed.isFinishing }
        assertEquals(MainActivity::class.java.name, started(failed)!![0])

        TestSupport.startServer()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val box = splash.findViewById<FrameLayout>(R.id.splash_container)
        // The container gaining a child means an open-screen view was attached. The load-code maps
        // then show which vendor loaded "OpenScreen"; either vendor passes.
        TestSupport.idleUntil { box.childCount > 0 }
        assertTrue("OpenScreen" in TouTiaoAD.mLoadCodeMap || "OpenScreen" in YouLiangHuiAD.mLoadCodeMap)
        assertNull(started(splash))
        // MainActivity follows only after the ad has been up for a while, not as soon as it
        // appears.
        idleFor(2000)
        assertEquals(MainActivity::class.java.name, started(splash)!![0])
        assertTrue(splash.isFinishing)
    }
}

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Before fun setUp() = TestSupport.reset()

    @After fun tearDown() = TestSupport.stopServer()

    /**
     * Builds a fresh MainActivity on each call, so tests share no screen state.
     */
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * performIdentifierAction fires the menu item as a tap would, through NavigationView's
     * listener. The 500 ms idle lets the navigation's fragment transaction and title update run
     * before the caller checks them.
     */
    private fun MainActivity.select(id: Int) {
        findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)
        idleFor(500)
    }

    @Test fun drawerTabsSetFragmentAndTitle() {
        val main = main()
        // The VIP entry in the app bar stays hidden on the main screen.
        assertEquals(View.GONE, main.findViewById<View>(R.id.app_bar_vip).visibility)
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        main.findViewById<View>(R.id.app_bar_menu).performClick()
        idleFor(1000)
        drawer.computeScroll() // Robolectric draws no frames, so the slide is stepped here
        idleFor(100)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        // The tab being shown is the host's child primary navigation fragment, not the host
        // itself.
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)!!
        // Each drawer item must put its fragment class in the host and its title in the app bar.
        for ((id, cls, title) in listOf(Triple(R.id.nav_check, CheckFragment::class.java, R.string.menu_check),
                Triple(R.id.nav_me, MeFragment::class.java, R.string.menu_me),
                Triple(R.id.nav_home, HomeFragment::class.java, R.string.menu_home))) {
            main.select(id)
            assertTrue(cls.isInstance(host.childFragmentManager.primaryNavigationFragment))
            assertEquals(main.getString(title), main.findViewById<TextView>(R.id.app_bar_title).text.toString())
        }
    }

    @Test fun meTabLinksContactAndInterstitial() {
        TestSupport.startServer()
        TestSupport.laterLaunch()
        // The Me tab's interstitial needs a loaded ads config, hence the server, the later launch
        // and this wait before the activity is built.
        TestSupport.idleUntil { AdsManager.mAdsConfig != null }
        val main = main()
        main.select(R.id.nav_me)
        TestSupport.idleUntil { "MineInterstitial" in TouTiaoAD.mLoadCodeMap || "MineInterstitial" in YouLiangHuiAD.mLoadCodeMap }
        idleFor(2000)
        assertTrue(main.findViewById<TextView>(R.id.text_copyright).text.contains("1.3"))
        // The feedback address is written out here, while the agreement and privacy ones come from
        // string resources.
        for ((view, url, title) in listOf(Triple(R.id.text_feedback, "https://www.wjx.cn/vm/rXSnpCA.aspx#", R.string.me_feedback),
                Triple(R.id.text_agreement, main.getString(R.string.url_xieyi), R.string.me_agreement),
                Triple(R.id.text_privacy, main.getString(R.string.url_yinsi), R.string.me_privacy))) {
            main.findViewById<View>(view).performClick()
            assertEquals(listOf(WebActivity::class.java.name, url, main.getString(title)), started(main))
        }
        main.findViewById<View>(R.id.text_contact).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(main.getString(R.string.contact_msg), shadowOf(dialog).message.toString())
        val ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        assertEquals(main.getString(R.string.btn_ok), ok.text.toString())
        ok.performClick()
        // Lets the dismiss that the click triggers run before the dialog is checked.
        idleFor(100)
        assertFalse(dialog.isShowing)
    }

    /**
     * WebActivity reads the "url" and "title" extras. Robolectric's WebView only records the
     * loaded address, so no server needs to answer it.
     */
    @Test fun webPageLoadsUrlUnderTitleAndBackCloses() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java)
            .putExtra("url", "http://127.0.0.1:8808/page").putExtra("title", "T")
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertEquals("T", web.findViewById<TextView>(R.id.app_bar_title).text.toString())
        assertEquals("http://127.0.0.1:8808/page", shadowOf(web.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
        web.findViewById<View>(R.id.app_bar_back).performClick()
        assertTrue(web.isFinishing)
    }

    @Test fun infoFragmentShowsViewModelText() {
        // InfoFragment is hosted in a plain FragmentActivity, and commitNow creates its view
        // synchronously, so requireView works straight after.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = InfoFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Reads the model through the fragment's own ViewModel scope, then checks its fixed text
        // and that the fragment's text view shows the same value.
        val text = ViewModelProvider(fragment)[InfoViewModel::class.java].text.value
        assertEquals("This is gallery Fragment", text)
        assertEquals(text, fragment.requireView().findViewById<TextView>(R.id.text_gallery).text.toString())
    }
}
