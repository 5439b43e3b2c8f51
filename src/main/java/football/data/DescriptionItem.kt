/*
 * A data class for one description row: chart type, tab, range index, start time, and optional
 * title, previous and current values. Its group is the one passed in.
 */
package football.data

import app.ui2.CardManager
import app.ui2.PeriodType
import app.tracking.util.AbstractTrackingDecoder

data class DescriptionItem(
    val chartType: AbstractTrackingDecoder,
    val tab: CardManager,
    val details: Any? = null,
    val rangeIndex: Int,
    val title: String? = null,
    val minTime: Long,
    val preValue: Any? = null,
    val value: Any? = null,
    val group: PeriodType
) : FootballDataProvider() {

    override fun getFootballData(): PeriodType {
        return group
    }

}
