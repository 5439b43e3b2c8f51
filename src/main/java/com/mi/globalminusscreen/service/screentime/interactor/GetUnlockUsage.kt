/*
 * Gathers hourly unlock counts for seven consecutive days from the query's start time. Each day's
 * unlock usage comes from UsageStatsRepository and goes through countByHour. The collected list
 * goes to SystemHelpers.l, and the elapsed time is logged.
 */
package com.mi.globalminusscreen.service.screentime.interactor

import util.AppLog
import com.mi.globalminusscreen.service.screentime.data.UsageStatsRepository
import stats.countByHour
import screentime.ScreenTimeCommonQuery

class GetUnlockUsage {

    suspend operator fun invoke(
        query: ScreenTimeCommonQuery
    ): Any {
        AppLog.d("GetUnlockUsage", "invoke GetUnlockUsage start")
        // Start of the timer whose elapsed milliseconds are logged after the loop.
        val time = System.currentTimeMillis()
        val currentTime = query.startTime
        val list = mutableListOf<Any>()
        // One entry per day of the week, starting at the query's start time
        for (i in 0..6) {
            // Each day adds 86400000 ms (24 hours), so i = 3 reads start + 259200000.
            list.add(
                UsageStatsRepository.getUnlockUsagePerDay(
                    currentTime + 86400000L * i
                ).countByHour()
            )
        }
        AppLog.d(
            "GetUnlockUsage",
            "invoke GetUnlockUsage week end -- " + (System.currentTimeMillis() - time)
        )
        return io.sentry.config.SystemHelpers.l(list)
    }
}
