/*
 * Describes one chart card: its decoder, tab, details, range and time window, display flags, and
 * the group that getFootballData reports.
 */
package football.data

import app.ui2.CardManager
import app.tracking.util.AbstractTrackingDecoder
import app.ui2.PeriodType
import app.ui2.UnlockUsageChart
import screentime2.UnlockUsageDetails

data class ChartItem(
    val chartType: AbstractTrackingDecoder,
    val tab: CardManager,
    val details: Any?,
    val rangeIndex: Int,
    val minTime: Long,
    val maxTime: Long,
    val showRangeButton: Boolean,
    val anim: Boolean,
    val group: PeriodType
) : FootballDataProvider() {

    /**
     * This shortcut builds an unlock-usage chart. It reads maxTime from the clock, so two items
     * built with equal arguments a millisecond apart are unequal. Group is TWO and the range
     * button is off.
     */
    constructor(
        tab: CardManager,
        details: UnlockUsageDetails?,
        rangeIndex: Int,
        minTime: Long,
        anim: Boolean
    ) : this(
        UnlockUsageChart,
        tab,
        details,
        rangeIndex,
        minTime,
        System.currentTimeMillis(),
        showRangeButton = false,
        anim,
        PeriodType.TWO
    )

    override fun getFootballData(): PeriodType {
        return group
    }

}
