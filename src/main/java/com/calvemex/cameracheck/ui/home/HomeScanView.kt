/*
 * Draws a scanning animation. While scanning, a Timer posts invalidate() to the UI thread every
 * 200 ms, and each onDraw fades five gray dots in and out and draws a camera icon for indexes 1 to
 * curCameraCount. Positions are random points on circles around (width/2, width/2), cached per
 * index so they stay put between frames. startScanning resets the caches and starts the timer, and
 * must run before stopScanning, which cancels that timer.
 */
package com.calvemex.cameracheck.ui.home

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import com.calvemex.cameracheck.R
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.sqrt
import kotlin.random.Random

class HomeScanView : View {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    var mIsScanning: Boolean = false
    lateinit var mTimer: Timer
    /**
     * Per-dot countdown; null or a negative value means the dot needs a new position.
     */
    private var mPointAlpha: Array<Int?> = arrayOfNulls(35)
    private var mPointPosition: Array<Point?> = arrayOfNulls(35)
    private var mCameraPosition: Array<Point?> = arrayOfNulls(34)
    var curCameraCount: Int = 0
    var randomCameraCount: Int = 0

    fun startScanning() {
        mPointAlpha = arrayOfNulls(35)
        mPointPosition = arrayOfNulls(35)
        mCameraPosition = arrayOfNulls(34)
        curCameraCount = 0
        mTimer = Timer()
        mTimer.schedule(object : TimerTask() {
            // The task runs on the timer's own thread, so the redraw is posted to the UI thread,
            // which needs the view to have an Activity context.
            override fun run() {
                (context as Activity).runOnUiThread { invalidate() }
            }
        }, 0, 200)
        mIsScanning = true
    }

    fun stopScanning() {
        mTimer.cancel()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mIsScanning) {
            try {
                for (i in 0 until 5) {
                    drawPoint(canvas, i)
                }
                for (i in 1..curCameraCount) {
                    drawCamera(canvas, i)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun nextInt(start: Int, end: Int): Int {
        return try {
            // Random.nextInt throws when end is not above start; a width of 150, for example,
            // gives nextInt(0, 0), and 1 is returned instead.
            Random.nextInt(start, end)
        } catch (e: Exception) {
            e.printStackTrace()
            1
        }
    }

    private fun drawCamera(canvas: Canvas, cameraIdx: Int) {
        if (cameraIdx >= mCameraPosition.size) {
            return
        }
        val cameraSource = BitmapFactory.decodeResource(this.resources, R.mipmap.icon_keyishebei)
        val cameraBitmap = Bitmap.createScaledBitmap(cameraSource, 80, 80, true)
        var point = Point()
        val paint = Paint()
        if (mCameraPosition[cameraIdx] == null) {
            point = Point(canvas.width / 2, canvas.width / 2)
            // r2 = (x1-x)(x1-x) + (y1-y)(y1-y)
            val r = nextInt(0, abs((canvas.width / 2) - 75))
            val x = nextInt((point.x - r).absoluteValue, point.x + r)
            val sign = if (nextInt(0, 2) == 1) 1 else -1
            val y = (sqrt((r * r - (x - point.x) * (x - point.x)).toDouble()) * sign + point.y)
            val cameraPoint = Point(x, y.toInt())
            mCameraPosition[cameraIdx] = cameraPoint
        }
        val cameraP = mCameraPosition[cameraIdx]!!
        canvas.drawBitmap(cameraBitmap, cameraP.x.toFloat(), cameraP.y.toFloat(), paint)
    }

    private fun drawPoint(canvas: Canvas, pointIdx: Int) {
        val point = Point(canvas.width / 2, canvas.width / 2)
        val paint = Paint()
        paint.color = Color.GRAY
        paint.alpha = 0
        // The value drops by 20 each frame. At 510 or more the dot is hidden, from 509 to 255 it
        // fades in with alpha 510 minus the value, and below 255 it fades out with alpha equal to
        // the value. Starting at 530, it hides for two frames, then draws alpha 20 at 490.
        if (mPointAlpha[pointIdx] != null && mPointAlpha[pointIdx]!! >= 0) {
            if (mPointAlpha[pointIdx]!! >= 510) {
                mPointAlpha[pointIdx] = mPointAlpha[pointIdx]!! - 20
                return
            } else if (mPointAlpha[pointIdx]!! < 255) {
                paint.alpha = mPointAlpha[pointIdx]!!
            } else {
                paint.alpha = 510 - mPointAlpha[pointIdx]!!
            }
            mPointAlpha[pointIdx] = mPointAlpha[pointIdx]!! - 20
            canvas.drawCircle(
                mPointPosition[pointIdx]!!.x.toFloat(),
                mPointPosition[pointIdx]!!.y.toFloat(),
                20f,
                paint
            )
            return
        }
        val r = nextInt(10, abs((canvas.width / 2) - 75))
        val x = nextInt(point.x - r, point.x + r)
        val sign = if (nextInt(0, 2) == 1) 1 else -1
        val y = (sqrt((r * r - (x - point.x) * (x - point.x)).toDouble()) * sign + point.y)
        // A new dot starts above 510, so it stays hidden for a random extra delay before fading
        // in.
        mPointAlpha[pointIdx] = 510 + nextInt(0, 1000)
        mPointPosition[pointIdx] = Point(x, y.toInt())
    }

}
