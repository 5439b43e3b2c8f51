/*
 * Combines the weekly chart, one ChartItem per day and a selected range index into one screen-time
 * block. It also carries swipe and click listeners that are set after construction. Equality and
 * hash cover the charts, the range index, the creation time, every listener and the fixed ZERO
 * group, in matching order.
 */
package football.data

import app.ui2.PeriodType
import com.mi.globalminusscreen.service.screentime.ui.DaySwipeListener
import com.mi.globalminusscreen.service.screentime.ui.FragmentItemClickListener
import com.mi.globalminusscreen.service.screentime.ui.TrackingItemClickListener
import com.mi.globalminusscreen.service.screentime.ui.WeekSwipeListener

/** 總圖表/每日 */
class ScreenTimeChartItem(
    val chartItemWeek: ChartItem,
    val chartItemDays: ArrayList<ChartItem>,
    val rangeIndex: Int
) : FootballDataProvider() {

    /**
     * Clock reading taken at construction. Because equals compares it, two items built from equal
     * charts in different milliseconds are unequal.
     */
    val today = System.currentTimeMillis()
    /**
     * The four listener vars start null and take part in equals and hashCode. Assigning one
     * changes the item's hash, so set them before storing the item in a hash-based collection.
     */
    var weekSwipeListener: WeekSwipeListener? = null
    var daySwipeListener: DaySwipeListener? = null
    var itemClickListener: FragmentItemClickListener? = null
    var itemClickListenerForDay: TrackingItemClickListener? = null
    val group: PeriodType = PeriodType.ZERO

    override fun getFootballData(): PeriodType {
        return group
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScreenTimeChartItem) return false
        if (today != other.today) return false
        if (chartItemWeek != other.chartItemWeek) return false
        // List equality goes element by element, so the same days in a different order make the
        // items unequal.
        if (chartItemDays != other.chartItemDays) return false
        if (rangeIndex != other.rangeIndex) return false
        if (weekSwipeListener != other.weekSwipeListener) return false
        if (daySwipeListener != other.daySwipeListener) return false
        if (itemClickListener != other.itemClickListener) return false
        if (itemClickListenerForDay != other.itemClickListenerForDay) return false
        return group == other.group
    }

    override fun hashCode(): Int {
        var result = today.hashCode()
        result = result * 31 + chartItemWeek.hashCode()
        result = result * 31 + chartItemDays.hashCode()
        // An Int is its own hash, so rangeIndex is added directly.
        result = result * 31 + rangeIndex
        result = result * 31 + (weekSwipeListener?.hashCode() ?: 0)
        result = result * 31 + (daySwipeListener?.hashCode() ?: 0)
        result = result * 31 + (itemClickListener?.hashCode() ?: 0)
        result = result * 31 + (itemClickListenerForDay?.hashCode() ?: 0)
        result = result * 31 + group.hashCode()
        return result
    }

    override fun toString(): String {
        return "ScreenTimeChartItem(today=$today, chartItemWeek=$chartItemWeek, chartItemDays=$chartItemDays, " +
            "rangeIndex=$rangeIndex, weekSwipeListener=$weekSwipeListener, daySwipeListener=$daySwipeListener, " +
            "itemClickListener=$itemClickListener, itemClickListenerForDay=$itemClickListenerForDay, group=$group)"
    }

}
