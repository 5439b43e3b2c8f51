/*
 * Builds the list of rows for a screen-time detail page from one DetailPageModel, choosing between
 * a day layout and a layout for every other period. The abstract class keeps no state of its own
 * beyond defaultInstance and reads the inherited range, currentRangeIndex, loading and loaded
 * flags to shape each item. getPageControl is the one hook a subclass must supply, and its value
 * reaches each chart and description item. Each layout adds rows in a fixed sequence: screen-time
 * title, usage charts or summaries, an optional top-four list, an unlock title, unlock rows and an
 * update-time row.
 */
package com.mi.globalminusscreen.service.screentime.ui

import app.ui2.DayTimeTab
import app.ui2.DefaultInstances
import app.ui2.DeviceUsageChart
import app.ui2.PeriodType
import app.ui2.UnlockUsageChart
import app.ui2.WeekPeriod
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.service.screentime.model.item.TitleType
import football.data.ChartItem
import football.data.DescriptionItem
import football.data.ScreenTimeChartItem
import football.data.TitleChartItem
import football.data.TitleItem
import football.data.Top4ProgressItem
import screentime2.DetailPageModel
import app.screentime.TimeFormatter
import app.screentime.UpdateTimeFormatter

/**
 * Subclasses supply only getPageControl. toDetailItems does the rest using state inherited from
 * AbsDetailViewModel.
 */
abstract class DetailChartViewModel : AbsDetailViewModel() {
    /**
     * Fixed to DefaultInstances.first and never reassigned, so the when blocks below that test it
     * take their first branch.
     */
    val defaultInstance = DefaultInstances.first

    /**
     * Whatever this returns is passed to every ChartItem and DescriptionItem built below, as
     * minTime where the argument is named.
     */
    abstract fun getPageControl(): Long

    /**
     * -------------------------------------   screen time   -------------------------------------
     */

    override fun toDetailItems(pageDetail: DetailPageModel): ArrayList<Any> {
        // Rows are shown in the order they are added, so the order of the add calls below is the
        // page layout.
        val mutableListOf = ArrayList<Any>()

        // Computed for both layouts but read only in the day branch, where it selects one entry of
        // dayUnlockUsage for the unlock chart.
        val oldChartData = PrefHelpers.dayIndexInWeek(PrefHelpers.timeDaysFromNow(currentRangeIndex))

        // The day tab gets per-day charts. Any other period name falls through to the weekly
        // summary layout in else.
        when (range.getPeriodName()) {
            DayTimeTab.getPeriodName() -> {
                mutableListOf.add(
                    TitleItem(
                        PAApplication.instance.resources.getText(R.string.screen_time).toString()
                    )
                )

                // Stays empty when screenTimeDetails is null, so the chart row below still appears
                // but with no per-day items.
                val deviceData = arrayListOf<ChartItem>()

                // Reads dayDeviceUsage at indices 0 to 6, so it must hold at least seven entries
                // whenever screenTimeDetails is present.
                pageDetail.screenTimeDetails?.also { data ->
                    for (i in 0..<7) {
                        // Each day gets its own ChartItem with the seventh argument false. The
                        // week-level item at the next step passes true. All of them animate while
                        // loading or before the first load.
                        val deviceChartItemData = ChartItem(
                            DeviceUsageChart, DayTimeTab,
                            data.dayDeviceUsage[i],
                            currentRangeIndex,
                            getPageControl(),
                            System.currentTimeMillis(),
                            false,
                            loading || !loaded,
                            PeriodType.ONE
                        )
                        deviceData.add(deviceChartItemData)
                    }
                }
                // Pairs one week-period chart over the whole deviceUsage with the seven per-day
                // items, so the view gets both the summary and the daily breakdown.
                mutableListOf.add(
                    ScreenTimeChartItem(
                        ChartItem(
                            DeviceUsageChart, WeekPeriod.INSTANCE,
                            pageDetail.screenTimeDetails?.deviceUsage,
                            currentRangeIndex,
                            getPageControl(),
                            System.currentTimeMillis(),
                            true,
                            loading || !loaded,
                            PeriodType.ONE
                        ),
                        deviceData,
                        currentRangeIndex
                    )
                )


                // With no app usage data, or any null along the chain, the count falls back to 0
                // and the top-four row is skipped. For example, segment usages 0, 0 and 1200 count
                // as 1, so the row is added.
                when (defaultInstance) {
                    DefaultInstances.first -> {
                        // only shown when at least one app has usage time
                        if ((pageDetail.screenTimeDetails?.nameAndCategoryDetails?.segments
                                ?.count { it.detail.usage > 0L } ?: 0) > 0
                        )
                            mutableListOf.add(
                                Top4ProgressItem(
                                    range,
                                    pageDetail.screenTimeDetails?.nameAndCategoryDetails,
                                    currentRangeIndex
                                )
                            )
                    }
                }

                // ------------------------ unlock time -----------------------
                mutableListOf.add(
                    TitleItem(
                        PAApplication.instance.resources.getText(R.string.unlock_time).toString()
                    )
                )
                // The description and the chart both read the same dayUnlockUsage entry chosen by
                // oldChartData. They use group TWO to keep unlock rows apart from the group ONE
                // screen-time rows.
                mutableListOf.add(
                    TitleChartItem(
                        DescriptionItem(
                            UnlockUsageChart, DayTimeTab,
                            pageDetail.screenTimeDetails?.dayUnlockUsage?.get(oldChartData),
                            currentRangeIndex,
                            minTime = getPageControl(),
                            group = PeriodType.TWO
                        ),
                        PAApplication.instance.resources.getText(R.string.screen_time_day_unlock_chart_title).toString(),
                        ChartItem(
                            DayTimeTab,
                            pageDetail.screenTimeDetails?.dayUnlockUsage?.get(oldChartData),
                            currentRangeIndex,
                            getPageControl(),
                            anim = loading || !loaded
                        )
                    )
                )
                // Every layout ends with this update-time row.
                mutableListOf.add(
                    TitleItem(
                        UpdateTimeFormatter.getUpdateTimeText(),
                        TitleType.UPDATE_TIME
                    )
                )
            }

            else -> {
                mutableListOf.add(
                    TitleItem(
                        PAApplication.instance.resources.getText(R.string.screen_time).toString()
                    )
                )
                // usage times are capped at one day and one week
                val todayUsageTime =
                    pageDetail.screenTimeDetails?.deviceUsage?.avgValue?.coerceAtMost(86400000L)
                // A null anywhere in the chain leaves this null, and it is passed on as a null
                // preValue. A lastCycle of 90,000,000 ms becomes 86,400,000.
                val yesterdayUsageTime =
                    pageDetail.screenTimeDetails?.deviceUsage?.lastCycle?.coerceAtMost(86400000L)
                // Compares this week's daily average (value) with last week's (preValue).
                mutableListOf.add(
                    DescriptionItem(
                        DeviceUsageChart, WeekPeriod.INSTANCE,
                        rangeIndex = currentRangeIndex,
                        title = TimeFormatter.formatWeekRange(currentRangeIndex) +
                                PAApplication.instance.resources.getString(R.string.screen_time_range_summary),
                        minTime = getPageControl(),
                        preValue = yesterdayUsageTime,
                        value = todayUsageTime,
                        group = PeriodType.ONE
                    )
                )
                // For example, a total of 700,000,000 ms is reported as 604,800,000. A null total
                // stays null.
                val weekUsageTime =
                    pageDetail.screenTimeDetails?.deviceUsage?.totalDuration?.coerceAtMost(604800000L)
                val lastWeekUsageTime =
                    pageDetail.screenTimeDetails?.deviceUsage?.lastWeekTotalDuration?.coerceAtMost(604800000L)
                // Compares this week (value) with last week (preValue).
                mutableListOf.add(
                    DescriptionItem(
                        DeviceUsageChart, DayTimeTab,
                        rangeIndex = currentRangeIndex,
                        title = PAApplication.instance.resources.getString(R.string.screen_time_week_total),
                        minTime = getPageControl(),
                        preValue = lastWeekUsageTime,
                        value = weekUsageTime,
                        group = PeriodType.ONE
                    )
                )

                // Same rule as the day layout: the top-four row appears only when the null-safe
                // count of segments with usage above zero is positive.
                when (defaultInstance) {
                    DefaultInstances.first -> {
                        // only shown when at least one app has usage time
                        if ((pageDetail.screenTimeDetails?.nameAndCategoryDetails?.segments
                                ?.count { it.detail.usage > 0L } ?: 0) > 0
                        )
                            mutableListOf.add(
                                Top4ProgressItem(
                                    range,
                                    pageDetail.screenTimeDetails?.nameAndCategoryDetails,
                                    currentRangeIndex
                                )
                            )

                    }
                }

                mutableListOf.add(
                    TitleItem(
                        PAApplication.instance.resources.getText(R.string.unlock_time).toString()
                    )
                )
                // Unlock counts are passed through without a cap, unlike the durations above.
                val unlockTimes = pageDetail.screenTimeDetails?.unlockUsage?.unlockTimes
                val lastWeekUnlockTimes = pageDetail.screenTimeDetails?.unlockUsage?.lastWeekUnlockTimes
                // Uses the unlock chart type with the current range, not a fixed week period, and
                // shares the week-range title format with the screen-time summary.
                mutableListOf.add(
                    DescriptionItem(
                        UnlockUsageChart, range,
                        rangeIndex = currentRangeIndex,
                        title = TimeFormatter.formatWeekRange(currentRangeIndex) +
                                PAApplication.instance.resources.getString(R.string.screen_time_range_summary),
                        minTime = getPageControl(),
                        preValue = lastWeekUnlockTimes,
                        value = unlockTimes,
                        group = PeriodType.TWO
                    )
                )

                // The description receives the whole unlockUsage object together with last week's
                // and this week's counts. The chart below draws the same unlockUsage over the
                // current range.
                mutableListOf.add(
                    TitleChartItem(
                        DescriptionItem(
                            UnlockUsageChart, range,
                            pageDetail.screenTimeDetails?.unlockUsage,
                            currentRangeIndex,
                            PAApplication.instance.resources.getString(R.string.unlock_t_time),
                            getPageControl(),
                            pageDetail.screenTimeDetails?.unlockUsage?.lastWeekUnlockTimes,
                            pageDetail.screenTimeDetails?.unlockUsage?.unlockTimes,
                            PeriodType.TWO
                        ),
                        PAApplication.instance.resources.getText(R.string.screen_time_week_unlock_chart_title).toString(),
                        ChartItem(
                            range,
                            pageDetail.screenTimeDetails?.unlockUsage,
                            currentRangeIndex,
                            getPageControl(),
                            anim = loading || !loaded
                        )
                    )
                )
                mutableListOf.add(
                    TitleItem(
                        UpdateTimeFormatter.getUpdateTimeText(),
                        TitleType.UPDATE_TIME
                    )
                )
            }

        }
        // When screenTimeDetails is null, the titles, chart rows and update row are still returned
        // with null data. Only the top-four row is dropped.
        return mutableListOf
    }
}
