/*
 * Holds 24 lists of suggestion text, one per hour of the day, each bound by Gson to a two-digit
 * JSON key from "00" to "23", and picks the list for the current hour. getTextOfCurrentHour reads
 * the local hour, logs it only in debug mode, and returns the property whose key matches that
 * hour. The result may be null, since every hour property is nullable, so callers must handle both
 * a null and an empty list.
 */
package com.mi.globalminusscreen.module.model

import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.google.gson.annotations.SerializedName
import java.util.Calendar
import app.util4.Logger2

/**
 * 功  能:服务端下发的AI助手建议策略内部文本bean类
 *
 */

class AIAssistantBlurbsTextData(
    @SerializedName("00")
    val time_00: MutableList<String>? = ArrayList(),
    @SerializedName("01")
    val time_01: MutableList<String>? = ArrayList(),
    @SerializedName("02")
    val time_02: MutableList<String>? = ArrayList(),
    @SerializedName("03")
    val time_03: MutableList<String>? = ArrayList(),
    @SerializedName("04")
    val time_04: MutableList<String>? = ArrayList(),
    @SerializedName("05")
    val time_05: MutableList<String>? = ArrayList(),
    @SerializedName("06")
    val time_06: MutableList<String>? = ArrayList(),
    @SerializedName("07")
    val time_07: MutableList<String>? = ArrayList(),
    @SerializedName("08")
    val time_08: MutableList<String>? = ArrayList(),
    @SerializedName("09")
    val time_09: MutableList<String>? = ArrayList(),
    @SerializedName("10")
    val time_10: MutableList<String>? = ArrayList(),
    @SerializedName("11")
    val time_11: MutableList<String>? = ArrayList(),
    @SerializedName("12")
    val time_12: MutableList<String>? = ArrayList(),
    @SerializedName("13")
    val time_13: MutableList<String>? = ArrayList(),
    @SerializedName("14")
    val time_14: MutableList<String>? = ArrayList(),
    @SerializedName("15")
    val time_15: MutableList<String>? = ArrayList(),
    @SerializedName("16")
    val time_16: MutableList<String>? = ArrayList(),
    @SerializedName("17")
    val time_17: MutableList<String>? = ArrayList(),
    @SerializedName("18")
    val time_18: MutableList<String>? = ArrayList(),
    @SerializedName("19")
    val time_19: MutableList<String>? = ArrayList(),
    @SerializedName("20")
    val time_20: MutableList<String>? = ArrayList(),
    @SerializedName("21")
    val time_21: MutableList<String>? = ArrayList(),
    @SerializedName("22")
    val time_22: MutableList<String>? = ArrayList(),
    @SerializedName("23")
    val time_23: MutableList<String>? = ArrayList()
) {
    /**
     * 返回当前小时对应的快捷建议文案
     */
    fun getTextOfCurrentHour(): MutableList<String>? {
        // HOUR_OF_DAY is on a 24-hour clock in the default time zone, so the value is 0 to 23; at
        // 14:30 local time it is 14 and time_14 is returned.
        val currentHour = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
        // The log call is guarded so it runs only when debug logging is enabled.
        if (Logger2.isDebugEnabled()) {
            LogAndPrefShortcuts.p(currentHour, "currentHour = ", TAG)
        }
        // Each hour maps to the property with the same number; the else branch is needed because a
        // when expression over an Int must be exhaustive, and it yields a new empty list instead
        // of null.
        return when (currentHour) {
            0 -> time_00
            1 -> time_01
            2 -> time_02
            3 -> time_03
            4 -> time_04
            5 -> time_05
            6 -> time_06
            7 -> time_07
            8 -> time_08
            9 -> time_09
            10 -> time_10
            11 -> time_11
            12 -> time_12
            13 -> time_13
            14 -> time_14
            15 -> time_15
            16 -> time_16
            17 -> time_17
            18 -> time_18
            19 -> time_19
            20 -> time_20
            21 -> time_21
            22 -> time_22
            23 -> time_23
            else -> ArrayList()
        }
    }

    // Prints all 24 lists in hour order for logging.
    override fun toString(): String {
        return "AIAssistantBlurbsTextData(" +
                "time_00=$time_00, time_01=$time_01, time_02=$time_02, time_03=$time_03, " +
                "time_04=$time_04, time_05=$time_05, time_06=$time_06, time_07=$time_07, " +
                "time_08=$time_08, time_09=$time_09, time_10=$time_10, time_11=$time_11, " +
                "time_12=$time_12, time_13=$time_13, time_14=$time_14, time_15=$time_15, " +
                "time_16=$time_16, time_17=$time_17, time_18=$time_18, time_19=$time_19, " +
                "time_20=$time_20, time_21=$time_21, time_22=$time_22, time_23=$time_23)"
    }


    companion object {
        /**
         * Used only as the log tag in getTextOfCurrentHour.
         */
        private const val TAG = "AssistantAiSwitchUtils"
    }
}
