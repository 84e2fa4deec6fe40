/*
 * Checks the VIP purchase screen and how VIP days are counted. The first test reads the grid's
 * three plan cells, finds the selected one by its background resource before and after a tap, and
 * checks that the free button opens WallActivity while the buy button stays hidden. The second
 * test adds days, then rewrites the stored end date to show that the count follows that date.
 * Finally it checks that AdPolicy's ad wall reports success at once for a VIP user and starts no
 * activity.
 */
package com.calvemex.cameracheck

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.GridView
import android.widget.TextView
import com.calvemex.godzillasdk.activity.WallActivity
import com.calvemex.godzillasdk.callback.AdsCallback
import com.calvemex.godzillasdk.helper.SPUtils
import com.calvemex.godzillasdk.helper.VIPUtils
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class VipActivityTest {
    @Before
    fun setUp() = TestSupport.reset()

    @Test
    fun vipScreenShowsPlansAndOpensTheWall() {
        val vip = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        val grid = vip.findViewById<GridView>(R.id.gv_buy_items)
        fun cell(i: Int) = grid.getChildAt(i)
        // A cell counts as selected when its background drawable was created from that mipmap
        // resource. The range 0..2 matches the three plans.
        fun selected() = (0..2).filter { shadowOf(cell(it).background).createdFromResId == R.mipmap.shangpinxuanzhong }
        // Each plan's text is its title, price and default price joined with no separator.
        assertEquals(listOf("1个月￥12￥18", "3个月￥30￥54", "12个月￥88￥216"), (0..2).map { i ->
            listOf(R.id.tv_buy_title, R.id.tv_price, R.id.tv_vip_price_default)
                .joinToString("") { cell(i).findViewById<TextView>(it).text }
        })
        assertEquals(listOf(AppHost.mVipBuyDefaultSelectIndex), selected())
        grid.performItemClick(cell(0), 0, 0)
        // Gives the adapter time to redraw the cells after the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(listOf(0), selected())

        assertEquals(View.GONE, vip.findViewById<View>(R.id.btn_buy).visibility)
        vip.findViewById<View>(R.id.iv_btn_free).performClick()
        assertEquals(WallActivity::class.java.name, shadowOf(vip).nextStartedActivity.component!!.className)
        vip.findViewById<View>(R.id.app_bar_back).performClick()
        assertTrue(vip.isFinishing)
    }

    @Test
    fun vipDaysCountDownByDateAndVipSkipsTheWall() {
        // Formats the date offset days from now. For example, offset -1 gives yesterday's
        // yyyy-MM-dd string.
        fun day(offset: Int) = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis() + offset * 86_400_000L))
        VIPUtils.addVIPDays(2)
        VIPUtils.addVIPDays(3)
        // Successive adds accumulate: 2 + 3 = 5.
        assertEquals(5, VIPUtils.getVIPDays())
        // With an end date of yesterday the user is no longer VIP; with tomorrow the count is 1,
        // whatever was added before.
        SPUtils.putString("vip_end_date", day(-1))
        assertFalse(VIPUtils.isVIP())
        SPUtils.putString("vip_end_date", day(1))
        assertEquals(1, VIPUtils.getVIPDays())

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        var success = 0
        AdPolicy.get().showAdWall(host, object : AdsCallback {
            override fun onSuccess(placementType: String) { success++ }
        })
        // Exactly one success and no started activity means a VIP user skips the wall.
        assertEquals(1, success)
        assertNull(shadowOf(host).nextStartedActivity)
    }
}
