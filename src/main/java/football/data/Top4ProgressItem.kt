/*
 * Holds one progress entry's tab, optional details, range index, type and period, and returns the
 * period as its football data.
 */
package football.data

import app.ui2.CardManager
import app.ui2.PeriodType
import app.sqlite.Top4Type
import screentime2.NameAndCategoryDetails

data class Top4ProgressItem(
    val tab: CardManager,
    val details: NameAndCategoryDetails?,
    val rangeIndex: Int,
    val top4Type: Top4Type = Top4Type.DEFAULT,
    val group: PeriodType = PeriodType.ZERO
) : FootballDataProvider() {

    override fun getFootballData(): PeriodType = group
}
