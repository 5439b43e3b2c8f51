/*
 * Writes a batch of unlock records through the repository's unlock DAO, switching to the IO
 * dispatcher first.
 */
package com.mi.globalminusscreen.service.screentime.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.unlock.UnlockDataEntity

suspend fun UsageStatsRepository.batchInsertOrReplaceUnlockData(unlockDataList: List<UnlockDataEntity>) {
    withContext(Dispatchers.IO) {
        unlockDao.batchInsertOrReplaceUnlockData(unlockDataList)
    }
}
