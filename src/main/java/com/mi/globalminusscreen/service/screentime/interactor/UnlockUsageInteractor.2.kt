package com.mi.globalminusscreen.service.screentime.interactor

import com.mi.globalminusscreen.service.screentime.data.UsageStatsRepository
import app.util4.Logger2
import unlock.aggregateUnlockUsage

class UnlockUsageInteractor {
    suspend operator fun invoke(beginTime: Long): List<Any> {
        Logger2.debug("GetUnlockUsage", "invoke GetUnlockUsage start")
        val startTime = System.currentTimeMillis()
        val unlockUsages = mutableListOf<Any>()
        // Seven per-day unlock aggregates, one day (86400000 ms) apart from beginTime; list
        // position i holds day i.
        for (i in 0 until 7) {
            val offset = i * 86400000L
            val aggregationTime = beginTime + offset
            val usages = UsageStatsRepository.instance.getUnlockUsagePerDay(aggregationTime)
            val aggregateUnlockUsage = usages.aggregateUnlockUsage()
            unlockUsages.add(aggregateUnlockUsage)
        }
        Logger2.debug("GetUnlockUsage", "invoke GetUnlockUsage end -- " + (System.currentTimeMillis() - startTime))
        return unlockUsages
    }
}
