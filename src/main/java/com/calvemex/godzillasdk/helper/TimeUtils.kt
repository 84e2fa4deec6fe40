package com.calvemex.godzillasdk.helper

import java.util.Date

object TimeUtils {
    /**
     * Whole days from start to end, rounded so a day with a clock change still counts as one.
     */
    fun getDayDistance(start: Date, end: Date): Long {
        // For example, 23 hours gives 0.96, which rounds to 1. The result is negative when end is
        // before start.
        return Math.round((end.time - start.time) / (24 * 60 * 60 * 1000.0))
    }
}
