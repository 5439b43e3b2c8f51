package app.list

import android.content.Context
import app.ui2.CardManager
import callback.PromptGetter
import chart.ChartData
import chart.PromptInfo
import football.data.ChartItem

/**
 * Gives a chart's prompt box the texts for the bar at an index: the chart type's createItemList
 * over the data the chart was bound with. DailyUsageAdapter passes kind 0 and ChartItemAdapter
 * kind 1; both read the same way.
 */
class ChartPromptGetter(
    val chartItem: ChartItem,
    val context: Context,
    val tab: CardManager,
    val chartData: ChartData,
    val kind: Int
) : PromptGetter {
    override fun invoke(index: Int): List<PromptInfo>? =
        chartItem.chartType.createItemList(context, tab, chartData, index)
}
