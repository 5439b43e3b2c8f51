/*
 * Formats megabyte counts for display and reads free memory as a whole number. The two
 * clear-result strings are loaded once when the helper is built.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.viewholder

import android.content.Context
import com.mi.selletec.ui.R
import miui.util.HardwareInfo

class MemoryInfoHelper(mContext: Context) {

    val context = mContext

    var cleared = false

    val clearResultText =
        context.resources.getString(R.string.memory_clear_result)
    val nothingResultText =
        context.resources.getString(R.string.memory_clear_nothing_result)


    /**
     * Values below 1024 stay in megabytes: 512 gives "512M". Larger values become gigabytes with
     * one decimal only when needed: 2048 gives "2G" and 1536 gives "1.5G".
     */
    fun formatMemory(value: Long): String {
        return if (value < 1024) { //M单位
            value.toString() + "M"
        } else {
            var memory = value / 1024f
            val memoryInt = memory.toInt()
            if (memory == memoryInt.toFloat()) {
                String.format("%.0fG", memory)
            } else {
                String.format("%.1fG", memory)
            }
        }
    }

    fun getFreeMemoryGb(): Int {
        // The value is divided by 1024 twice and made positive before toInt truncates it.
        return Math.abs(HardwareInfo.getFreeMemory() / 1024 / 1024).toInt()
    }
}
