/*
 * Thin pass-through over UsageStatsManager that wraps event results for iteration.
 */
package io.branch.search.internal.local.appUsage

import android.app.usage.UsageEvents
import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager

internal class UsageStatsSource(
    private val manager: UsageStatsManager,
    private val delegateFactory: (UsageEvents) -> UsageEventsWrapper = { UsageEventsWrapper(it) }
) {
    fun queryUsageStats(intervalType: Int, beginTime: Long, endTime: Long): MutableList<UsageStats>? =
        manager.queryUsageStats(intervalType, beginTime, endTime)

    fun queryEvents(beginTime: Long, endTime: Long): UsageEventsWrapper? =
        manager.queryEvents(beginTime, endTime)?.run {
            delegateFactory(this)
        }
}
