/*
 * Drives the task wall under Robolectric. Each test opens WallActivity as AdPolicy.showAdWall does
 * for a user without VIP, clicks task rows and advances the main looper's clock. It then checks
 * the score line, row labels, toasts and what SPUtils and VIPUtils hold. setUp resets TestSupport,
 * starts its server, initialises AdPolicy and waits for AdsManager's config before any test runs,
 * and tearDown stops the server. Tests seed progress by writing WallTaskInfo entries, dated with
 * day(), before opening the wall, which reads them.
 */
package com.calvemex.godzillasdk

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.calvemex.cameracheck.AdPolicy
import com.calvemex.cameracheck.TestSupport
import com.calvemex.godzillasdk.activity.WallActivity
import com.calvemex.godzillasdk.activity.WebAdActivity
import com.calvemex.godzillasdk.admanager.AdsManager
import com.calvemex.godzillasdk.admanager.entity.WallTaskInfo
import com.calvemex.godzillasdk.callback.AdsCallback
import com.calvemex.godzillasdk.helper.SPUtils
import com.calvemex.godzillasdk.helper.VIPUtils
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class WallActivityTest {
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun setUp() {
        TestSupport.reset()
        TestSupport.startServer()
        AdPolicy.get().init(RuntimeEnvironment.getApplication())
        TestSupport.idleUntil { AdsManager.mAdsConfig != null }
    }

    @After
    fun tearDown() = TestSupport.stopServer()

    /**
     * Gives today plus offset days of 86,400,000 ms each, as yyyy-MM-dd in the default time zone.
     * For example, day(-1) is yesterday's date for a WallTaskInfo.
     */
    private fun day(offset: Int) = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis() + offset * 86_400_000L))

    /** Opens the wall as AdPolicy.showAdWall does for a non-VIP user and waits for its task list. */
    private fun openWall(): WallActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // fail() in onSuccess makes the test fail if showAdWall takes the VIP path.
        AdPolicy.get().showAdWall(host, object : AdsCallback {
            override fun onSuccess(placementType: String) = fail("not a VIP")
        })
        // nextStartedActivity removes the intent the host started from its queue, so the wall is
        // built from exactly that intent. The adapter check then waits for the task list.
        val wall = Robolectric.buildActivity(WallActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        TestSupport.idleUntil { wall.mRecyclerView.adapter != null }
        return wall
    }

    private fun row(wall: WallActivity, i: Int): View {
        // Lets the RecyclerView lay out and bind first. The !! throws when position i has no bound
        // view holder.
        looper.idleFor(Duration.ofMillis(100))
        return wall.mRecyclerView.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    private fun score(wall: WallActivity) = wall.findViewById<TextView>(R.id.txt_score).text.toString()
    /**
     * The total_score string takes the score, then the VIP days, as the values 10 and 1 after the
     * exchange show.
     */
    private fun str(id: Int, vararg a: Any) = RuntimeEnvironment.getApplication().getString(id, *a)

    @Test
    fun wallTasksAddScoresAndExchangeForVipDays() {
        val wall = openWall()
        assertEquals(4, wall.mRecyclerView.adapter!!.itemCount)
        // Row 0 gives 10, row 1 gives 30, row 2 gives 20 and row 3 gives 50. The other tests
        // address tasks by these positions.
        assertEquals(listOf("每日签到+10", "观看插屏广告+30", "浏览网页+20", "观看激励视频+50"),
            (0..3).map { text(row(wall, it), R.id.title) + text(row(wall, it), R.id.add_score) })

        wall.findViewById<View>(R.id.btn_duihuan).performClick()
        assertEquals(str(R.string.duihuan_socre_not_enough), ShadowToast.getTextOfLatestToast())

        // Sign-in is started from its button, the other tasks by a row click. After the 3 s idles
        // the total is 10 + 30 + 50 = 90.
        row(wall, 0).findViewById<View>(R.id.btn_status).performClick()
        row(wall, 1).performClick()
        looper.idleFor(Duration.ofSeconds(3))
        row(wall, 3).performClick()
        looper.idleFor(Duration.ofSeconds(3))
        assertEquals(str(R.string.total_score, 90, 0), score(wall))
        assertEquals("1/3", text(row(wall, 1), R.id.btn_status))
        assertEquals("1/3", text(row(wall, 3), R.id.btn_status))

        // the web task: WebAdActivity shows the page for the task's 10 s, then returns the task id
        row(wall, 2).performClick()
        val started = shadowOf(wall).nextStartedActivityForResult.intent
        val web = Robolectric.buildActivity(WebAdActivity::class.java, started).setup().get()
        looper.idleFor(Duration.ofSeconds(9))
        assertFalse(web.isFinishing)
        looper.idleFor(Duration.ofSeconds(2))
        assertTrue(web.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(web).resultCode)
        assertEquals("3", shadowOf(web).resultIntent.getStringExtra("id"))
        // receiveResult hands WebAdActivity's result to the wall's onActivityResult, which brings
        // the total to 90 + 20 = 110.
        shadowOf(wall).receiveResult(started, shadowOf(web).resultCode, shadowOf(web).resultIntent)
        assertEquals(str(R.string.total_score, 110, 0), score(wall))
        assertEquals("1/3", text(row(wall, 2), R.id.btn_status))

        wall.findViewById<View>(R.id.btn_duihuan).performClick()
        // 110 points buy 1 VIP day and leave 10. That outcome shows on screen, in VIPUtils and in
        // SPUtils.
        assertEquals(str(R.string.duihuan_success, 1), ShadowToast.getTextOfLatestToast())
        assertEquals(str(R.string.total_score, 10, 1), score(wall))
        assertEquals(1, VIPUtils.getVIPDays())
        assertEquals(10, SPUtils.getInt("total_score", 0))
    }

    @Test
    fun signInOnceADayAndStreak() {
        // day 3 of the streak: the third score; the same day, no second sign-in, also after reopening
        SPUtils.putObject("sign_week1", WallTaskInfo(day(-1), 2))
        var wall = openWall()
        row(wall, 0).findViewById<View>(R.id.btn_status).performClick()
        assertEquals(str(R.string.total_score, 30, 0), score(wall))
        // Checks both this wall and a freshly opened one, so the done state must come from storage
        // and not only from this activity's views.
        for (w in listOf(wall, openWall())) {
            val btn = row(w, 0).findViewById<TextView>(R.id.btn_status)
            assertFalse(btn.isEnabled)
            assertEquals(str(R.string.sign_in_done), btn.text.toString())
        }
        assertEquals(WallTaskInfo(day(0), 3), SPUtils.getObject("sign_week1", WallTaskInfo::class.java))

        // a skipped day starts again at the first score
        SPUtils.putInt("total_score", 0)
        SPUtils.putObject("sign_week1", WallTaskInfo(day(-2), 5))
        wall = openWall()
        row(wall, 0).findViewById<View>(R.id.btn_status).performClick()
        assertEquals(str(R.string.total_score, 10, 0), score(wall))

        // the day after a full week
        SPUtils.putInt("total_score", 0)
        // A streak of 7 ending yesterday also gives 10, both on the row label and in the total.
        SPUtils.putObject("sign_week1", WallTaskInfo(day(-1), 7))
        wall = openWall()
        row(wall, 0).findViewById<View>(R.id.btn_status).performClick()
        assertEquals("+10", text(row(wall, 0), R.id.add_score))
        assertEquals(str(R.string.total_score, 10, 0), score(wall))
    }

    @Test
    fun taskCountCapAndDailyReset() {
        SPUtils.putObject("reward_video4", WallTaskInfo(day(0), 2))
        SPUtils.putObject("open_web3", WallTaskInfo(day(-1), 3))
        val wall = openWall()
        // Yesterday's 3 of 3 shows as 0/3, because the count restarts when the stored date is not
        // today.
        assertEquals("0/3", text(row(wall, 2), R.id.btn_status))
        // Only one of these two clicks can score, since 2 of the 3 runs are already used. The
        // total therefore ends at 50 and the row reads task_done.
        repeat(2) {
            row(wall, 3).performClick()
            looper.idleFor(Duration.ofSeconds(3))
        }
        assertEquals(str(R.string.task_done), text(row(wall, 3), R.id.btn_status))
        assertEquals(str(R.string.total_score, 50, 0), score(wall))
    }
}
