/*
 * Holds what one named chart needs to draw: axis labels, per-point YValue entries, the scale
 * maximum, axis divisions and optional average-line data.
 */
package chart

import averageline.ChartDatasource

data class ChartData(
    val xLabels: List<String>,
    val yLabels: ArrayList<String>,
    val yValues: List<YValue>,
    val maxValue: Long,
    val xAxisDivide: Int,
    val avgInfo: ChartDatasource?,
    val showPrompt: Boolean = true,
    val highlightIndex: Int = -1,
    val chartName: String
)
