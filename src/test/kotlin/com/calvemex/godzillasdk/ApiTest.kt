package com.calvemex.godzillasdk

import com.calvemex.cameracheck.TestSupport
import com.calvemex.godzillasdk.admanager.entity.AppConfig
import com.calvemex.godzillasdk.admanager.entity.WallConfigList
import com.calvemex.godzillasdk.admanager.helper.AppConfigManager
import com.calvemex.godzillasdk.net.Api
import com.calvemex.godzillasdk.net.NetManager
import com.calvemex.godzillasdk.net.Response
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.concurrent.atomic.AtomicReference

/** Job 13's error paths: NetManager's posts through Api, answered by the config server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ApiTest {
    @After
    fun tearDown() = TestSupport.stopServer()

    /** The data, or "code message" when the request reports an error. */
    private fun <T> ask(call: (Response<T>) -> Unit): Any {
        val out = AtomicReference<Any>()
        call(object : Response<T> {
            override fun onResult(data: T) = out.set(data)
            override fun onError(code: Int, msg: String) = out.set("$code $msg")
        })
        TestSupport.idleUntil { out.get() != null }
        return out.get()
    }

    @Test
    fun codesFailuresAndTheCacheWhenTheNetworkFails() {
        val app = RuntimeEnvironment.getApplication()
        // The cache is set up before any request, so the answers given while the server is up get
        // stored.
        Api.initRxHttpCache(app)
        NetManager.setBaseUrl(app.getString(R.string.godzilla_base_url))
        // The server answers this appId. Any other id gets 1001, as shown below.
        AppConfigManager.init("YOUR_APP_ID", "VIVO", "", app)
        TestSupport.startServer()

        assertEquals("1.3", (ask(NetManager::getAppConfig) as AppConfig).checkVersion)
        AppConfigManager.appId = "nope"
        assertEquals("1001 unknown appId: nope", ask(NetManager::getAppConfig))

        TestSupport.stopServer()
        AppConfigManager.appId = "YOUR_APP_ID"
        // the answer cached while the server was up comes back; a request never answered gets 999
        assertEquals("1.3", (ask(NetManager::getAppConfig) as AppConfig).checkVersion)
        // The wall config was never fetched while the server was up, so there is no cached answer
        // to fall back on.
        assertEquals("999 unknown error", ask<WallConfigList>(NetManager::getWallConfig))
        // a cached answer older than the hour Api sets is no longer valid
        File(app.externalCacheDir, "RxHttpCache").listFiles()!!.forEach { it.setLastModified(it.lastModified() - 3_600_000) }
        assertEquals("999 unknown error", ask(NetManager::getAppConfig))
    }
}
