package app.util4

/**
 * The MIUI widget metadata of a provider's receiver: miuiWidgetRefreshMinInterval,
 * miuiWidgetRefresh and miuiWidget.
 */
data class WidgetConfigInfo(
    val miuiWidgetRefreshMinInterval: Int,
    val miuiWidgetRefresh: String,
    val isMiuiWidget: Boolean
)
