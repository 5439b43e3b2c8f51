/*
 * Suspends the caller while the unlock DAO batch-inserts or replaces the given time ranges on the
 * IO dispatcher.
 */
package com.mi.globalminusscreen.service.screentime.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.TimeRange

suspend fun batchInsertOrReplaceUnlockData(unlockDataList: List<TimeRange>) =
    withContext(Dispatchers.IO) {
        UsageStatsRepository.unlockDao.batchInsertOrReplaceUnlockData(unlockDataList)
    }
