/*
 * Routes app launch. On first launch, detected because "isFirstEntry" is missing or true, it shows
 * an agreement dialog. Accepting initializes ads, stores the flag as false and opens MainActivity
 * after 2 seconds; declining just finishes. On later launches it asks AdPolicy to show an open ad
 * in the splash container, and both the success and the failure callback continue to MainActivity.
 */
package com.calvemex.cameracheck

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.FrameLayout

import com.calvemex.cameracheck.ui.ShowAgreementDialog
import com.calvemex.godzillasdk.callback.AdsCallback
import com.calvemex.godzillasdk.helper.SPUtils

class SplashActivity : Activity() {

    private var mSplashContainer: FrameLayout? = null


    /**
     * 是否强制跳转到主页面
     */
    private var mForceGoMain = false

    /**
     * Bound to the main looper, so the delayed navigation runs on the UI thread.
     */
    var mHandler: Handler = Handler(Looper.getMainLooper())
    private var mIsExpress = false //是否请求模板广告
    private var mIsHalfSize = false // 开屏广告图是否为半屏显示
    private var mSplashSplashContainer: FrameLayout? = null
    private var mCodeId: String = "801121648"

    companion object {
        /**
         * 开屏广告加载超时时间(ms)
         */
        private const val AD_TIME_OUT = 3000

        private const val TAG: String = "SplashActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        mSplashContainer = findViewById(R.id.splash_container)
        // The default of true makes a fresh install, or cleared preferences, count as a first
        // launch.
        val isFirstTime = SPUtils.getBoolean("isFirstEntry", true)
        if (isFirstTime) {
            showAgreeDialog()
        } else {
            loadSplashAd()
        }
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onStop() {
        super.onStop()
        mForceGoMain = true
    }

    private fun loadSplashAd() {

        AdPolicy.get().showOpenAd(this@SplashActivity, mSplashContainer, object : AdsCallback {
            override fun onSuccess(placementType: String) {

                goToMainActivity()

            }

            override fun onFail(code: Int, msg: String?, placementType: String) {
                Log.e("SPLASH", code.toString() + "   " + msg)
                goToMainActivity()

            }
        })

    }

    private fun goToMainActivity() {

        val intent = Intent(this@SplashActivity, MainActivity::class.java)
        startActivity(intent)

        // Finishing after startActivity keeps this screen off the back stack, so Back from the
        // main screen does not return here. Clearing the container drops any ad view it still
        // holds.
        mSplashContainer?.removeAllViews()
        finish()

    }

    private fun showAgreeDialog() {

        val showAgreementDialog = ShowAgreementDialog(this)
        showAgreementDialog.show()
        showAgreementDialog.setOnBtnClickListener {
            if (it == ShowAgreementDialog.ARGEE_BTN_CLICK) {
                // Ads are initialized only after the user agrees, and on this path no open ad is
                // requested before navigating.
                initAd()
                showAgreementDialog.dismiss()
                SPUtils.putBoolean("isFirstEntry", false)
                mHandler.postDelayed({ goToMainActivity() }, 2000)
            } else if (it == ShowAgreementDialog.NOT_ARGEE_BTN_CLICK) {
                showAgreementDialog.dismiss()
                finish()
            }
        }

    }

    private fun initAd() {
        AdPolicy.get().init(application)
    }
}
