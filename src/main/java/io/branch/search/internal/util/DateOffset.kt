/*
 * Formats calendar dates a given number of days before the current time, using the default time
 * zone. The constructor's base time is added as an offset in milliseconds.
 */
package io.branch.search.internal.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlin.math.abs

/**
 * Helper to compute dates a number of days before now, shifted by a base time.
 */
internal class DateOffset(private val baseTime: Long) {

    fun getNowMillis(): Long {
        return System.currentTimeMillis()
    }

    fun getDateDaysAgo(days: Int): String {
        return getSimpleDateFormat().format(Date(getNdaysAgoMillis(days)))
    }

    fun getSimpleDateFormat(): SimpleDateFormat {
        // A new formatter is built on each call, so no formatter instance is shared between
        // callers.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        dateFormat.timeZone = TimeZone.getDefault()
        return dateFormat
    }

    private fun getNdaysAgoMillis(amount: Int): Long {
        // Days are taken as absolute values. With baseTime 0, both 1 and -1 give now minus
        // 86,400,000 ms, and a baseTime of 3,600,000 moves the result one hour later.
        return getNowMillis() - daysToMillis(amount) + baseTime
    }

    private fun daysToMillis(amount: Int): Long {
        return MILLIS_PER_DAY * abs(amount)
    }

    companion object {
        private const val MILLIS_PER_DAY: Long = 86400000
    }
}
