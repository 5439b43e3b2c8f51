/*
 * Turns device-usage details into ChartData and builds the tooltip entries, comparison text and
 * description for that chart. createItemView asks the tab for its x labels, fills one YValue per
 * label from the details, and adds an average line for tabs other than the day tab. createItemList
 * later reads the yValues of that ChartData at the selected position. getItemTitle compares two
 * Long values as a percentage.
 */
package app.ui2

import android.content.Context
import averageline.ChartDatasource
import chart.ChartData
import chart.PromptInfo
import chart.YValue
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.Logger2
import app.ui2.CardManager
import screentime2.DeviceUsageDetails
import app.screentime.TimeFormatter
import app.tracking.util.AbstractTrackingDecoder
import java.text.NumberFormat
import kotlin.math.abs
import kotlin.math.max

object DeviceUsageChart : AbstractTrackingDecoder() {

    /**
     * The list has one entry, so createItemList adds at most one prompt per selected position.
     */
    private val PERIODS = listOf(ColorPairProvider.DEFAULT)

    override fun getItemList(): List<Any?> {
        MethodRecorder.i(2752)
        MethodRecorder.o(2752)
        return PERIODS
    }

    override fun createItemView(context: Context, tab: CardManager, periodType: Int, data: Any?): ChartData {
        MethodRecorder.i(2754)
        val details = (data as? DeviceUsageDetails)
        val xLabels = tab.getTimeLabels(periodType, context)
        // The week tab scales to the details' maximum, or 0 when there are no details; every other
        // tab uses a fixed one-hour scale in ms.
        val maxValue = if (tab is WeekPeriod) details?.maxValue ?: 0L else 60 * 60 * 1000L

        val formattedMax = ArrayList<String>()
        formattedMax.add(TimeFormatter.formatDuration(context, maxValue))
        // The half-scale label is added only when the maximum is at least one minute, so a maximum
        // of 0 gives just the formatted 0 and "0".
        if (maxValue >= 60_000) {
            formattedMax.add(TimeFormatter.formatDuration(context, maxValue / 2))
        }
        formattedMax.add("0")
        val cnt = xLabels.size
        val yVals = Array(cnt) { YValue() }
        var avg: ChartDatasource? = null
        if (details != null) {
            // The average line needs a non-day tab, more than one detail entry and a positive
            // average.
            if (tab !is DayTimeTab && details.details.size > 1) {
                val avgValue = details.avgValue
                if (avgValue > 0L) {
                    avg = ChartDatasource(context.getString(R.string.device_daily_avg), context.getColor(R.color.df_const_shortcut_blue), 1.0f * avgValue)
                }
            }
            // daysAgo comes from dayIndexInWeek(timeDaysFromNow(periodType)); in the week view it
            // picks which bar uses getItemNames, while the others use the item list's resolved
            // colors.
            val daysAgo = PrefHelpers.dayIndexInWeek(PrefHelpers.timeDaysFromNow(periodType))
            for (i in 0 until cnt) {
                // When the details are shorter than the labels, the loop stops and the remaining
                // positions keep their empty YValue.
                if (i >= details.details.size) {
                    Logger2.error("DeviceUsage", "out of bounds, yValues size:$cnt, detail size:${details.details.size}")
                    break
                }
                // in the week view, entries other than daysAgo take their colors from the item list
                val names = if (i != daysAgo && tab.getPeriodName() == "WEEK") {
                    this.getItemList().map { (it as ColorProvider).resolveColors(context) }
                } else {
                    getItemNames(context)
                }
                yVals[i] = YValue(listOf(details.details[i]), names)
            }
        }
        val chartName = if (tab is DayTimeTab) "time_periods" else "total_time"
        // max(maxValue, 1L) keeps the chart maximum at 1 or more, even when the details report 0.
        return ChartData(xLabels, formattedMax, yVals.toList(), max(maxValue, 1L), tab.getMaxLabels(), avg, chartName = chartName).also {
            MethodRecorder.o(2754)
        }
    }

    override fun getItemTitle(context: Context, value0: Any?, value1: Any?): String? {
        MethodRecorder.i(2757)
        // Returns null when either value is null or zero; a zero value1 would otherwise be a
        // divisor.
        if (value0 == null || value1 == null || value0 as Long == 0L || value1 as Long == 0L) {
            MethodRecorder.o(2757)
            return null
        }
        val mValue0 = value0 as Long
        val mValue1 = value1 as Long
        val diff = (mValue0 - mValue1).toFloat()
        // Example: value0 150 and value1 100 give diff 50 and ratio 0.5, formatted as a percentage
        // (50% in an English locale), which goes into the "more" text.
        val ratio = NumberFormat.getPercentInstance().format(abs(diff / (mValue1.toFloat())))
        val split = ratio.split("\\.")
        val p = split[0]
        if (diff > 0) {
            MethodRecorder.o(2757)
            return PAApplication.instance.resources.getString(R.string.page_moreratio_tips, p)
        } else if (diff < 0) {
            MethodRecorder.o(2757)
            return PAApplication.instance.resources.getString(R.string.page_lessratio_tips, p)
        }
        MethodRecorder.o(2757)
        // This is reached only when both values are equal and non-zero, and it shows a 0 percent
        // "less" text.
        return PAApplication.instance.resources.getString(R.string.page_lessratio_tips, NumberFormat.getPercentInstance().format(0L))
    }

    override fun createItemList(context: Context, tab: CardManager, chartData: ChartData, selPos: Int): ArrayList<PromptInfo>? {
        MethodRecorder.i(2755)
        // A selection outside the label range gives null instead of an index error.
        if (selPos < 0 || selPos >= chartData.xLabels.size) {
            MethodRecorder.o(2755)
            return null
        }
        var keys: ArrayList<PromptInfo>? = null
        val values = chartData.yValues[selPos].values
        // Item indices with no matching value are skipped.
        for (i in getItemList().lastIndex downTo 0) {
            if (i >= values.size) {
                continue
            }
            val value = TimeFormatter.formatDuration(context, (values[i] as Number).toLong())
            val key = if (tab is DayTimeTab) {
                val curTime = chartData.xLabels[selPos]
                // On the day tab, the last position wraps to the first label, so with 24 hourly
                // labels position 23 reads 23:00-00:00.
                val nextTime = if (selPos + 1 < chartData.xLabels.size) chartData.xLabels[selPos + 1] else chartData.xLabels[0]
                buildString {
                    append(context.getString(R.string.device_usage_chart_title_day))
                    append(curTime)
                    append("-")
                    append(nextTime)
                }
            } else {
                context.getString(R.string.device_usage_chart_title_day) + chartData.xLabels[selPos]
            }
            // The list is created only when needed, so the method returns null if no value
            // matched.
            if (keys == null) {
                keys = ArrayList()
            }
            keys.add(PromptInfo(value, key))
        }
        MethodRecorder.o(2755)
        return keys
    }

    override fun getDescription(context: Context, value: Any?): String? {
        MethodRecorder.i(2756)
        if (value == null) {
            MethodRecorder.o(2756)
            return PAApplication.instance.resources.getString(R.string.page_day_screen_time_description)
        }
        MethodRecorder.o(2756)
        // A non-null value has to be a Long duration; null gives the generic day description.
        return TimeFormatter.formatDuration(context, value as Long)
    }
}
