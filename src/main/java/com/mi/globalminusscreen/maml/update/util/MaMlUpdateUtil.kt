/*
 * Helpers for the widget update flow. They convert MaMlUpdateInfo lists into UpdateInfo lists with
 * invalid entries dropped, take a cache directory name from a product id, and store timestamps in
 * PrefHelpers. markRequestTime and lastRequestTime share the key "maml_update_last_request_time".
 * updateLastUpdateTimeToNow writes "maml_update_last_update_time" through setLastUpdateTime.
 * isToday compares a stored time with the current calendar day.
 */
package com.mi.globalminusscreen.maml.update.util

import android.text.TextUtils
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.maml.update.entity.MaMlUpdateInfo
import com.mi.globalminusscreen.maml.update.entity.UpdateInfo
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.Calendar
import java.util.Date

object MaMlUpdateUtil {
    /**
     * Rejects a null info, an empty productId or a negative version; a version of 0 still passes.
     */
    private fun createUpdateInfoByMaMlUpdateInfo(info: MaMlUpdateInfo?): UpdateInfo? {
        MethodRecorder.i(5514)
        if (null == info || TextUtils.isEmpty(info.productId) || info.mamlVersion < 0) {
            MethodRecorder.o(5514)
            return null
        }
        val result = UpdateInfo(info.productId, info.mamlVersion)
        MethodRecorder.o(5514)
        return result
    }

    private fun setLastUpdateTime(timeInMillis: Long) {
        MethodRecorder.i(5515)
        PrefHelpers.putLong("maml_update_last_update_time", timeInMillis)
        MethodRecorder.o(5515)
    }

    /**
     * Only year, month and day of month decide the result, read in the default time zone through
     * Calendar.getInstance. For example, 08:00 and 22:00 on the same day give true, while 23:59
     * and 00:01 the next day give false. The hour, minute and second values have no effect on the
     * result.
     */
    private fun isToday(timeInMillis: Long): Boolean {
        MethodRecorder.i(5516)
        MethodRecorder.i(5264)
        val lastTime = Date(timeInMillis)
        MethodRecorder.i(5266)
        val lastCalendar = Calendar.getInstance()
        lastCalendar.time = lastTime

        val year1 = lastCalendar.get(Calendar.YEAR)
        val month1 = lastCalendar.get(Calendar.MONTH)
        val day1 = lastCalendar.get(Calendar.DAY_OF_MONTH)
        val hour1 = lastCalendar.get(Calendar.HOUR_OF_DAY)
        val minute1 = lastCalendar.get(Calendar.MINUTE)
        val second1 = lastCalendar.get(Calendar.SECOND)
        MethodRecorder.o(5266)
        MethodRecorder.o(5264)

        // "Now" comes from the device clock, so the answer changes if the clock or the default
        // time zone changes.
        val currentTimeMillis = System.currentTimeMillis()
        MethodRecorder.i(5264)
        val now = Date(currentTimeMillis)
        MethodRecorder.i(5266)
        val nowCalendar = Calendar.getInstance()
        nowCalendar.time = now

        val year2 = nowCalendar.get(Calendar.YEAR)
        val month2 = nowCalendar.get(Calendar.MONTH)
        val day2 = nowCalendar.get(Calendar.DAY_OF_MONTH)
        val hour2 = nowCalendar.get(Calendar.HOUR_OF_DAY)
        val minute2 = nowCalendar.get(Calendar.MINUTE)
        val second2 = nowCalendar.get(Calendar.SECOND)
        MethodRecorder.o(5266)
        MethodRecorder.o(5264)

        MethodRecorder.i(5267)
        MethodRecorder.o(5267)
        MethodRecorder.i(5268)
        MethodRecorder.o(5268)
        MethodRecorder.i(5269)
        MethodRecorder.o(5269)

        var sameYear = false
        if (year1 != -1) {
            MethodRecorder.i(5267)
            MethodRecorder.o(5267)
            sameYear = year1 == year2
        }
        var sameMonth = false
        if (month1 != -1) {
            MethodRecorder.i(5268)
            MethodRecorder.o(5268)
            sameMonth = month1 == month2
        }
        var sameDay = false
        if (day1 != -1) {
            MethodRecorder.i(5269)
            MethodRecorder.o(5269)
            sameDay = day1 == day2
        }
        // All three fields must match; the same day and month in a different year gives false.
        val result = sameYear && sameMonth && sameDay

        MethodRecorder.o(5516)
        return result
    }

    /**
     * Reads the value that markRequestTime stores, so it only reflects requests after
     * markRequestTime has been called.
     */
    val lastRequestTime: Long
        get() {
            MethodRecorder.i(5518)
            val time = PrefHelpers.getLong("maml_update_last_request_time")
            MethodRecorder.o(5518)
            return time
        }

    /**
     * Returns the text before the first "/", so "abc/def/ghi" gives "abc". A null or empty id
     * gives null, as does an id with no slash (index -1) or one starting with "/" (index 0), such
     * as "/abc".
     */
    fun getMaMlCacheDir(productId: String?): String? {
        MethodRecorder.i(5512)
        if (TextUtils.isEmpty(productId)) {
            MethodRecorder.o(5512)
            return null
        }
        // TextUtils.isEmpty returns true for null, so productId is non-null by this point.
        val index = productId!!.indexOf("/")
        if (index <= 0) {
            MethodRecorder.o(5512)
            return null
        }
        val cacheDir = productId.substring(0, index)
        MethodRecorder.o(5512)
        return cacheDir
    }

    fun markRequestTime() {
        MethodRecorder.i(5517)
        PrefHelpers.putLong("maml_update_last_request_time", System.currentTimeMillis())
        MethodRecorder.o(5517)
    }

    /**
     * Returns null only for a null or empty input; a non-empty input whose entries are all
     * rejected gives an empty list, so callers must handle both cases.
     */
    fun toUpdateInfoList(list: List<MaMlUpdateInfo>?): List<UpdateInfo>? {
        MethodRecorder.i(5513)
        if (null == list || list.isEmpty()) {
            MethodRecorder.o(5513)
            return null
        }
        val result = mutableListOf<UpdateInfo>()
        list.forEach {
            val updateInfo = createUpdateInfoByMaMlUpdateInfo(it) ?: return@forEach
            result.add(updateInfo)
        }
        MethodRecorder.o(5513)
        return result
    }

    /**
     * Stamps the current wall-clock time as the last update time, under a different key from the
     * request time.
     */
    fun updateLastUpdateTimeToNow() {
        MethodRecorder.i(5511)
        setLastUpdateTime(System.currentTimeMillis())
        MethodRecorder.o(5511)
    }
}
