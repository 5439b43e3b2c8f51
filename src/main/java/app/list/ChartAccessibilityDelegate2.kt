/*
 * Gives a chart footer a spoken description and custom accessibility actions, and answers a click
 * by announcing unlock counts per day or per hour. onInitializeAccessibilityNodeInfo labels the
 * click action with the shown range's date and adds one action per earlier range, each id taken
 * from AccessibilityUtils.registerAccessibilityAction. performAccessibilityAction handles the
 * click itself, hands ids found in AccessibilityUtils.actionIdMap to
 * AccessibilityUtils.onAccessibilityAction, and leaves any other action to the default View
 * handling. Every return is preceded by a MethodRecorder.o matching the MethodRecorder.i at entry.
 */
package app.list

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import screentime2.UnlockUsageDetails
import football.data.TitleChartItem
import app.screentime.AccessibilityUtils
import app.screentime.TimeFormatter
import app.ui2.CardManager
import app.ui2.UnlockUsageChart
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder

/**
 * stepSize is the gap in days between neighbouring range actions; ChartItemAdapter passes 7 for
 * WeekPeriod.INSTANCE and 1 otherwise.
 */
class ChartAccessibilityDelegate2(val description: String, val context: Context, val item: TitleChartItem, val timeUnit: CardManager, val stepSize: Int) : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        MethodRecorder.i(2360)
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.contentDescription = description
        val accessibilityManager = AccessibilityUtils.accessibilityManager
        val currentTimeMillis = PrefHelpers.timeDaysFromNow(item.chartItem.rangeIndex)
        // 16 is AccessibilityNodeInfo.ACTION_CLICK, so this labels the click with the date of
        // item.chartItem.rangeIndex; the click itself is answered in performAccessibilityAction.
        val accessibilityAction = AccessibilityNodeInfo.AccessibilityAction(16, AccessibilityUtils.formatTabDateDescription(context, currentTimeMillis, item.chartItem.tab, item.chartItem.chartType))
        info.addAction(accessibilityAction)
        // One action per selectable range, going back from the current one in steps of stepSize
        val lowerBound = -21 - PrefHelpers.todayIndexInWeek()
        // Example: if todayIndexInWeek() returns 3, lowerBound is -24; a stepSize of 7 gives
        // offsets 0, -7, -14 and -21 (four actions), and a stepSize of 1 gives 25 actions from 0
        // to -24.
        var offset = 0
        while (offset >= lowerBound) {
            val accessibilityManager2 = AccessibilityUtils.accessibilityManager
            val actionId = AccessibilityUtils.registerAccessibilityAction(offset, timeUnit.getPeriodName() + "_" + UnlockUsageChart)
            val currentTimeMillis2 = PrefHelpers.timeDaysFromNow(offset)
            // Range labels are formatted with timeUnit, whereas the click label above uses the
            // item's own tab.
            val accessibilityAction2 = AccessibilityNodeInfo.AccessibilityAction(actionId, AccessibilityUtils.formatTabDateLabel(context, currentTimeMillis2, timeUnit, item.chartItem.chartType))
            info.addAction(accessibilityAction2)
            offset -= stepSize
        }
        MethodRecorder.o(2360)
    }

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        MethodRecorder.i(2361)
        if (action == 16) {
            // 16384 is AccessibilityEvent.TYPE_ANNOUNCEMENT; each line added to its text list
            // below is one day or one hour of the breakdown.
            val obtain = AccessibilityEvent.obtain(16384)
            val rangeStartMillis = PrefHelpers.timeDaysFromNow(item.chartItem.rangeIndex)
            // Only the exact period name "WEEK" selects the per-day breakdown; every other period
            // gets the per-hour one.
            if (timeUnit.getPeriodName() == "WEEK") {
                // One entry per day of the week
                var dayMillis = PrefHelpers.startOfWeek(rangeStartMillis)
                val weekEndMillis = PrefHelpers.startOfLastDayOfWeek(rangeStartMillis)
                val details = item.chartItem.details
                if (details is UnlockUsageDetails) {
                    // Stops early when unlocks has no entry at that day's index, so short
                    // data gives fewer lines instead of an out-of-range read.
                    while (dayMillis <= weekEndMillis) {
                        val weekIndex = PrefHelpers.dayIndexInWeek(dayMillis)
                        if (details.unlocks.isEmpty() || details.unlocks.size <= weekIndex) {
                            break
                        }
                        // Counts are read as Number and truncated to Int, which also picks the
                        // plural form.
                        val unlockCount = (details.unlocks[weekIndex] as Number).toInt()
                        val weekdayName = TimeFormatter.getWeekdayName(context, dayMillis)
                        val resources = context.resources
                        val dateTimeFormat = context.getString(R.string.screen_time_day_date_format)
                        val quantityString = resources.getQuantityString(R.plurals.screen_time_accessibility_action_click_week_unlock, unlockCount, TimeFormatter.safeDateFormat(dateTimeFormat).format(dayMillis), weekdayName, unlockCount)
                        obtain.text.add(quantityString)
                        // Advances one day (86,400,000 ms); the last line is the day starting at
                        // weekEndMillis.
                        dayMillis += 86400000L
                    }
                }
            } else {
                // One entry per hour of the day, up to the current time
                var hourMillis = PrefHelpers.startOfDay(rangeStartMillis)
                val details = item.chartItem.details
                if (details is UnlockUsageDetails) {
                    var hour = 0
                    // Example: viewing today at 09:30 with 24 entries, hours 0 to 9 start at or
                    // before now, so 10 lines are added.
                    while (hour < 24 && hourMillis <= System.currentTimeMillis() && details.unlocks.size > hour) {
                        val intValue = (details.unlocks[hour] as Number).toInt()
                        val resources2 = context.resources
                        val timeFormat = context.getString(R.string.screen_time_hour_format)
                        val quantityString2 = resources2.getQuantityString(R.plurals.screen_time_accessibility_action_click_day_unlock, intValue, TimeFormatter.safeDateFormat(timeFormat).format(hourMillis), intValue)
                        obtain.text.add(quantityString2)
                        hourMillis += 3600000L
                        hour++
                    }
                }
            }
            // The event is sent even with no lines, as when details is not UnlockUsageDetails.
            AccessibilityUtils.accessibilityManager.sendAccessibilityEvent(obtain)
            MethodRecorder.o(2361)
            return true
        } else if (!AccessibilityUtils.actionIdMap.containsKey(action)) {
            val performAccessibilityAction = super.performAccessibilityAction(host, action, args)
            MethodRecorder.o(2361)
            return performAccessibilityAction
        } else {
            AccessibilityUtils.onAccessibilityAction(action)
            MethodRecorder.o(2361)
            return true
        }
    }
}
