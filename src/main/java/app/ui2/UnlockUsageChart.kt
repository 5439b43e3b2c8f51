/*
 * Turns unlock-count details into ChartData for a chart and builds the tooltip entries, comparison
 * text and description for it, using plural count strings instead of durations. createItemView
 * gets x labels from the tab, fills one YValue per label from the unlock list, and adds an average
 * line for tabs other than the day tab. createItemList reads the yValues of that ChartData at the
 * selected position. getItemTitle compares two Int counts as a percentage.
 */
package app.ui2

import android.content.Context
import averageline.ChartDatasource
import chart.ChartData
import chart.PromptInfo
import chart.YValue
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.Logger2
import app.ui2.CardManager
import screentime2.UnlockUsageDetails
import app.tracking.util.AbstractTrackingDecoder
import java.text.NumberFormat
import kotlin.math.abs
import kotlin.math.max

object UnlockUsageChart : AbstractTrackingDecoder() {

    /**
     * The list has one entry, so each selected position gives at most one prompt.
     */
    private val PERIODS = listOf(ColorPairProvider.ALTERNATE)

    override fun getPreviewPadding(context: Context): Float {
        MethodRecorder.i(2718)
        context as Context
        // Padding comes from a dimension resource, in pixels.
        return context.resources.getDimension(R.dimen.df_const_payday_chart_padding).also {
            MethodRecorder.o(2718)
        }
    }

    override fun getItemList(): List<Any?> {
        MethodRecorder.i(2717)
        MethodRecorder.o(2717)
        return PERIODS
    }

    override fun createItemView(context: Context, tab: CardManager, periodType: Int, data: Any?): ChartData {
        MethodRecorder.i(2724)
        val details = (data as? UnlockUsageDetails)
        val xLabels = tab.getTimeLabels(periodType, context)
        // With no details the maximum is 0, and the next step raises it to 1.
        val maxValue = details?.maxValue ?: 0

        val formattedMax = ArrayList<String>()
        // mx is at least 1, so the top label is never a zero count. For mx 7 the labels are 7, 3
        // (integer halving) and "0"; for mx 1 the half label is left out.
        val mx = max(maxValue, 1).toLong()
        formattedMax.add(context.resources.getQuantityString(R.plurals.unlock_usage_time_format, mx.toInt(), mx))
        if (mx >= 2) {
            formattedMax.add(context.resources.getQuantityString(R.plurals.unlock_usage_time_format, (mx / 2).toInt(), mx / 2))
        }
        formattedMax.add("0")
        val cnt = xLabels.size
        val yVals = Array(cnt) { YValue() }
        var avg: ChartDatasource? = null
        if (details != null) {
            // The average line needs a non-day tab, more than one unlock entry and a positive
            // average.
            if (tab !is DayTimeTab && details.unlocks.size > 1) {
                val avgValue = details.avgValue
                if (avgValue > 0) {
                    avg = ChartDatasource(context.getString(R.string.device_daily_avg), context.getColor(R.color.df_const_shortcut_blue), 1.0f * avgValue)
                }
            }
            for (i in 0 until cnt) {
                // When the unlock list is shorter than the labels, the loop stops and the
                // remaining positions keep their empty YValue.
                if (i >= details.unlocks.size) {
                    Logger2.error("UnlockUsage", "out of bounds, yValues size:$cnt, detail size:${details.unlocks.size}")
                    break
                }
                // Each entry is read as a Number, cut to an Int and stored as a Long, so any
                // fraction is dropped.
                yVals[i] = YValue(listOf((details.unlocks[i] as Number).toInt().toLong()), getItemNames(context))
            }
        }
        return ChartData(xLabels, formattedMax, yVals.toList(), mx, tab.getMaxLabels(), avg, chartName = "unlock_times").also {
            MethodRecorder.o(2724)
        }
    }

    override fun getItemTitle(context: Context, value0: Any?, value1: Any?): String? {
        MethodRecorder.i(2723)
        // Both values have to be Int; null or zero in either one returns null, which avoids
        // dividing by a zero value1.
        if (value0 == null || value1 == null || value0 as Int == 0 || value1 as Int == 0) {
            MethodRecorder.o(2723)
            return null
        }
        val mValue0 = value0 as Int
        val mValue1 = value1 as Int
        val diff = (mValue0 - mValue1).toFloat()
        // Example: 6 unlocks against 8 gives diff -2 and ratio 0.25, formatted as a percentage,
        // which goes into the "less" text.
        val ratio = NumberFormat.getPercentInstance().format(abs(diff / (mValue1.toFloat())))
        val split = ratio.split("\\.")
        val p = split[0]
        if (diff > 0) {
            MethodRecorder.o(2723)
            return PAApplication.instance.resources.getString(R.string.page_moreratio_tips, p)
        } else if (diff < 0) {
            MethodRecorder.o(2723)
            return PAApplication.instance.resources.getString(R.string.page_lessratio_tips, p)
        }
        MethodRecorder.o(2723)
        // This is reached only when the counts are equal and non-zero, and it shows a 0 percent
        // "less" text.
        return PAApplication.instance.resources.getString(R.string.page_lessratio_tips, NumberFormat.getPercentInstance().format(0L))
    }

    override fun createItemList(context: Context, tab: CardManager, chartData: ChartData, selPos: Int): ArrayList<PromptInfo>? {
        MethodRecorder.i(2725)
        // A selection outside the label range gives null.
        if (selPos < 0 || selPos >= chartData.xLabels.size) {
            MethodRecorder.o(2725)
            return null
        }
        var keys: ArrayList<PromptInfo>? = null
        val values = chartData.yValues[selPos].values
        for (i in getItemList().lastIndex downTo 0) {
            if (i < values.size) {
                val vNum = (values[i] as Number).toLong()
                // The count is both the plural quantity and the format argument, so the string
                // matches its number.
                val value = context.resources.getQuantityString(R.plurals.unlock_usage_time_format, vNum.toInt(), vNum)
                val key = if (tab is DayTimeTab) {
                    val curTime = chartData.xLabels[selPos]
                    // On the day tab, the last position wraps to the first label to close the
                    // range.
                    val nextTime = if (selPos + 1 < chartData.xLabels.size) chartData.xLabels[selPos + 1] else chartData.xLabels[0]
                    buildString {
                        append(context.getString(R.string.unlock_usage_chart_title_day))
                        append(curTime)
                        append("-")
                        append(nextTime)
                    }
                } else {
                    context.getString(R.string.unlock_usage_chart_title_day) + chartData.xLabels[selPos]
                }
                // The list is created only when needed, so the method returns null when nothing
                // matched.
                if (keys == null) {
                    keys = ArrayList()
                }
                keys.add(PromptInfo(value, key))
            }
        }
        MethodRecorder.o(2725)
        return keys
    }

    override fun getDescription(context: Context, value: Any?): String? {
        MethodRecorder.i(2722)
        if (value == null) {
            MethodRecorder.o(2722)
            return PAApplication.instance.resources.getString(R.string.page_day_screen_time_description)
        }
        MethodRecorder.o(2722)
        // A non-null value has to be an Int count; null gives the generic day description.
        return PAApplication.instance.resources.getQuantityString(R.plurals.unlock_usage_time_format, value as Int, value)
    }
}
