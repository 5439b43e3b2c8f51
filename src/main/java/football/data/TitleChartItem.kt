/*
 * Joins a description, a title string and a chart into one titled chart row, with swipe and click
 * listeners attached later. Equality and hash use the description's and chart's data-class
 * equality, the title, both listeners and the fixed TWO group.
 */
package football.data

import app.ui2.PeriodType
import com.mi.globalminusscreen.service.screentime.ui.TrackingItemClickListener
import com.mi.globalminusscreen.service.screentime.view.Chart

/** 標題+圖表 */
class TitleChartItem(
    val descriptionItem: DescriptionItem,
    val title: String,
    val chartItem: ChartItem,
) : FootballDataProvider() {

    /**
     * Both listeners start null and count toward equals and hashCode. Setting one while the item
     * sits in a hash-based collection changes its hash.
     */
    var swipeListener: Chart.OnSwipeListener? = null
    var itemClickListener: TrackingItemClickListener? = null
    /**
     * TWO, the same group that ChartItem's shorter constructor assigns.
     */
    val group: PeriodType = PeriodType.TWO

    override fun getFootballData(): PeriodType {
        return group
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TitleChartItem) return false
        if (descriptionItem != other.descriptionItem) return false
        if (title != other.title) return false
        if (chartItem != other.chartItem) return false
        if (swipeListener != other.swipeListener) return false
        if (itemClickListener != other.itemClickListener) return false
        return group == other.group
    }

    override fun hashCode(): Int {
        var result = descriptionItem.hashCode()
        result = result * 31 + title.hashCode()
        result = result * 31 + chartItem.hashCode()
        result = result * 31 + (swipeListener?.hashCode() ?: 0)
        result = result * 31 + (itemClickListener?.hashCode() ?: 0)
        result = result * 31 + group.hashCode()
        return result
    }

    override fun toString(): String {
        return "TitleChartItem(descriptionItem=$descriptionItem, title=$title, chartItem=$chartItem, " +
            "swipeListener=$swipeListener, itemClickListener=$itemClickListener, group=$group)"
    }

}
