/*
 * A Room entity storing one row per cardId, with a click count and the time of the latest click. A
 * helper tests whether that time falls within the last seven days.
 */
package com.mi.globalminusscreen.service.top.dynamiczone.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.miui.ixnefen.block.core.MethodRecorder

@Entity
data class CardClickRecord(
    @PrimaryKey @ColumnInfo val cardId: String,
    @ColumnInfo val clickCount: Int = 0,
    @ColumnInfo val lastClickTime: Long = 0L
) {
    companion object {
        /**
         * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
         */
        const val SEVEN_DAYS_MS = 7 * 24 * 60 * 60 * 1000L
        fun isWithinSevenDays(record: CardClickRecord): Boolean {
            MethodRecorder.i(4732)
            // A record exactly seven days old counts as outside the window. The default
            // lastClickTime of 0 gives false.
            val result = System.currentTimeMillis() - record.lastClickTime < SEVEN_DAYS_MS
            MethodRecorder.o(4732)
            return result
        }
    }
}
