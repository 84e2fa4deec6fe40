/*
 * Persists ad display state as a single JSON string in private SharedPreferences. It keeps the
 * parsed LocalConfig in memory for callers to read and mutate. setup or loadConfig must run before
 * the stored state is visible, and saveConfig writes the current in-memory object back.
 */
package com.calvemex.godzillasdk.admanager.helper

import android.content.Context
import com.google.gson.Gson
import com.calvemex.godzillasdk.GodzillaSDK

object LocalStorageHelper {

    private const val PREFS_NAME = "GodzillaADSTag"
    private const val ADS_SHOW = "ad_show"


    /**
     * Read-only from outside, so it can only be replaced through load or reset.
     */
    var localConfig: LocalConfig = LocalConfig()
        private set

    /**
     * Clears the placement history but carries over installTime, so the recorded install moment
     * survives a reset.
     */
    fun reset() {
        val saveTime = localConfig.installTime
        localConfig = LocalConfig()
        localConfig.installTime = saveTime
    }

    fun setup(context: Context?) {
        loadConfig(context)
        saveConfig(context)
    }

    fun saveConfig(context: Context?) {
        if (context == null) {
            return
        }
        val sp = context.getSharedPreferences(
            PREFS_NAME, Context.MODE_PRIVATE
        )
        val editor = sp.edit()
        editor.putString(
            ADS_SHOW, localConfig.toJsonString()
        )
        editor.apply()
    }

    /**
     * With a null context it falls back to a fresh in-memory config and writes nothing, since
     * saveConfig ignores a null context.
     */
    fun loadConfig(context: Context?) {
        GodzillaSDK.log("loadConfig")
        if (context == null) {
            localConfig = LocalConfig()
            return
        }
        val sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val jsonStr = sp.getString(ADS_SHOW, "")
        // A missing key returns the default value, so a first run builds a new LocalConfig stamped
        // with the current time.
        localConfig = if (jsonStr?.isEmpty() == true) {
            LocalConfig()
        } else {
            Gson().fromJson(
                jsonStr,
                LocalConfig::class.java
            )
        }
        // Writing straight back persists a newly created config, so its installTime stays fixed
        // across later launches.
        saveConfig(context)
    }

    class LocalConfig {
        // local store time
        var installTime: Long = System.currentTimeMillis()

        var placementList: MutableList<PlacementSave> = arrayListOf()

        fun toJsonString(): String {
            return Gson().toJson(this)
        }
    }

    /**
     * Per-placement record, located by key, of show time, show count and the last ad type and
     * vendor choices.
     */
    data class PlacementSave(
        var key: String = "",
        var lastShowTime: Long = 0,
        var totalShowCount: Int = 0,
        var lastAdsTypeMap: MutableMap<String, Int> = mutableMapOf(),
        var lastAdsTypeIndex: Int = -1,
        var lastAdsVendorSaveMap: MutableMap<String, VendorSave> = mutableMapOf()
    )

    data class VendorSave(
        var lastIndex: Int = -1,
        var vendorCountMap: MutableMap<Int, Int> = mutableMapOf(),
    )

}
