package app.ui2

import android.content.Context

/**
 * A period of the screen-time pages: the day (DayTimeTab) or the week (WeekPeriod). Its tab id is
 * its place in the page's filter tabs, its period name ("DAY", "WEEK") tells the two apart in
 * events and texts, and the time labels and max labels make a chart's x axis.
 */
abstract class CardManager {

    /** 0 for the day, 1 for the week, as the filter tabs and "current_tab_id" count them. */
    abstract fun getTabId(): Int

    /** How the chart's x axis is divided. */
    abstract fun getMaxLabels(): Int

    abstract fun getPeriodName(): String

    /** The x-axis labels of the period periodType periods from now. */
    abstract fun getTimeLabels(periodType: Int, context: Context?): List<String>
}
