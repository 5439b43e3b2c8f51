/*
 * Binds one screen-time item to a row showing the selected day's date and total use, a week chart
 * and a one-day chart. bind picks the day from item.chartItemDays by its slot in the week and
 * writes both visible and spoken text. It then hands both charts to bindChart and forwards
 * whatever swipe and click listeners the item carries. Finally, setupAccessibility gives both
 * buttons a ChartAccessibilityDelegate, choosing a 7-day or 1-day action step from the tab's
 * period name.
 */
package app.list

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui2.CardManager
import app.screentime.TimeFormatter
import app.ui2.DayTimeTab
import app.ui2.WeekPeriod
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.service.screentime.adapter.ScreenTimeBaseAdapter
import com.mi.globalminusscreen.service.screentime.view.Chart
import com.miui.ixnefen.block.core.MethodRecorder
import football.data.ChartItem
import football.data.ScreenTimeChartItem
import kotlin.jvm.internal.Ref
import kotlin.text.Regex
import screentime2.DeviceUsageDetails
import java.util.Calendar

class DailyUsageAdapter : ScreenTimeBaseAdapter() {

    override fun createViewHolder(itemView: View): RecyclerView.ViewHolder {
        MethodRecorder.i(2378)
        val itemTextHolder = DailyChartHolder(itemView)
        MethodRecorder.o(2378)
        return itemTextHolder
    }

    override fun bind(viewHolder: RecyclerView.ViewHolder, data: Any) {
        MethodRecorder.i(2379)
        // Both casts throw ClassCastException if the holder is not a DailyChartHolder or the data
        // is not a ScreenTimeChartItem.
        val holder = viewHolder as DailyChartHolder
        val item = data as ScreenTimeChartItem
        val context = holder.itemView.context

        MethodRecorder.i(2951)
        MethodRecorder.o(2951)
        MethodRecorder.i(2952)
        MethodRecorder.o(2952)
        MethodRecorder.i(2953)
        MethodRecorder.o(2953)

        // chartItemDays is indexed by the weekday slot of the item's date, so it needs an entry
        // for every slot that dayIndexInWeek can return.
        val weekIndex = PrefHelpers.dayIndexInWeek(PrefHelpers.timeDaysFromNow(item.rangeIndex))
        //根据rangeIndex获取day的usage
        val day = item.chartItemDays[weekIndex]
        // A day's total is capped at 86,400,000 ms (24 h). For example, 90,000,000 becomes
        // 86,400,000 and is read as 24 hours with no minutes. The cast requires the day's details
        // to be DeviceUsageDetails.
        val totalDuration = ((day.details) as DeviceUsageDetails).totalDuration.let {
            if (it > 24 * 3600 * 1000) {
                // 单日使用量最多按24小时计
                24 * 3600 * 1000L
            } else {
                it
            }
        }

        val chartItem = day.chartType

        MethodRecorder.i(2953)
        MethodRecorder.o(2953)

        val rangeIndex = item.rangeIndex
        val millis = PrefHelpers.timeDaysFromNow(rangeIndex)
        val instant: String = TimeFormatter.formatDateWithWeekday(millis)
        MethodRecorder.i(2384)
        MethodRecorder.o(2384)

        val dateDetail = holder.dateDetail
        dateDetail.setText(instant)
        // Splits a string such as "03.07/Mon" into month "3" and day "7" (toInt drops the leading
        // zero) and weekday "Mon". Any other shape leaves all three empty, and the raw string is
        // used as it is.
        val regex = Regex("(\\d{2})\\.(\\d{2})/(\\S+)")
        val matchResult = regex.matchEntire(instant)
        val (month, dayOfMonth, dayOfWeek) = if (matchResult != null) {
            val month = matchResult.groupValues[1].toInt().toString()
            val dayOfMonth = matchResult.groupValues[2].toInt().toString()
            val dayOfWeek = matchResult.groupValues[3]
            Triple(month, dayOfMonth, dayOfWeek)
        } else {
            Triple("", "", "")
        }
        var dateFormat: String
        if (month.isNotEmpty() && dayOfMonth.isNotEmpty()) {
            // The Calendar keeps the current year and time of day. Only the month (0-based, so "3"
            // sets 2) and the day of month are replaced before formatting.
            dateFormat = TimeFormatter.safeDateFormat(
                context.getString(R.string.screen_time_date_format)
            ).format(
                Calendar.getInstance().apply {
                    set(Calendar.MONTH, month.toInt() - 1) // 月份是从0开始的
                    set(Calendar.DAY_OF_MONTH, dayOfMonth.toInt())
                }.time
            )
        } else {
            dateFormat = instant
        }

        MethodRecorder.i(2384)
        MethodRecorder.o(2384)
        // The spoken date joins the formatted date and the weekday with a full-width comma, or is
        // the date alone when the weekday is empty.
        dateDetail.contentDescription =
            if (dayOfWeek.isNotEmpty()) "$dateFormat，$dayOfWeek" else dateFormat

        // Example: 5,430,000 ms gives 1 hour and 30 minutes; any remainder below a minute is
        // dropped.
        val hours = totalDuration / (1000 * 60 * 60)
        val minutes = (totalDuration % (1000 * 60 * 60)) / (1000 * 60)

        val hoursText = if (hours > 0) {
            context.resources.getQuantityString(
                R.plurals.screen_time_daily_usage_summary_hour_fmt,
                hours.toInt(),
                hours.toInt()
            )
        } else {
            ""
        }

        // Minutes are shown when non-zero, or when there are no hours, so the text is never empty.
        // 0 ms reads as zero minutes, while exactly 2 h reads as hours only.
        val minutesText = if (minutes > 0 || hours == 0L) {
            context.resources.getQuantityString(
                R.plurals.screen_time_daily_usage_summary_minute_fmt,
                minutes.toInt(),
                minutes.toInt()
            )
        } else {
            ""
        }

        // The parts are joined with a full-width comma only when both are present.
        val durationDescription = if (hoursText.isNotEmpty() && minutesText.isNotEmpty()) {
            "$hoursText，$minutesText"
        } else {
            "$hoursText$minutesText"
        }
        MethodRecorder.i(2383)
        MethodRecorder.o(2383)
        val dateTitle = holder.dateTitle
        // The visible title comes from the day's chart type, while its spoken text is the hour and
        // minute phrase built above.
        dateTitle.setText(
            chartItem.getDescription(
                context,
                totalDuration
            )
        )
        MethodRecorder.i(2383)
        MethodRecorder.o(2383)
        dateTitle.contentDescription = durationDescription

        // 设置日期摘要区域的 contentDescription
        val date =
            StringBuilder().append(dateFormat).append("，")

        // date_summary is looked up on every bind rather than held by the holder. Its description
        // fills the weekly label's three slots with date, weekday and duration, each padded with a
        // full-width comma.
        holder.itemView
            .findViewById<View>(R.id.date_summary)
            .contentDescription =
            context.getString(
                R.string.screen_time_accessibility_tab_weekly_label,
                date.toString(),
                dayOfWeek + "，",
                "，$durationDescription"
            )


        //bind durationChart
        MethodRecorder.i(2385)
        MethodRecorder.o(2385)
        holder.durationTitle.setText(
            context.getString(R.string.screen_time_seven_days_total)
        )
        //bind totalChart
        MethodRecorder.i(2387)
        MethodRecorder.o(2387)
        holder.totalTitle.setText(
            context.getString(R.string.screen_time_one_day_total)
        )
        //bind totalChart data
        MethodRecorder.i(2388)
        MethodRecorder.o(2388)
        val totalChart = holder.totalChart
        // totalChart shows only the selected day; durationChart shows the whole week item.
        bindChart(context, totalChart, day)
        MethodRecorder.i(2386)
        MethodRecorder.o(2386)
        //bind durationChart data
        val durationChart = holder.durationChart
        bindChart(context, durationChart, item.chartItemWeek)
        MethodRecorder.i(2386)
        MethodRecorder.o(2386)
        //监听滑动等手势
        durationChart.setCanShow(false)
        // Each listener is set only when the item carries one. A null listener leaves the chart
        // with whatever this holder's earlier binds gave it.
        item.weekSwipeListener?.let {
            MethodRecorder.i(2386)
            MethodRecorder.o(2386)
            durationChart.setOnSwipeListener(it)
        }
        item.daySwipeListener?.let {
            MethodRecorder.i(2388)
            MethodRecorder.o(2388)
            totalChart.setOnSwipeListener(it)
        }
        item.itemClickListener?.let {
            MethodRecorder.i(2386)
            MethodRecorder.o(2386)
            durationChart.setOnChartItemClickListener(it)
        }
        //如果存在 日tab 的区间点击监听器，也将其赋予
        item.itemClickListenerForDay?.let {
            MethodRecorder.i(2388)
            MethodRecorder.o(2388)
            totalChart.setOnChartItemClickListener(it)
        }

        //set accessibility for chart
        MethodRecorder.i(2390)
        MethodRecorder.o(2390)
        // The week button gets step 7 only if WeekPeriod's period name is "WEEK"; otherwise it gets
        // step 1.
        setupAccessibility(holder.detailButton, WeekPeriod.INSTANCE, item.chartItemWeek, context);
        MethodRecorder.i(2391)
        MethodRecorder.o(2391)
        // The day row's step follows the same rule as the week button above, based on DayTimeTab's
        // period name.
        setupAccessibility(holder.dayRowButton, DayTimeTab, day, context);

        MethodRecorder.o(2379)
    }

    override fun getLayoutId(): Int {
        MethodRecorder.i(2377)
        MethodRecorder.o(2377)
        return R.layout.card_screen_time_text_daily_chart

    }

    companion object {
        @JvmStatic
        fun setupAccessibility(
            dayRow: View,
            tab: CardManager,
            chartItem: ChartItem,
            context: Context
        ) {
            MethodRecorder.i(2380)
            // step starts at 1 and becomes 7 only for a "WEEK" period. The same IntRef is handed
            // to the delegate, which reads its element whenever node info is built.
            val step = Ref.IntRef()
            step.element = 1
            val description: String
            if (tab.getPeriodName() == "WEEK") {
                step.element = 7
                // The description is built from dayRow's own context, while the delegate gets the
                // passed-in context for its date and duration text.
                description = dayRow.context.getString(
                    R.string.screen_time_seven_days_total
                )
            } else {
                description = dayRow.context.getString(
                    R.string.screen_time_one_day_total
                )
            }
            dayRow.accessibilityDelegate = ChartAccessibilityDelegate(
                description,
                context,
                chartItem,
                tab,
                step
            )
            MethodRecorder.o(2380)
        }

        @JvmStatic
        fun bindChart(
            context: Context,
            durationChart: Chart,
            chartItem: ChartItem
        ) {
            MethodRecorder.i(2381)
            MethodRecorder.i(3055)
            MethodRecorder.o(3055)
            val rangeIndex = chartItem.rangeIndex
            val details = chartItem.details
            //根据图表类型设置高度
            val lp = durationChart.layoutParams
            // The chart height is set in pixels from getPreviewPadding, truncated by toInt, and
            // written back through layoutParams so the view lays out again.
            lp.height =
                chartItem
                    .chartType
                    .getPreviewPadding(context)
                    .toInt()
            durationChart.layoutParams = lp
            //bind durationChart data
            val chartType = chartItem.chartType
            val tab = chartItem.tab
            // The chart type builds the item view from tab, rangeIndex and details; that same view
            // goes to both the prompt getter and bindData.
            val itemView = chartType.createItemView(
                context,
                tab,
                rangeIndex,
                details
            )

            // 设置提示内容提供者
            val promptGetter = ChartPromptGetter(chartItem, context, tab, itemView, 0)
            durationChart.setPromptGet(promptGetter)

            MethodRecorder.i(3061)
            MethodRecorder.o(3061)
            durationChart.bindData(itemView, chartItem.anim)
            MethodRecorder.o(2381)
        }
    }

}
