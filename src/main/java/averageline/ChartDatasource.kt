package averageline

/**
 * The average line of a screen-time chart: its label, its colour and its value on the chart's
 * scale.
 */
data class ChartDatasource(
    val label: String,
    val color: Int,
    val value: Float
)
