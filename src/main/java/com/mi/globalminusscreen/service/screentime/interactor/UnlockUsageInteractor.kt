/*
 * Builds a week of unlock statistics from UsageStatsRepository by fetching and aggregating each of
 * seven consecutive days from a start time. getWeekUnlockUsage folds the seven daily results into
 * one UnlockUsage with mergeUnlockUsage. invoke instead returns the seven daily results as a list
 * in day order. Both log how long their loop took.
 */
package com.mi.globalminusscreen.service.screentime.interactor

import android.text.format.DateUtils
import com.mi.globalminusscreen.service.screentime.data.UsageStatsRepository
import app.util4.Logger2
import logging.Logger
import screentime.ScreenTimeCommonQuery
import screentime.UnlockUsage
import unlock.aggregateUnlockUsage
import unlock.mergeUnlockUsage

class UnlockUsageInteractor {

    suspend fun getWeekUnlockUsage(query: ScreenTimeCommonQuery): UnlockUsage {
        Logger.info("GetUnlockUsage", "invoke GetUnlockUsage start")
        val timer = System.currentTimeMillis()
        val unlockUsage = mutableListOf<UnlockUsage>()
        // one entry per day of the week starting at query.startTime
        for (index: Int in 0 until 7) {
            // Day index 2 with startTime S fetches the day that begins at S + 172,800,000 ms.
            unlockUsage.add(UsageStatsRepository.getUnlockUsagePerDay(query.startTime + index * DateUtils.DAY_IN_MILLIS).aggregateUnlockUsage())
        }
        Logger.info("GetUnlockUsage", "invoke GetUnlockUsage week end -- ${System.currentTimeMillis() - timer}")
        return mergeUnlockUsage(unlockUsage)
    }

    suspend operator fun invoke(beginTime: Long): List<UnlockUsage> {
        Logger2.debug("GetUnlockUsage", "invoke GetUnlockUsage start")
        val startTime = System.currentTimeMillis()
        val unlockUsages = mutableListOf<UnlockUsage>()
        for (i in 0 until 7) {
            // This is the same one-day step as DateUtils.DAY_IN_MILLIS; i = 6 gives beginTime +
            // 518,400,000.
            val offset = i * 86400000L
            val aggregationTime = beginTime + offset
            val usages = UsageStatsRepository.getUnlockUsagePerDay(aggregationTime)
            val aggregateUnlockUsage = usages.aggregateUnlockUsage()
            unlockUsages.add(aggregateUnlockUsage)
        }
        Logger2.debug("GetUnlockUsage", "invoke GetUnlockUsage end -- " + (System.currentTimeMillis() - startTime))
        // Index 0 holds the day at beginTime, and the days are not merged, unlike in
        // getWeekUnlockUsage.
        return unlockUsages
    }
}
