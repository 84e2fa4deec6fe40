/*
 * Stateless Android helpers: an MD5 hex digest, a device id built from Build fields, app version,
 * name, icon and package lookups, a system version string and a same-day check. The version and
 * name lookups return 0 or an empty string after printing the stack trace. getAppIconBitmap
 * instead lets NameNotFoundException reach the caller. No member keeps state, so they can be
 * called in any order.
 */
package com.calvemex.godzillasdk.helper

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import androidx.core.graphics.drawable.toBitmap
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.UUID

internal object Utils {
    fun MD5(str: String): String {
        var md5: MessageDigest? = null
        try {
            md5 = MessageDigest.getInstance("MD5")
            val bytes = md5.digest(str.toByteArray())
            val result = StringBuilder()
            for (b in bytes) {
                // Masking with 0xff stops sign extension, so byte -1 becomes "ff" rather than
                // "ffffffff".
                var hex = Integer.toHexString(b.toInt() and 0xff)
                // Pads single digits, e.g. 0x0a gives "a" and then "0a", keeping the 16-byte
                // digest at 32 hex characters.
                if (hex.length < 2) {
                    hex = "0$hex"
                }
                result.append(hex)
            }
            return result.toString()

        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        // Reached only when MD5 is unavailable, so callers get an empty string instead of an
        // exception.
        return ""
    }

    val deviceId: String
        get() {
            // Each length modulo 10 adds one digit, e.g. BOARD length 13 and BRAND length 6 give
            // "3536", followed by one digit for each of the other fields.
            val devIdShort =
                "35" + Build.BOARD.length % 10 + Build.BRAND.length % 10 +
                Build.DEVICE.length % 10 +
                Build.MANUFACTURER.length % 10 +
                Build.ID.length % 10 +
                Build.DISPLAY.length % 10 +
                Build.MODEL.length % 10 +
                Build.PRODUCT.length % 10 +
                Build.USER.length % 10 +
                Build.TAGS.length % 10
            // Build.SERIAL is read by reflection and its hash fills the low 64 bits; both hashes
            // are Int values sign-extended to Long.
            try {
                val serial = Build::class.java.getField("SERIAL")[null].toString()
                return UUID(
                    devIdShort.hashCode().toLong(),
                    serial.hashCode().toLong()
                ).toString()
            } catch (e: Exception) {
                // If reading the field throws, the low half is a fixed value, so the id then
                // depends only on the Build fields.
                return UUID(devIdShort.hashCode().toLong(), -905839116L).toString()
            }
        }

    fun getVersionCode(context: Context): Int {
        var versionCode = 0
        try {
            // Returns 0 only when the package is not found; other exceptions propagate.
            versionCode = context.packageManager
                .getPackageInfo(context.packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionCode
    }

    fun getVerName(context: Context): String {
        var verName = ""
        try {
            verName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return verName
    }

    /**
     * Slash-joined model, device, SDK level and release, e.g. model/device/30/11.
     */
    val sysVersion: String
        get() = Build.MODEL + "/" + Build.DEVICE + "/" + Build.VERSION.SDK_INT + "/" + Build.VERSION.RELEASE

    fun getPackageName(context: Context): String {
        return context.packageName
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppIconBitmap(context: Context): Bitmap {
        val applicationInfo: ApplicationInfo = context.packageManager.getApplicationInfo(context.packageName, 0)
        val icon = applicationInfo.loadIcon(context.packageManager)
        // An adaptive or vector icon is drawn into a bitmap; a BitmapDrawable gives its own.
        return icon.toBitmap()
    }

    fun getAppName(context: Context): String {
        var appName = ""
        try {
            // Resolves the label through its resource id; any failure, such as a label with no
            // resource id, leaves the result empty.
            val labelRes = context.packageManager.getPackageInfo(context.packageName, 0).applicationInfo.labelRes
            appName = context.resources.getString(labelRes)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return appName
    }

    //判断两个时间戳日期是否是同一天
    fun isSameDay(time1: Long, time2: Long): Boolean {
        // Both times are formatted in the default time zone, so 23:30 and 00:10 on the next local
        // day count as different days.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val currentDate = dateFormat.format(time1)
        val saveDate = dateFormat.format(time2)
        return currentDate == saveDate
    }
}
