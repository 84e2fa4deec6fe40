/*
 * Wraps one private preferences file with typed getters and setters. init must be called before
 * any other method, because mSp is lateinit and an earlier use throws. Writes use apply, which
 * updates the in-memory values at once and writes to disk later.
 */
package com.calvemex.godzillasdk.helper

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * Key-value storage in the app's shared preferences; objects are kept as Gson JSON.
 */
object SPUtils {
    private lateinit var mSp: SharedPreferences
    private val mGson = Gson()

    fun init(context: Context) {
        mSp = context.getSharedPreferences("godzilla_sp", Context.MODE_PRIVATE)
    }

    fun getBoolean(key: String, default: Boolean): Boolean = mSp.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) = mSp.edit().putBoolean(key, value).apply()

    fun getInt(key: String, default: Int): Int = mSp.getInt(key, default)

    fun putInt(key: String, value: Int) = mSp.edit().putInt(key, value).apply()

    fun getString(key: String, default: String): String = mSp.getString(key, default) ?: default

    fun putString(key: String, value: String) = mSp.edit().putString(key, value).apply()

    /**
     * Returns null when the key is absent; otherwise the stored JSON is parsed back into clazz
     * with Gson.
     */
    fun <T> getObject(key: String, clazz: Class<T>): T? = mSp.getString(key, null)?.let { mGson.fromJson(it, clazz) }

    fun putObject(key: String, value: Any) = putString(key, mGson.toJson(value))

    fun removeObject(key: String) = mSp.edit().remove(key).apply()
}
