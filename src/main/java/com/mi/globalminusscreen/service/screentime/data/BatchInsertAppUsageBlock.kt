package com.mi.globalminusscreen.service.screentime.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.unlock.AppUsageEntity

object UsageStatsRepository {
    /**
     * Both DAOs must be assigned before the first call; reading an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var appUsageDao: AppUsageDao

    internal lateinit var unlockDao: UnlockDao

    suspend fun batchInsertOrReplaceAppUsage(appUsageStatsList: List<AppUsageEntity>) {
        // Runs the DAO write on Dispatchers.IO, so the caller only suspends and is not blocked
        // while the batch is written.
        withContext(Dispatchers.IO) {
            appUsageDao.batchInsertOrReplaceAppUsage(appUsageStatsList)
        }
    }

}
