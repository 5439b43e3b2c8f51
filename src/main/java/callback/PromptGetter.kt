package callback

import chart.PromptInfo

/**
 * Gives a chart's prompt box the texts for the bar at an index, or null for no prompt (the chart
 * types' createItemList).
 */
fun interface PromptGetter {
    operator fun invoke(index: Int): List<PromptInfo>?
}
