/*
 * Fills a title-chart card from a TitleChartItem and builds the text screen readers speak for it.
 * bind sets the description, title and subtitle from descriptionItem. It then sizes the chart and
 * feeds it data from chartItem. Finally it attaches a ChartAccessibilityDelegate2 to the footer
 * and a combined content description to the chart container. For the unlocks chart on the day tab,
 * the spoken text is date, weekday and unlock count, derived twice in the same way.
 */
package app.list

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import screentime2.UnlockUsageDetails
import football.data.TitleChartItem
import app.screentime.TimeFormatter
import app.ui2.DayTimeTab
import app.ui2.UnlockUsageChart
import app.ui2.WeekPeriod
import com.mibefen.sdk.R
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.service.screentime.adapter.ScreenTimeBaseAdapter
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.Calendar

class ChartItemAdapter : ScreenTimeBaseAdapter() {
    override fun createViewHolder(view: View): RecyclerView.ViewHolder {
        MethodRecorder.i(2348)
        val chartSummaryViewHolder = ChartSummaryHolder(view)
        MethodRecorder.o(2348)
        return chartSummaryViewHolder
    }

    override fun getLayoutId(): Int {
        MethodRecorder.i(2347)
        MethodRecorder.o(2347)
        return R.layout.item_title_chart_view
    }

    /**
     * Both arguments are cast unchecked, so only a ChartSummaryHolder and a TitleChartItem may be
     * passed; anything else throws ClassCastException.
     */
    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        val chartSummaryHolder = holder as ChartSummaryHolder
        val titleChartItem = item as TitleChartItem
        MethodRecorder.i(2349)
        val context = chartSummaryHolder.itemView.context
        val descriptionItem = titleChartItem.descriptionItem
        val descriptionView = chartSummaryHolder.descriptionView
        val descriptionTitle = descriptionItem.title
        // A null or empty title hides the line with GONE so it takes no space in the card.
        if (!descriptionTitle.isNullOrEmpty()) {
            descriptionView.visibility = View.VISIBLE
            descriptionView.text = descriptionTitle
        } else {
            descriptionView.visibility = View.GONE
        }
        // Header text comes from descriptionItem and the chart from chartItem; only the unlocks
        // chart type shows titleView and sets the subtitle.
        val isUnlocksChart = descriptionItem.chartType == UnlockUsageChart
        val titleView = chartSummaryHolder.titleView
        val rangeIndex = descriptionItem.rangeIndex
        val tab = descriptionItem.tab
        val details = descriptionItem.details
        if (isUnlocksChart) {
            // The cast is unchecked: an unlocks description item must carry UnlockUsageDetails.
            val unlockUsageDetails = details as UnlockUsageDetails
            titleView.text = descriptionItem.chartType.getDescription(context, unlockUsageDetails.unlockTimes)
            titleView.visibility = View.VISIBLE
            if (tab == DayTimeTab) {
                // The visible subtitle keeps the formatter's text; the reassignments below only
                // change what goes into the content description.
                var formatDateWithWeekday = TimeFormatter.formatDateWithWeekday(PrefHelpers.timeDaysFromNow(rangeIndex))
                chartSummaryHolder.subtitleView.text = formatDateWithWeekday
                val unlockTimes = unlockUsageDetails.unlockTimes
                val subtitleView = chartSummaryHolder.subtitleView
                // Splits "MM.dd/weekday" into month, day and weekday
                val matchEntire = Regex("(\\d{2})\\.(\\d{2})/(\\S+)").matchEntire(formatDateWithWeekday)
                // Example: "03.07/Tue" gives ("3", "7", "Tue"), as toInt().toString() drops
                // leading zeros; text that does not match gives three empty strings.
                val triple = if (matchEntire != null) {
                    Triple(matchEntire.groupValues[1].toInt().toString(), matchEntire.groupValues[2].toInt().toString(), matchEntire.groupValues[3])
                } else {
                    Triple("", "", "")
                }
                val (month, day, weekday) = triple
                // Without a match the unformatted date is kept and the weekday part of the
                // description is empty.
                if (month.length > 0 && day.length > 0) {
                    val simpleDateFormat = TimeFormatter.safeDateFormat(context.getString(R.string.screen_time_day_date_format))
                    val instance = Calendar.getInstance()
                    // Calendar fields 2 and 5 are MONTH, zero-based hence the minus one, and
                    // DAY_OF_MONTH; year and time of day stay those of now.
                    instance.set(2, month.toInt() - 1)
                    instance.set(5, day.toInt())
                    formatDateWithWeekday = simpleDateFormat.format(instance.time)
                }
                // unlockTimes both picks the plural form and fills in its number.
                val quantityString = context.resources.getQuantityString(R.plurals.screen_time_count, unlockTimes, unlockTimes)
                // Parts are joined with a full-width comma in the order date, weekday, count.
                subtitleView.contentDescription = formatDateWithWeekday + "，" + weekday + "，" + quantityString
                chartSummaryHolder.subtitleView.visibility = View.VISIBLE
            } else {
                // Other tabs use the chart type's item title built from value and preValue, hidden
                // when empty.
                val itemTitle = descriptionItem.chartType.getItemTitle(context, descriptionItem.value, descriptionItem.preValue)
                if (!itemTitle.isNullOrEmpty()) {
                    chartSummaryHolder.subtitleView.visibility = View.VISIBLE
                    chartSummaryHolder.subtitleView.text = itemTitle
                } else {
                    chartSummaryHolder.subtitleView.visibility = View.GONE
                }
            }
        } else {
            titleView.visibility = View.GONE
        }
        chartSummaryHolder.valueView.text = titleChartItem.title
        val chartItem = titleChartItem.chartItem
        val chartRangeIndex = chartItem.rangeIndex
        val chartDetails = chartItem.details
        val params = chartSummaryHolder.chart.layoutParams
        // The chart height is getPreviewPadding truncated to Int pixels.
        params.height = chartItem.chartType.getPreviewPadding(context).toInt()
        val swipeListener = titleChartItem.swipeListener
        if (swipeListener != null) {
            chartSummaryHolder.chart.setOnSwipeListener(swipeListener)
        }
        val itemClickListener = titleChartItem.itemClickListener
        if (itemClickListener != null) {
            chartSummaryHolder.chart.setOnChartItemClickListener(itemClickListener)
        }
        // Assigning the params back makes the chart request a new layout; changing the object
        // alone would not apply the height.
        chartSummaryHolder.chart.layoutParams = params
        val chartTab = chartItem.tab
        // The chart data is built once and shared by the prompt getter and bindData.
        val chartData = chartItem.chartType.createItemView(context, chartTab, chartRangeIndex, chartDetails)
        chartSummaryHolder.chart.setPromptGet(ChartPromptGetter(chartItem, context, chartTab, chartData, 1))
        chartSummaryHolder.chart.bindData(chartData, chartItem.anim)
        val accessibilityTab = titleChartItem.chartItem.tab
        // A new delegate replaces the footer's previous one on each bind; the week period gets a
        // 7-day step between range actions, every other tab a 1-day step.
        chartSummaryHolder.footerView.accessibilityDelegate = ChartAccessibilityDelegate2(titleChartItem.title, context, titleChartItem, accessibilityTab, if (accessibilityTab == WeekPeriod.INSTANCE) 7 else 1)
        // Each lookup may be null when the layout lacks that id; the spoken-text block runs only
        // when the container exists.
        val chartContainer: LinearLayout? = chartSummaryHolder.itemView.findViewById(R.id.chart_container)
        val descriptionLabel: TextView? = chartSummaryHolder.itemView.findViewById(R.id.description)
        val titleLabel: TextView? = chartSummaryHolder.itemView.findViewById(com.miui.maml.R.id.title)
        val subtitleLabel: TextView? = chartSummaryHolder.itemView.findViewById(R.id.subtitle_label)
        if (chartContainer != null) {
            // The container is read as a whole, so its children are hidden from accessibility
            chartContainer.importantForAccessibility = 1
            // Value 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, and 1 on the container is
            // IMPORTANT_FOR_ACCESSIBILITY_YES.
            if (descriptionLabel != null) {
                descriptionLabel.importantForAccessibility = 2
            }
            if (titleLabel != null) {
                titleLabel.importantForAccessibility = 2
            }
            if (subtitleLabel != null) {
                subtitleLabel.importantForAccessibility = 2
            }
            val stringBuilder = StringBuilder()
            // Uses descriptionItem's type and tab, as the subtitle branch does, and rebuilds the
            // same date, weekday and count text rather than reading the subtitle view.
            if (isUnlocksChart && tab == DayTimeTab) {
                // For other detail types nothing is appended, leaving an empty description.
                if (details is UnlockUsageDetails) {
                    val unlockTimes = details.unlockTimes
                    var dateText = TimeFormatter.formatDateWithWeekday(PrefHelpers.timeDaysFromNow(rangeIndex))
                    val matchEntire = Regex("(\\d{2})\\.(\\d{2})/(\\S+)").matchEntire(dateText)
                    val triple = if (matchEntire != null) {
                        Triple(matchEntire.groupValues[1].toInt().toString(), matchEntire.groupValues[2].toInt().toString(), matchEntire.groupValues[3])
                    } else {
                        Triple("", "", "")
                    }
                    val (month, day, weekday) = triple
                    if (month.length > 0 && day.length > 0) {
                        val dateFormat = TimeFormatter.safeDateFormat(context.getString(R.string.screen_time_day_date_format))
                        val instance = Calendar.getInstance()
                        instance.set(2, month.toInt() - 1)
                        instance.set(5, day.toInt())
                        dateText = dateFormat.format(instance.time)
                    }
                    val quantityString = context.resources.getQuantityString(R.plurals.screen_time_count, unlockTimes, unlockTimes)
                    stringBuilder.append(dateText + "，" + weekday + "，" + quantityString)
                }
            } else {
                // Otherwise the texts of the description, title and subtitle labels are joined in
                // that order, with a full-width comma added before each non-empty later part; for
                // example "A", "" and "B" give "A，B".
                val text: CharSequence = descriptionLabel?.text ?: ""
                stringBuilder.append(text)
                val titleText = titleLabel?.text
                if (!titleText.isNullOrEmpty()) {
                    stringBuilder.append("，")
                    stringBuilder.append(titleLabel?.text)
                }
                val subtitleText = subtitleLabel?.text
                if (!subtitleText.isNullOrEmpty()) {
                    stringBuilder.append("，")
                    stringBuilder.append(subtitleLabel?.text)
                }
            }
            chartContainer.contentDescription = stringBuilder.toString()
        }
        MethodRecorder.o(2349)
    }
}
