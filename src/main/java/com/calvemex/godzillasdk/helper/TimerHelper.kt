package com.calvemex.godzillasdk.helper

import android.os.Handler
import android.os.Looper

/**
 * One time-out on the main thread: started once, restarted by resetTimer while it runs, cancelled by
 * killTimer.
 */
class TimerHelper {
    private val mHandler = Handler(Looper.getMainLooper())
    private var mDelay = 0L
    private var mTask: Runnable? = null

    fun startTimer(delay: Int, callback: TimerCallBack) {
        // Cancels any earlier timer so that only one task is ever pending.
        killTimer()
        mDelay = delay.toLong()
        mTask = Runnable {
            // Cleared before the callback runs, so resetTimer after it fires does nothing.
            mTask = null
            callback.callback()
        }
        mHandler.postDelayed(mTask!!, mDelay)
    }

    fun resetTimer() {
        mTask?.let {
            mHandler.removeCallbacks(it)
            // Restarts the full delay counting from now.
            mHandler.postDelayed(it, mDelay)
        }
    }

    fun killTimer() {
        mTask?.let { mHandler.removeCallbacks(it) }
        mTask = null
    }

    interface TimerCallBack {
        fun callback()
    }
}
