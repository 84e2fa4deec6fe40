/*
 * Runs as a JUnit test only so that Robolectric can host the app. It starts ConfigServer on port
 * 8808, builds the activity that the package's launch intent names, lets the main looper run for
 * one simulated second, then draws the activity window and any latest dialog into one bitmap. The
 * server is stopped in a finally block, so it does not stay running when a step fails.
 */
package com.calvemex.cameracheck

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import configserver.ConfigServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The README's start command, not one of the tests: with the config server stand-in running,
 * Robolectric creates MyApplication and launches the manifest's launcher activity; the screen is
 * saved to target/start.png and its visible texts are printed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val server = ConfigServer.start(8808)
        try {
            val app = RuntimeEnvironment.getApplication()
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val launcher = Class.forName(launch.component!!.className) as Class<Activity>
            // setup() drives create, start, resume and visible, so the views are measured and have
            // sizes before they are drawn.
            val activity = Robolectric.buildActivity(launcher, launch).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // The activity window comes first and sets the bitmap size through screens[0]; a
            // dialog, if one is shown, follows it.
            val screens = listOfNotNull(activity.window.decorView, ShadowDialog.getLatestDialog()?.window?.decorView)
            val root = screens[0]
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            for (view in screens) {
                canvas.save()
                // Each view is centred on the root: a 1080x2000 root and a 900x600 dialog give an
                // offset of (90, 700).
                canvas.translate((root.width - view.width) / 2f, (root.height - view.height) / 2f)
                view.draw(canvas)
                canvas.restore()
            }
            File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screen saved to target/start.png; visible texts:")
            screens.forEach { printTexts(it) }
        } finally {
            server.stop()
        }
    }

    private fun printTexts(view: View) {
        // A hidden view is skipped together with its subtree, so texts inside a gone container are
        // not printed.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
