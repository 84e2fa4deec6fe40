/*
 * Drives the Check tab and the per-spot check screen under Robolectric. TestSupport.reset clears
 * shared state before each test, and the debug flag and the server are cleared after it. Outcomes
 * are read from the global AppHost.mCheckedList, from views found by id and from private fields of
 * the activity's camera helper, reached by reflection. Ad requests are detected through the vendor
 * classes' load-code maps, and a running scan is awaited with TestSupport.idleUntil instead of a
 * single idle.
 */
package com.calvemex.cameracheck

import android.Manifest.permission.CAMERA
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.graphics.drawable.ColorDrawable
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.children
import com.calvemex.cameracheck.camera.AutoFitTextureView
import com.calvemex.godzillasdk.admanager.AdsManager
import com.calvemex.godzillasdk.admanager.vendor.TouTiaoAD
import com.calvemex.godzillasdk.admanager.vendor.YouLiangHuiAD
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.util.ReflectionHelpers.getField

/** Jobs 6 and 7: the Check tab and the camera self-check of a spot. */
@RunWith(RobolectricTestRunner::class)
class CameraCheckTest {
    /**
     * A getter, so each use reads the application that Robolectric created for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private fun str(id: Int) = app.getString(id)
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    private fun shown(v: View, id: Int) = v.findViewById<View>(id).visibility == View.VISIBLE
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Expected progress text: the progress label followed by the percent, so 33 gives the label
     * plus "33%".
     */
    private fun progress(p: Int) = str(R.string.home_check_progress) + "$p%"

    @Before
    fun setUp() = TestSupport.reset()

    @After
    fun tearDown() {
        // Reset here because two tests turn the global debug flag on, and it would otherwise carry
        // into later tests.
        AppHost.mIsDebug = false
        TestSupport.stopServer()
    }

    /** A later launch: the app sets up the ad SDK, which fetches the ads config from the server. */
    private fun initAds() {
        TestSupport.startServer()
        TestSupport.laterLaunch()
        // Waits until AdsManager holds the fetched config, so the screen's ad placements can be
        // requested.
        TestSupport.idleUntil { AdsManager.mAdsConfig != null }
    }

    /**
     * True once either vendor class has recorded a load for the placement, which the tests take as
     * proof that the ad was requested.
     */
    private fun asked(placement: String) =
        TouTiaoAD.mLoadCodeMap.containsKey(placement) || YouLiangHuiAD.mLoadCodeMap.containsKey(placement)

    /**
     * Registers camera id "0" with default characteristics, so the check screen has a device to
     * open.
     */
    private fun addCamera() = shadowOf(app.getSystemService(CameraManager::class.java))
        .addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())

    /**
     * Builds the check screen for one spot, passed as the "index" extra, and brings it to the
     * resumed state.
     */
    private fun check(index: Int): ActivityController<CameraCheckActivity> = Robolectric.buildActivity(
        CameraCheckActivity::class.java, Intent(app, CameraCheckActivity::class.java).putExtra("index", index)).setup()

    /**
     * Index of the next activity the screen started, or -1 if that intent has no index; reading it
     * takes the intent off Robolectric's queue.
     */
    private fun startedIndex(a: CameraCheckActivity) = shadowOf(a).nextStartedActivity.getIntExtra("index", -1)

    /**
     * Reads a private field of the activity's mCameraHelper by reflection, so renaming that field
     * breaks these tests.
     */
    private fun helperField(a: CameraCheckActivity, name: String): Any? = getField(getField<Any>(a, "mCameraHelper"), name)

    @Test
    fun checkTabShowsSpotsAndProgressOpensACheckAndRefreshesOnUpdate() {
        val checked = listOf(1, 4, 7)
        // Spots are marked before MainActivity is built, so the tab reads them when it first
        // draws.
        checked.forEach { AppHost.mCheckedList[it] = true }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Opens the Check tab through the drawer menu, the way a user would; the idle lets the
        // navigation finish.
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_check, 0)
        idle()
        val tip = main.findViewById<View>(R.id.cl_check_tip)
        val cells = main.findViewById<ViewGroup>(R.id.gl_list).children.toList()
        assertEquals(9, cells.size)
        cells.forEachIndexed { i, cell ->
            assertEquals(str(AppHost.mCheckNameList[i]), text(cell, R.id.tv_name))
            assertEquals(str(if (i in checked) R.string.paicha_ok else R.string.home_check_not_check), text(cell, R.id.tv_result))
            assertEquals(i in checked, shown(cell, R.id.iv_checked))
        }
        // 3 of 9 checked: integer percent 33
        assertEquals(progress(33), text(tip, R.id.tip_progress))
        assertEquals(str(R.string.home_check_tip), text(tip, R.id.tv_top_tip))

        // Tapping cell 4 must start the check screen with index 4.
        cells[4].performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(CameraCheckActivity::class.java.name, intent.component!!.className)
        assertEquals(4, intent.getIntExtra("index", -1))

        // All nine checked: the check screen posts "update" when it stops and the tab shows it.
        AppHost.mCheckedList.fill(true)
        // Pausing and stopping the started screen makes it post the update, and the tab is
        // asserted right after with no further idle.
        Robolectric.buildActivity(CameraCheckActivity::class.java, intent).setup().pause().stop()
        assertEquals(progress(100), text(tip, R.id.tip_progress))
        assertEquals(str(R.string.camera_check_all_finish), text(tip, R.id.tv_top_tip))
        // The finished state changes the icon and the background colour as well as the texts.
        assertEquals(R.mipmap.daduihao, shadowOf(tip.findViewById<ImageView>(R.id.iv_icon).drawable).createdFromResId)
        assertEquals(app.getColor(R.color.green), (tip.background as ColorDrawable).color)
        assertEquals(str(R.string.paicha_ok), text(cells[0], R.id.tv_result))
    }

    @Test
    fun selfCheckAsksCameraShowsPreviewScansAndGoesToNextUncheckedSpot() {
        // The ads config has to be present first so that the screen's interstitial placements get
        // requested.
        initAds()
        addCamera()
        AppHost.mIsDebug = true
        val a = check(2).get()
        val root = a.window.decorView
        val start = a.findViewById<TextView>(R.id.camera_bottom_start)
        assertEquals(str(R.string.camera_check_go), start.text)
        assertEquals(R.mipmap.chazuo, shadowOf(a.findViewById<ImageView>(R.id.iv_icon).drawable).createdFromResId)
        // The entry interstitial is requested as the screen opens, without any tap.
        TestSupport.idleUntil { asked("CameraCheckEnterInterstitial") }

        // Without the permission, the first tap only asks for CAMERA and leaves the preview
        // hidden.
        start.performClick()
        val request = shadowOf(a).lastRequestedPermission
        assertEquals(listOf(CAMERA), request.requestedPermissions.toList())
        val preview = a.findViewById<AutoFitTextureView>(R.id.camera_surfaceView)
        assertEquals(View.GONE, preview.visibility)
        shadowOf(app).grantPermissions(CAMERA)
        // Granting the permission is not enough on its own: the result callback must be delivered
        // by hand, and it is what shows the preview and changes the button text.
        a.onRequestPermissionsResult(request.requestCode, arrayOf(CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(View.VISIBLE, preview.visibility)
        assertEquals(str(R.string.camera_check_start), start.text)
        // Android hands the view its SurfaceTexture when it draws it; Robolectric draws no textures.
        preview.setSurfaceTexture(SurfaceTexture(0))
        // Calling the listener with a 720x720 surface lets the helper open the camera and build a
        // capture session, which mSession then shows.
        preview.surfaceTextureListener!!.onSurfaceTextureAvailable(preview.surfaceTexture!!, 720, 720)
        idle()
        assertTrue(helperField(a, "mSession") != null)

        // One tap starts the scan once the camera is granted.
        start.performClick()
        // The scan starts on the second tap, and its progress bar shows at once.
        assertTrue(shown(root, R.id.pb_scanning))
        // A finished scan marks its spot in AppHost.mCheckedList, which this wait polls.
        TestSupport.idleUntil { AppHost.mCheckedList[2] }
        assertEquals(100, a.findViewById<ProgressBar>(R.id.pb_scanning).progress)
        assertTrue(shown(root, R.id.success_mask))
        // One of nine spots done: 100 / 9 is 11 in integer percent.
        assertEquals(progress(11), text(root, R.id.tv_bottom_progress))
        assertEquals(str(R.string.camera_check_next), start.text)
        TestSupport.idleUntil { asked("CameraCheckFinnishrInterstitial") }
        start.performClick()
        // Next goes to the first unchecked spot, which is 0 when only spot 2 is done, and the
        // current screen finishes.
        assertEquals(0, startedIndex(a))
        assertTrue(a.isFinishing)
    }

    @Test
    fun checkedSpotOpensDoneAndTheLastOneFinishes() {
        (0..7).forEach { AppHost.mCheckedList[it] = true }
        // With spots 0 to 7 done, the progress is 8 / 9, which gives 88 in integer percent.
        var a = check(3).get()
        val root = a.window.decorView
        // A spot that is already checked opens straight in its done state.
        assertTrue(shown(root, R.id.success_mask))
        assertEquals(progress(88), text(root, R.id.tv_bottom_progress))
        a.findViewById<View>(R.id.camera_bottom_start).performClick()
        // From spot 3 the only unchecked spot left is 8.
        assertEquals(8, startedIndex(a))

        AppHost.mCheckedList[8] = true
        a = check(8).get()
        val start = a.findViewById<TextView>(R.id.camera_bottom_start)
        // With every spot checked the button offers finish, and tapping it closes the screen
        // without starting another one.
        assertEquals(str(R.string.camera_check_finish), start.text)
        start.performClick()
        assertTrue(a.isFinishing)
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun grantedCameraOpensAtOnceDrawerListsSpotsAndCameraIsReleased() {
        shadowOf(app).grantPermissions(CAMERA)
        addCamera()
        AppHost.mIsDebug = true
        AppHost.mCheckedList[5] = true
        val ctl = check(0)
        val a = ctl.get()
        val start = a.findViewById<View>(R.id.camera_bottom_start)
        start.performClick()
        // No permission request here: because CAMERA is already granted, the first tap opens the
        // preview directly.
        assertNull(shadowOf(a).lastRequestedPermission)
        assertTrue(shown(a.window.decorView, R.id.camera_surfaceView))
        idle()
        // The open device is kept so the test can check after destroy that it was closed.
        val device = helperField(a, "mCameraDevice") as CameraDevice
        start.performClick()
        TestSupport.idleUntil { AppHost.mCheckedList[0] }

        val list = a.findViewById<ListView>(R.id.list_right_drawer)
        assertEquals(9, list.adapter.count)
        for (i in 0 until 9) {
            val row = list.adapter.getView(i, null, list)
            // The done rows are spot 0, checked by this scan, and spot 5, set before the screen
            // was built.
            val done = i == 0 || i == 5
            assertEquals(str(AppHost.mCheckNameList[i]), text(row, R.id.tv_title))
            assertEquals(str(if (done) R.string.paicha_ok else R.string.paicha_not_start), text(row, R.id.tv_status))
            assertEquals(done, shown(row, R.id.iv_checked))
        }
        // A drawer tap on row 6 jumps to that spot and finishes this screen.
        list.performItemClick(list.adapter.getView(6, null, list), 6, 6L)
        assertEquals(6, startedIndex(a))
        assertTrue(a.isFinishing)

        ctl.pause().stop().destroy()
        // A closed CameraDevice throws IllegalStateException from createCaptureRequest, so this
        // shows that destroying the screen released the camera.
        assertThrows(IllegalStateException::class.java) { device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW) }

        // Leaving while the scan runs: the screen's end stops it, so the spot stays unchecked.
        val left = check(1)
        // First tap opens the camera, because the permission is still granted; the second tap
        // starts the scan.
        left.get().findViewById<View>(R.id.camera_bottom_start).run { performClick(); performClick() }
        left.pause().stop().destroy()
        // The wait gives the scan time to complete if destroy had not stopped it.
        Thread.sleep(1500)
        idle()
        assertFalse(AppHost.mCheckedList[1])
    }
}
