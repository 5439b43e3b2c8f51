/*
 * Maps accessibility action ids back to range indexes of the screen-time charts and builds date
 * descriptions for them. registerAccessibilityAction derives a deterministic id from a suffix and
 * an index and stores the pair in actionIdMap. onAccessibilityAction later resolves that id and
 * passes the index to accessibilityListener. The two formatter methods choose a string resource by
 * chart object and period name (DAY or WEEK), and fall back to safeDateFormat for any other
 * combination. Every return path closes the MethodRecorder section it opened.
 */
package app.screentime

import android.content.Context
import android.view.accessibility.AccessibilityManager
import app.ui2.CardManager
import app.ui2.DeviceUsageChart
import app.ui2.UnlockUsageChart
import app.tracking.util.AbstractTrackingDecoder
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.service.screentime.ui.AbsDetailViewModel
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.Logger2
import com.mi.globalminusscreen.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

object AccessibilityUtils {
    /**
     * Fetched once from PAApplication.instance when this object is first accessed; the cast throws
     * if the returned service is null or of another type.
     */
    @JvmField
    val accessibilityManager = PAApplication.instance
        .getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

    /**
     * Filled by registerAccessibilityAction and read by onAccessibilityAction. Re-registering the
     * same suffix and index rewrites the same entry, and if two different names hash to one id,
     * the later registration wins.
     */
    @JvmField
    val actionIdMap = mutableMapOf<Int, Int>()

    /**
     * When null, onAccessibilityAction does nothing.
     */
    @JvmField
    var accessibilityListener: AbsDetailViewModel? = null

    /**
     * Returns an id for a suffix and range index and records the pair, so this must run before
     * onAccessibilityAction can resolve that id.
     */
    @JvmStatic
    fun registerAccessibilityAction(index: Int, suffix: String): Int {
        MethodRecorder.i(2244)
        // Example: suffix "day" with index 2 gives the name
        // pa_accessibility_action_screen_time_day_2; the id depends only on this text, so it is
        // the same in every run.
        val bytes = "pa_accessibility_action_screen_time_${suffix}_${index}".toByteArray(Charsets.UTF_8)
        // Stable positive action id derived from the name
        val id = UUID.nameUUIDFromBytes(bytes).hashCode() and 0x7fffffff
        Logger2.debug("AccessibilityUtils", "$id")
        actionIdMap[id] = index
        MethodRecorder.o(2244)
        return id
    }

    @JvmStatic
    fun onAccessibilityAction(actionId: Int) {
        MethodRecorder.i(2246)
        // An id that was never registered falls back to index 0 instead of being ignored.
        accessibilityListener?.setRangeIndex(actionIdMap[actionId] ?: 0)
        MethodRecorder.o(2246)
    }

    /**
     * Branches are tried in order and the first matching period returns; DAY formats one time,
     * WEEK formats the two bounds from PrefHelpers.startOfWeek and PrefHelpers.startOfLastDayOfWeek.
     */
    @JvmStatic
    fun formatTabDateDescription(context: Context, time: Long, tab: CardManager, chart: AbstractTrackingDecoder): String {
        MethodRecorder.i(2243)
        // Charts are matched by equality against the UnlockUsageChart and DeviceUsageChart
        // objects; here the unlock chart uses the tab1 strings and the device chart uses tab2.
        if (chart == UnlockUsageChart) {
            val period = tab.getPeriodName()
            MethodRecorder.i(2731)
            MethodRecorder.o(2731)
            // Period names are compared as exact strings, so any other spelling or case falls
            // through to the next branch.
            if (period == "DAY") {
                val desc = String.format(
                    context.getString(R.string.screen_time_tab1_day_desc),
                    SimpleDateFormat(context.getString(R.string.screen_time_day_date_format), Locale.getDefault()).format(time)
                )
                MethodRecorder.o(2243)
                return desc
            }
        }
        if (chart == UnlockUsageChart) {
            val period = tab.getPeriodName()
            MethodRecorder.i(2740)
            MethodRecorder.o(2740)
            if (period == "WEEK") {
                // Both bounds come from the same input time and use the day-date pattern. This
                // branch passes the Long straight to format, which DateFormat accepts as
                // milliseconds, so it matches the Date-wrapped calls in the device branch.
                val startTime = PrefHelpers.startOfWeek(time)
                val endTime = PrefHelpers.startOfLastDayOfWeek(time)
                val desc = String.format(
                    context.getString(R.string.screen_time_tab1_week_desc),
                    SimpleDateFormat(context.getString(R.string.screen_time_day_date_format), Locale.getDefault()).format(startTime),
                    SimpleDateFormat(context.getString(R.string.screen_time_day_date_format), Locale.getDefault()).format(endTime)
                )
                MethodRecorder.o(2243)
                return desc
            }
        }
        if (chart == DeviceUsageChart) {
            val period = tab.getPeriodName()
            MethodRecorder.i(2731)
            MethodRecorder.o(2731)
            if (period == "DAY") {
                val desc = String.format(
                    context.getString(R.string.screen_time_tab2_day_desc),
                    SimpleDateFormat(context.getString(R.string.screen_time_day_date_format), Locale.getDefault()).format(time)
                )
                MethodRecorder.o(2243)
                return desc
            }
        }
        if (chart == DeviceUsageChart) {
            val period = tab.getPeriodName()
            MethodRecorder.i(2740)
            MethodRecorder.o(2740)
            if (period == "WEEK") {
                val startTime = PrefHelpers.startOfWeek(time)
                val endTime = PrefHelpers.startOfLastDayOfWeek(time)
                val desc = String.format(
                    context.getString(R.string.screen_time_tab2_week_desc),
                    SimpleDateFormat(context.getString(R.string.screen_time_day_date_format), Locale.getDefault()).format(Date(startTime)),
                    SimpleDateFormat(context.getString(R.string.screen_time_day_date_format), Locale.getDefault()).format(Date(endTime))
                )
                MethodRecorder.o(2243)
                return desc
            }
        }
        // Reached for any other chart object, or for a known chart whose period is neither DAY nor
        // WEEK.
        val desc = TimeFormatter.safeDateFormat("").format(time)
        MethodRecorder.o(2243)
        return desc
    }

    /**
     * Uses the same branch order and fallback as formatTabDateDescription, but with the tab3
     * strings for UnlockUsageChart and tab4 for DeviceUsageChart; all four cases share the
     * day-date pattern.
     */
    @JvmStatic
    fun formatTabDateLabel(context: Context, time: Long, tab: CardManager, chart: AbstractTrackingDecoder): String {
        MethodRecorder.i(2242)
        if (chart == UnlockUsageChart) {
            val period = tab.getPeriodName()
            MethodRecorder.i(2731)
            MethodRecorder.o(2731)
            if (period == "DAY") {
                val desc = String.format(
                    context.getString(R.string.screen_time_tab3_day_desc),
                    SimpleDateFormat(context.getString(R.string.screen_time_day_date_format), Locale.getDefault()).format(time)
                )
                MethodRecorder.o(2242)
                return desc
            }
        }
        if (chart == UnlockUsageChart) {
            val period = tab.getPeriodName()
            MethodRecorder.i(2740)
            MethodRecorder.o(2740)
            if (period == "WEEK") {
                val startTime = PrefHelpers.startOfWeek(time)
                val endTime = PrefHelpers.startOfLastDayOfWeek(time)
                val desc = String.format(
                    context.getString(R.string.screen_time_tab3_week_desc),
                    SimpleDateFormat(context.getString(R.string.screen_time_day_date_format), Locale.getDefault()).format(Date(startTime)),
                    SimpleDateFormat(context.getString(R.string.screen_time_day_date_format), Locale.getDefault()).format(Date(endTime))
                )
                MethodRecorder.o(2242)
                return desc
            }
        }
        if (chart == DeviceUsageChart) {
            val period = tab.getPeriodName()
            MethodRecorder.i(2731)
            MethodRecorder.o(2731)
            if (period == "DAY") {
                val desc = String.format(
                    context.getString(R.string.screen_time_tab4_day_desc),
                    SimpleDateFormat(context.getString(R.string.screen_time_day_date_format), Locale.getDefault()).format(time)
                )
                MethodRecorder.o(2242)
                return desc
            }
        }
        if (chart == DeviceUsageChart) {
            val period = tab.getPeriodName()
            MethodRecorder.i(2740)
            MethodRecorder.o(2740)
            if (period == "WEEK") {
                val startTime = PrefHelpers.startOfWeek(time)
                val endTime = PrefHelpers.startOfLastDayOfWeek(time)
                val desc = String.format(
                    context.getString(R.string.screen_time_tab4_week_desc),
                    SimpleDateFormat(context.getString(R.string.screen_time_day_date_format), Locale.getDefault()).format(Date(startTime)),
                    SimpleDateFormat(context.getString(R.string.screen_time_day_date_format), Locale.getDefault()).format(Date(endTime))
                )
                MethodRecorder.o(2242)
                return desc
            }
        }
        val desc = TimeFormatter.safeDateFormat("").format(time)
        MethodRecorder.o(2242)
        return desc
    }
}
