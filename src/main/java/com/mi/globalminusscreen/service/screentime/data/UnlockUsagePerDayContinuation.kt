/*
 * Returns the unlock records stored for the given date, read from the unlock DAO.
 */
package com.mi.globalminusscreen.service.screentime.data

import app.unlock.UnlockDataEntity

suspend fun UsageStatsRepository.getUnlockUsagePerDay(dateParam: Long): List<UnlockDataEntity> {
    return unlockDao.getUnlockDataByDate(dateParam)
}
