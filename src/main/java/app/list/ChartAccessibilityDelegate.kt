/*
 * Gives a chart button its spoken label and a set of custom accessibility actions, one per earlier
 * date spaced step.element days apart, and then handles those actions.
 * onInitializeAccessibilityNodeInfo registers each action id through AccessibilityUtils and
 * attaches it to the node. performAccessibilityAction later sends any matching id back to
 * AccessibilityUtils.onAccessibilityAction. A plain click instead announces the chart data held in
 * chartItem.details: day by day for the "WEEK" period, hour by hour otherwise.
 */
package app.list

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import app.ui2.CardManager
import app.screentime.AccessibilityUtils
import app.screentime.TimeFormatter
import app.ui2.DeviceUsageChart
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder
import football.data.ChartItem
import kotlin.jvm.internal.Ref
import screentime2.DeviceUsageDetails

/**
 * step is an IntRef whose element is read every time node info is built; it is not copied at
 * construction.
 */
class ChartAccessibilityDelegate(
    val description: String,
    val context: Context,
    val chartItem: ChartItem,
    val chartTab: CardManager,
    val step: Ref.IntRef
) : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(
        host: View, info: AccessibilityNodeInfo
    ) {
        MethodRecorder.i(2372)
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.contentDescription = description

        //添加默认点击动作
        val daysFromNow = PrefHelpers.timeDaysFromNow(chartItem.rangeIndex)
        // The default click keeps the platform ACTION_CLICK id but gets a label naming the date at
        // chartItem.rangeIndex.
        val dateStr = AccessibilityUtils.formatTabDateDescription(
            context,
            daysFromNow,
            chartTab,
            chartItem.chartType
        )
        info.addAction(
            AccessibilityNodeInfo.AccessibilityAction(
                AccessibilityNodeInfo.ACTION_CLICK,
                dateStr
            )
        )
        //添加多个日期加速选择动作
        val minWeek = -21 - PrefHelpers.todayIndexInWeek()
        // Example: a todayIndexInWeek() of 3 gives minWeek -24. With step 7, w runs 0, -7, -14,
        // -21 and stops at -28, adding four actions; step 1 adds 25 (0 down to -24).
        var w = 0
        // The bound is inclusive and w drops by step.element on each pass, so the loop ends only
        // when step.element is positive.
        while (w >= minWeek) {
            //注册无障碍操作
            val params = "${chartTab.getPeriodName()}_$DeviceUsageChart"
            // Each offset w gets its own id from AccessibilityUtils, keyed by w and by the period
            // name joined to DeviceUsageChart. performAccessibilityAction recognises these ids
            // through actionIdMap.
            val actionId: Int = AccessibilityUtils.registerAccessibilityAction(w, params)
            //添加动作
            val daysAgo = PrefHelpers.timeDaysFromNow(w)
            val weekStr = AccessibilityUtils.formatTabDateLabel(
                context,
                daysAgo,
                chartTab,
                chartItem.chartType
            )
            AccessibilityNodeInfo.AccessibilityAction(
                actionId,
                weekStr
            ).let {
                info.addAction(
                    it
                )
            }
            w -= step.element
        }
        MethodRecorder.o(2372)
    }

    override fun performAccessibilityAction(
        host: View, action: Int, args: Bundle?
    ): Boolean {
        MethodRecorder.i(2373)
        // A click sends one announcement event with one text line per day or hour. If details is
        // not DeviceUsageDetails, the event is still sent with no text and the click is still
        // consumed.
        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
            val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
            val daysFromNow = PrefHelpers.timeDaysFromNow(chartItem.rangeIndex)
            if (chartTab.getPeriodName() == "WEEK") {
                // day moves in whole-day millisecond steps from the week's first day to the start
                // of its last day, both ends included, so a full week gives up to seven lines.
                var day = PrefHelpers.startOfWeek(daysFromNow)
                val end = PrefHelpers.startOfLastDayOfWeek(daysFromNow)
                if (chartItem.details is DeviceUsageDetails) {
                    val deviceUsageDetails = chartItem.details as DeviceUsageDetails
                    while (day <= end) {
                        val dayIndex = PrefHelpers.dayIndexInWeek(day)
                        // dayIndexInWeek indexes details directly, so an empty or shorter list
                        // ends the readout early instead of throwing.
                        if (deviceUsageDetails.details.isEmpty()) break
                        if (deviceUsageDetails.details.size <= dayIndex) break
                        val duration = deviceUsageDetails.details[dayIndex]
                        val weekday = TimeFormatter.getWeekdayName(context, day)
                        val durationStr = TimeFormatter.formatDuration(context, duration)
                        val description = context.getString(
                            R.string.screen_time_accessibility_tab_weekly_label,
                            TimeFormatter.safeDateFormat(
                                context.getString(R.string.screen_time_date_format)
                            ).format(day),
                            weekday,
                            durationStr
                        )
                        event.text.add(description)
                        day += 24 * 3600 * 1000
                    }
                }
            } else {
                var time = PrefHelpers.startOfDay(daysFromNow)
                if (chartItem.details is DeviceUsageDetails) {
                    val deviceUsageDetails = chartItem.details as DeviceUsageDetails
                    var i = 0
                    // This gives at most 24 hourly lines and none for hours that start after now.
                    // If time starts at 00:00 today and it is 09:30, hours 00:00 through 09:00 are
                    // read: ten lines.
                    while (i < 24 && time <= System.currentTimeMillis()) {
                        if (deviceUsageDetails.details.size <= i) break
                        val duration = deviceUsageDetails.details[i]
                        val durationStr = TimeFormatter.formatDuration(context, duration)
                        val timeStr = TimeFormatter.safeDateFormat(
                            context.getString(R.string.screen_time_hours_minutes_format)
                        ).format(time)
                        val description = context.getString(
                            R.string.screen_time_accessibility_tab_hourly_label,
                            timeStr,
                            durationStr
                        )
                        event.text.add(description)
                        time += (3600 * 1000).toLong()
                        i++
                    }
                }
            }

            // 发送无障碍事件
            AccessibilityUtils.accessibilityManager.sendAccessibilityEvent(event)
            MethodRecorder.o(2373)
            return true
        }
        //是否动作id
        if (AccessibilityUtils.actionIdMap.containsKey(action)) {
            AccessibilityUtils.onAccessibilityAction(action)
            MethodRecorder.o(2373)
            return true
        }
        val result = super.performAccessibilityAction(host, action, args)
        MethodRecorder.o(2373)
        return result
    }
}
