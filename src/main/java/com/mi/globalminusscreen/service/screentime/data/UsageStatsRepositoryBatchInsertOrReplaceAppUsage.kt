/*
 * Passes a list of AppUsage records in one batch to appUsageDao for insert-or-replace, between
 * MethodRecorder marks.
 */
package com.mi.globalminusscreen.service.screentime.data

import com.miui.ixnefen.block.core.MethodRecorder
import screentime.AppUsage

internal suspend fun UsageStatsRepository.batchInsertOrReplaceAppUsage(appUsageStatsList: List<AppUsage>) {
    MethodRecorder.i(3139)
    appUsageDao.batchInsertOrReplaceAppUsage(appUsageStatsList)
    MethodRecorder.o(3139)
}
