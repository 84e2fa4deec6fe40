/*
 * Application class that records a start time and a static instance as soon as its context is
 * attached. In onCreate it sets up routing (with its logs and debug mode only in debug builds),
 * dialog themes, logging and shared preferences. Ads are set up only when the stored isFirstEntry
 * flag is false.
 */
package com.calvemex.cameracheck

import android.app.Application
import android.content.Context
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.kongzue.dialogx.DialogX
import com.calvemex.cameracheck.utils.LogUtils
import com.calvemex.cameracheck.utils.Tools
import com.calvemex.godzillasdk.helper.SPUtils

class MyApplication : Application() {

    @Volatile
    var start = 0L

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Set in attachBaseContext, which runs before onCreate, so the timestamp covers all of the
        // startup work below.
        start = System.currentTimeMillis()
        sInstance = this
    }

    override fun onCreate() {
        super.onCreate()
        sInstance = this
        // 下面两行代码，仅在Debug模式下开启
        if (Tools.isDebug(applicationContext)) {
            ARouter.openLog() // 打印日志
            ARouter.openDebug() // 开启调试模式
        }
        ARouter.init(this)
        DialogX.init(this)
        DialogX.globalTheme = DialogX.THEME.DARK
        DialogX.tipTheme = DialogX.THEME.LIGHT
        LogUtils.init(this)
        Log.d("@@@", "start application")
        // SPUtils must be set up before the read below. The default of true means that on a fresh
        // install, with nothing stored, ads are not set up.
        SPUtils.init(this)
        if (!SPUtils.getBoolean("isFirstEntry", true)) {
            initAd()
        }
    }

    private fun initAd() {
        AdPolicy.get().init(this)
    }

    companion object {
        /**
         * Stays null until attachBaseContext runs, so callers of getInstance must handle null.
         */
        private var sInstance: MyApplication? = null

        fun getInstance(): MyApplication? {
            return sInstance
        }
    }
}
