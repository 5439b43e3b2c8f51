/*
 * Turns raw per-day usage stats into DeviceAppUsage results by asking UsageStatsRepository for one
 * day's stats and aggregating them with CommonUtils. The list overload returns seven consecutive
 * days, one entry per day, starting at beginTime. The query overload returns a single day unless
 * dateType is "WEEK", in which case it builds the same seven per-day results and merges them into
 * one. Both overloads log the elapsed milliseconds.
 */
package com.mi.globalminusscreen.service.screentime.interactor

import aggregation.CommonUtils
import com.mi.globalminusscreen.service.screentime.data.UsageStatsRepository
import app.util4.Logger2
import screentime.DeviceAppUsage
import screentime.ScreenTimeCommonQuery

class DeviceAppUsageInteractor {
    suspend operator fun invoke(beginTime: Long): List<DeviceAppUsage> {
        Logger2.debug("GetDeviceAppUsage", "invoke GetDeviceAppUsage start")
        val startTime = System.currentTimeMillis()
        val deviceAppUsages = mutableListOf<DeviceAppUsage>()
        for (i in 0 until 7) {
            // 86400000 ms is one day, so i = 0..6 gives offsets from 0 up to 518400000; for
            // example, i = 3 queries beginTime + 259200000.
            val offset = i * 86400000L
            val aggregationTime = beginTime + offset
            val usageStats = UsageStatsRepository.getUsageStatsForUserPerDay(aggregationTime)
            val aggregatedUsage = CommonUtils.aggregateUsage(usageStats)
            // Entries stay in day order, so index 0 is beginTime's day and index 6 is the last.
            deviceAppUsages.add(aggregatedUsage)
        }
        Logger2.debug("GetDeviceAppUsage", "invoke GetDeviceAppUsage end -- " + (System.currentTimeMillis() - startTime))
        return deviceAppUsages
    }

    suspend operator fun invoke(commonQuery: ScreenTimeCommonQuery): DeviceAppUsage {
        Logger2.debug("GetDeviceAppUsage", "invoke GetDeviceAppUsage start")
        val startTime = System.currentTimeMillis()
        // Only an exact "WEEK" takes the seven-day path; any other value reads just the single day
        // at startTime.
        if (!(commonQuery.dateType == "WEEK")) {
            Logger2.debug("GetDeviceAppUsage", "invoke GetDeviceAppUsage noweek end -- " + (System.currentTimeMillis() - startTime))
            val usageStats = UsageStatsRepository.getUsageStatsForUserPerDay(commonQuery.startTime)
            return CommonUtils.aggregateUsage(usageStats)
        }
        val deviceAppUsages = mutableListOf<DeviceAppUsage>()
        // Same seven-day walk as the list overload; the per-day results are then merged into one
        // DeviceAppUsage.
        for (i in 0 until 7) {
            val offset = i * 86400000L
            val aggregationTime = commonQuery.startTime + offset
            val usageStats = UsageStatsRepository.getUsageStatsForUserPerDay(aggregationTime)
            val aggregatedUsage = CommonUtils.aggregateUsage(usageStats)
            deviceAppUsages.add(aggregatedUsage)
        }
        Logger2.debug("GetDeviceAppUsage", "invoke GetDeviceAppUsage week end -- " + (System.currentTimeMillis() - startTime))
        return CommonUtils.mergeUsage(deviceAppUsages)
    }
}
