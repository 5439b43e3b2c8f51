/*
 * Returns the per-app usage records stored for one date, read from the DAO.
 */
package com.mi.globalminusscreen.service.screentime.data

import app.unlock.AppUsageEntity

suspend fun UsageStatsRepository.getUsageStatsForUserPerDay(
    date: Long,
): List<AppUsageEntity> = appUsageDao.getAppUsageByDate(date)
