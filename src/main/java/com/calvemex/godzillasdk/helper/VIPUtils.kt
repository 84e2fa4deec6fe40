package com.calvemex.godzillasdk.helper

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * VIP days earned on the ad wall: the last VIP date is stored, so the days left count down by date.
 */
object VIPUtils {
    private const val KEY_VIP_END = "vip_end_date"
    private val mDateFormat = SimpleDateFormat("yyyy-MM-dd")

    /**
     * Formatting and then parsing drops the time of day, which gives today's local midnight.
     */
    private fun today(): Date = mDateFormat.parse(mDateFormat.format(Date()))!!

    @JvmStatic
    fun getVIPDays(): Int {
        val end = SPUtils.getString(KEY_VIP_END, "")
        if (end.isEmpty()) return 0
        // An end date that has passed counts as 0 days, never as a negative number.
        return maxOf(0L, TimeUtils.getDayDistance(today(), mDateFormat.parse(end)!!)).toInt()
    }

    @JvmStatic
    fun isVIP(): Boolean = getVIPDays() > 0

    @JvmStatic
    fun addVIPDays(days: Int) {
        val calendar = Calendar.getInstance()
        calendar.time = today()
        // Extends from today by the days left plus the new ones. For example, 3 days left and 5
        // added ends 8 days from today.
        calendar.add(Calendar.DAY_OF_YEAR, getVIPDays() + days)
        SPUtils.putString(KEY_VIP_END, mDateFormat.format(calendar.time))
    }
}
