/*
 * Holds one hotel booking or recommendation as a serializable bean and derives display fields from
 * its startTime and endTime strings. The derived values (millis, month text, day of month) are
 * transient and computed lazily. Each of their getters checks a sentinel and, when the value is
 * unset, calls initTimeVars, which parses both date strings and fills all of them at once. Date
 * and number formatters are created on first use and cached per instance. After Java
 * deserialization the transient fields hold JVM defaults, and the sentinel checks treat those as
 * unset too.
 */
package com.mi.globalminusscreen.service.booking.data

import com.miui.ixnefen.block.core.MethodRecorder
import java.io.Serializable
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class BookingItem : Serializable {
    var region: String? = null
        get() {
            MethodRecorder.i(4818)
            MethodRecorder.o(4818)
            return field
        }
        set(value) {
            MethodRecorder.i(4819)
            field = value
            MethodRecorder.o(4819)
        }
    /**
     * Numeric fields hold -1 until a value is assigned.
     */
    var hotelId: Int = -1
        get() {
            MethodRecorder.i(4820)
            MethodRecorder.o(4820)
            return field
        }
        set(value) {
            MethodRecorder.i(4821)
            field = value
            MethodRecorder.o(4821)
        }
    var name: String? = null
        get() {
            MethodRecorder.i(4822)
            MethodRecorder.o(4822)
            return field
        }
        set(value) {
            MethodRecorder.i(4823)
            field = value
            MethodRecorder.o(4823)
        }
    var headImage: String? = null
        get() {
            MethodRecorder.i(4824)
            MethodRecorder.o(4824)
            return field
        }
        set(value) {
            MethodRecorder.i(4825)
            field = value
            MethodRecorder.o(4825)
        }
    var city: String? = null
        get() {
            MethodRecorder.i(4826)
            MethodRecorder.o(4826)
            return field
        }
        set(value) {
            MethodRecorder.i(4827)
            field = value
            MethodRecorder.o(4827)
        }
    var address: String? = null
        get() {
            MethodRecorder.i(4828)
            MethodRecorder.o(4828)
            return field
        }
        set(value) {
            MethodRecorder.i(4829)
            field = value
            MethodRecorder.o(4829)
        }
    var level: Int = -1
        get() {
            MethodRecorder.i(4830)
            MethodRecorder.o(4830)
            return field
        }
        set(value) {
            MethodRecorder.i(4831)
            field = value
            MethodRecorder.o(4831)
        }
    var currency: String? = null
        get() {
            MethodRecorder.i(4832)
            MethodRecorder.o(4832)
            return field
        }
        set(value) {
            MethodRecorder.i(4833)
            field = value
            MethodRecorder.o(4833)
        }
    var deepLinkUrl: String? = null
        get() {
            MethodRecorder.i(4834)
            MethodRecorder.o(4834)
            return field
        }
        set(value) {
            MethodRecorder.i(4835)
            field = value
            MethodRecorder.o(4835)
        }
    var price: String? = null
        get() {
            MethodRecorder.i(4836)
            MethodRecorder.o(4836)
            return field
        }
        set(value) {
            MethodRecorder.i(4837)
            field = value
            MethodRecorder.o(4837)
        }
    var url: String? = null
        get() {
            MethodRecorder.i(4838)
            MethodRecorder.o(4838)
            return field
        }
        set(value) {
            MethodRecorder.i(4839)
            field = value
            MethodRecorder.o(4839)
        }
    var roomNum: Int = -1
        get() {
            MethodRecorder.i(4840)
            MethodRecorder.o(4840)
            return field
        }
        set(value) {
            MethodRecorder.i(4841)
            field = value
            MethodRecorder.o(4841)
        }
    var status: Int = -1
        get() {
            MethodRecorder.i(4842)
            MethodRecorder.o(4842)
            return field
        }
        set(value) {
            MethodRecorder.i(4843)
            field = value
            MethodRecorder.o(4843)
        }
    /**
     * New items count as recommended unless set otherwise.
     */
    var isRecommended: Boolean = true
        get() {
            MethodRecorder.i(4844)
            MethodRecorder.o(4844)
            return field
        }
        set(value) {
            MethodRecorder.i(4845)
            field = value
            MethodRecorder.o(4845)
        }
    /**
     * Parsed by initTimeVars with the pattern yyyy-MM-dd; text that fails to parse leaves the
     * derived start fields at their unset values.
     */
    var startTime: String? = null
        get() {
            MethodRecorder.i(4846)
            MethodRecorder.o(4846)
            return field
        }
        set(value) {
            MethodRecorder.i(4847)
            field = value
            MethodRecorder.o(4847)
        }
    var endTime: String? = null
        get() {
            MethodRecorder.i(4848)
            MethodRecorder.o(4848)
            return field
        }
        set(value) {
            MethodRecorder.i(4849)
            field = value
            MethodRecorder.o(4849)
        }
    var numDay: Int = -1
        get() {
            MethodRecorder.i(4850)
            MethodRecorder.o(4850)
            return field
        }
        set(value) {
            MethodRecorder.i(4851)
            field = value
            MethodRecorder.o(4851)
        }
    var numNight: Int = -1
        get() {
            MethodRecorder.i(4852)
            MethodRecorder.o(4852)
            return field
        }
        set(value) {
            MethodRecorder.i(4853)
            field = value
            MethodRecorder.o(4853)
        }

    /**
     * Cached epoch millis of startTime; any value not above 0 counts as not yet computed, so a
     * missing or unparsable startTime makes every read parse again.
     */
    @Transient
    var startTimeInMillis: Long = -1
        get() {
            MethodRecorder.i(4854)
            if (field > 0) {
                MethodRecorder.o(4854)
                return field
            }
            initTimeVars()
            MethodRecorder.o(4854)
            return field
        }
        /**
         * Only initTimeVars writes the derived fields.
         */
        private set

    /**
     * Same lazy pattern as startTimeInMillis, filled by the end-time half of initTimeVars.
     */
    @Transient
    var endTimeInMillis: Long = -1
        get() {
            MethodRecorder.i(4855)
            if (field > 0) {
                MethodRecorder.o(4855)
                return field
            }
            initTimeVars()
            MethodRecorder.o(4855)
            return field
        }
        private set

    /**
     * Month text for startTime, where empty means not computed. A Java-deserialized item gets null
     * here despite the non-null type, because transient fields skip their initializers, which is
     * why the check uses isNullOrEmpty.
     */
    @Transient
    var startMonth: String = ""
        get() {
            MethodRecorder.i(4856)
            if (!field.isNullOrEmpty()) {
                MethodRecorder.o(4856)
                return field
            }
            initTimeVars()
            MethodRecorder.o(4856)
            return field
        }
        private set

    /**
     * Day of month of startTime, -1 until parsed, and 0 after deserialization; both fail the
     * greater-than-0 check in startDayStr.
     */
    @Transient
    private var startDay: Int = -1

    @Transient
    var endMonth: String = ""
        get() {
            MethodRecorder.i(4857)
            if (!field.isNullOrEmpty()) {
                MethodRecorder.o(4857)
                return field
            }
            initTimeVars()
            MethodRecorder.o(4857)
            return field
        }
        private set

    @Transient
    private var endDay: Int = -1

    /**
     * Formatters are built on first use and kept per item; being transient, they are rebuilt after
     * deserialization.
     */
    @Transient
    private var millisFormatter: SimpleDateFormat? = null

    @Transient
    private var monthFormatter: SimpleDateFormat? = null

    @Transient
    private var decimalFormatter: DecimalFormat? = null

    /**
     * Pads to at least two digits: 5 gives "05", 23 gives "23", and the unset -1 gives "-01".
     */
    private fun getFormatNum(num: Int): String {
        MethodRecorder.i(4860)
        if (decimalFormatter == null) {
            decimalFormatter = DecimalFormat("00")
        }
        var numText = decimalFormatter!!.format(num)
        MethodRecorder.o(4860)
        return numText
    }

    /**
     * Two-digit day of month of startTime, computed through initTimeVars when startDay is not
     * positive; with no parsable startTime it returns "-01".
     */
    val startDayStr: String
    get() {
        MethodRecorder.i(4858)
        var startDayStr = ""
        // startDay is reused when it is more than 0, as endDayStr below does.
        if (startDay > 0) {
            startDayStr = getFormatNum(startDay)
            MethodRecorder.o(4858)
            return startDayStr
        }
        initTimeVars()
        startDayStr = getFormatNum(startDay)
        MethodRecorder.o(4858)
        return startDayStr
    }

    val endDayStr: String
    get() {
        MethodRecorder.i(4859)
        if (endDay > 0) {
            val endDayStr = getFormatNum(endDay)
            MethodRecorder.o(4859)
            return endDayStr
        }
        initTimeVars()
        val endDayStr = getFormatNum(endDay)
        MethodRecorder.o(4859)
        return endDayStr
    }

    private fun getMillisFormatter(): SimpleDateFormat {
        MethodRecorder.i(4861)
        if (millisFormatter == null) {
            // Parses in the default locale and time zone, so the resulting millis are midnight of
            // that day in the device zone.
            millisFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        }
        val formatter = millisFormatter!!
        MethodRecorder.o(4861)
        return formatter
    }

    private fun getMonthFormatter(): SimpleDateFormat {
        MethodRecorder.i(4862)
        if (monthFormatter == null) {
            // The language is checked only on first use. With Chinese the month is its number,
            // e.g. "03"; otherwise it is the locale's short month name, such as "Mar" in English.
            // A later change of default locale keeps the cached formatter.
            monthFormatter = if (Locale.getDefault().language == Locale.CHINESE.language) {
                SimpleDateFormat("MM", Locale.getDefault())
            } else {
                SimpleDateFormat("MMM", Locale.getDefault())
            }
        }
        val formatter = monthFormatter!!
        MethodRecorder.o(4862)
        return formatter
    }

    /**
     * Fills the start fields, then the end fields, whichever getter asked, so one call serves the
     * other getters too. A null or empty string skips its half, and an exception resets that half
     * to -1, "" and -1.
     */
    private fun initTimeVars() {
        MethodRecorder.i(4863)
        // Copied to a local so the null check can smart-cast, which the custom-getter property
        // cannot.
        val startTime = this.startTime
        if (!startTime.isNullOrEmpty()) {
            try {
                val date = getMillisFormatter().parse(startTime)
                // Returning here on a null date also skips the end-time half.
                if (date == null) {
                    MethodRecorder.o(4863)
                    return
                }
                startTimeInMillis = date.time
                startMonth = getMonthFormatter().format(date)
                // Calendar.getInstance uses the same default zone as the parser, so DAY_OF_MONTH
                // matches the day written in the string: a day part of 5 gives startDay 5 and
                // startDayStr "05".
                val calendar = Calendar.getInstance()
                calendar.setTime(date)
                startDay = calendar.get(Calendar.DAY_OF_MONTH)
            } catch (e: Throwable) {
                startTimeInMillis = -1
                startMonth = ""
                startDay = -1
            }
        }
        val endTime = this.endTime
        if (!endTime.isNullOrEmpty()) {
            try {
                val date = getMillisFormatter().parse(endTime)
                if (date == null) {
                    MethodRecorder.o(4863)
                    return
                }
                endTimeInMillis = date.time
                endMonth = getMonthFormatter().format(date)
                val calendar = Calendar.getInstance()
                calendar.setTime(date)
                endDay = calendar.get(Calendar.DAY_OF_MONTH)
            } catch (e: Throwable) {
                endTimeInMillis = -1
                endMonth = ""
                endDay = -1
            }
        }
        MethodRecorder.o(4863)
    }

    companion object {
        /**
         * A fixed id keeps stored items readable across builds as long as the non-transient fields
         * stay compatible.
         */
        private const val serialVersionUID: Long = 2831026382561333700
    }
}
