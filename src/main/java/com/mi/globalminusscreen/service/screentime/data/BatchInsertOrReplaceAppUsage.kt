/*
 * Suspends the caller while the app-usage DAO batch-inserts or replaces the given records on the
 * IO dispatcher.
 */
package com.mi.globalminusscreen.service.screentime.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.AppUsageRecord

suspend fun batchInsertOrReplaceAppUsage(appUsageStatsList: List<AppUsageRecord>) =
    withContext(Dispatchers.IO) {
        UsageStatsRepository.appUsageDao.batchInsertOrReplaceAppUsage(appUsageStatsList)
    }
