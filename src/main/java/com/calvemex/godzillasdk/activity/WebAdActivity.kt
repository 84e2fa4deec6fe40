package com.calvemex.godzillasdk.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calvemex.godzillasdk.R

/**
 * Shows the "open_web" task page of the ad wall for "time" seconds, then returns RESULT_OK with the
 * task "id". Leaving earlier (back) gives no result.
 */
class WebAdActivity : AppCompatActivity() {
    private val mHandler = Handler(Looper.getMainLooper())
    private var mLeftSeconds = 0
    private lateinit var mTvTime: TextView

    /**
     * Runs once a second and shows N, then N-1, and so on. For example, a time of 3 shows 3, 2 and
     * 1, then returns the result about 3 s after the first tick.
     */
    private val mTick = object : Runnable {
        override fun run() {
            if (mLeftSeconds <= 0) {
                // The task id is echoed back so the caller knows which task finished.
                setResult(RESULT_OK, Intent().putExtra("id", intent.getStringExtra("id")))
                finish()
                return
            }
            mTvTime.text = getString(R.string.web_ad_countdown, mLeftSeconds)
            mLeftSeconds--
            mHandler.postDelayed(this, 1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_ad)

        findViewById<TextView>(R.id.web_ad_title).text = intent.getStringExtra("title")
        mTvTime = findViewById(R.id.web_ad_time)
        val webView = findViewById<WebView>(R.id.web_ad_view)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("url") ?: "")

        // "time" is a nullable Int; missing or null counts as 0 seconds
        mLeftSeconds = intent.getIntExtra("time", 0)
        // The first tick runs now. With 0 seconds the page finishes at once with RESULT_OK.
        mTick.run()
    }

    override fun onDestroy() {
        // Removes pending ticks so a page left early never sets a result after it is gone.
        mHandler.removeCallbacks(mTick)
        super.onDestroy()
    }
}
